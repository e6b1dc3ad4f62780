/*
 * Click listener that dismisses its given dialog, whichever view was clicked.
 */
package com.zalsara.rainphotoframe.Activity

import android.app.Dialog
import android.view.View

internal class DismissOnClickListener(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
