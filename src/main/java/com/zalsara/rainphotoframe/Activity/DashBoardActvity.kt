/*
 * Hosts the home screen. Clicks on start, album and more are forwarded to AdManager.sendAction as
 * action strings, and menuListener, which is given to AdManager in onCreate, maps those same
 * strings to screens. Start asks for storage permission on API 23 and above, then opens the
 * CropImage screen. Its result is decoded into ImageStore.selectedBitmap and currentBitmap before
 * ImageEditingActivity opens with the URI. Share sends a plain-text message with an optional
 * referral code, and rate opens the store page. onCreate must create the helpers before initViews,
 * because the click handlers dereference them.
 */
package com.zalsara.rainphotoframe.Activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

import com.zalsara.rainphotoframe.R
import com.zalsara.rainphotoframe.ads.AdManager
import com.zalsara.rainphotoframe.listener.ActionListener
import com.zalsara.rainphotoframe.recharge.activity.LoginActivity
import com.zalsara.rainphotoframe.recharge.helper.ReferralManager
import com.zalsara.rainphotoframe.util.ImageStore
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.IOException

class DashBoardActvity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in onCreate; handlers use !! on it, so they rely on onCreate having run first.
     */
    private var adHelper: AdManager? = null
    private var referralHelper: ReferralManager? = null
    private var startLayout: RelativeLayout? = null
    private var albumLayout: LinearLayout? = null
    private var shareLayout: LinearLayout? = null
    private var adLayout: LinearLayout? = null
    /**
     * Request code that onActivityResult checks; a matching OK result with a data Uri only sets
     * ImageStore.selectedBitmap and opens nothing.
     */
    private var galleryCode = 1001

    /**
     * The Activity itself handles start, album and share through onClick, while rate and more get
     * their own listeners. Offline only a toast is shown; the wiring below still happens.
     */
    private fun initViews() {

        if (ImageStore.isNetworkAvailable(applicationContext)) {
            try {
                packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

        } else {
            Toast.makeText(this, "Required internet connection..", Toast.LENGTH_SHORT).show()
        }

        startLayout =
            findViewById(R.id.ll_start)
        startLayout!!.setOnClickListener(this)
        albumLayout =
            findViewById(R.id.ll_album)
        shareLayout =
            findViewById(R.id.ll_share)

        albumLayout!!.setOnClickListener(this)
        shareLayout!!.setOnClickListener(this)

        // Tries the market: scheme first; if no app resolves it, the ActivityNotFoundException
        // branch opens the same details page over http.
        findViewById<LinearLayout>(R.id.ll_rate_us).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
                        )
                    )
                }

            }
        })
        findViewById<LinearLayout>(R.id.ll_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Sends action "more", the string menuListener maps to LoginActivity.
                    getAdHelper()!!.sendAction(0, "more", "0")

                }
            })

    }

    /**
     * The dialog is not cancelable, so back or an outside touch cannot close it; only its two
     * buttons can. Exit calls finishAffinity, which also closes the activities below this one in
     * the task; no only dismisses the dialog.
     */
    private fun showExitDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.more_app_from_developer_layout)

        val noButton = dialog.findViewById(R.id.txt_no) as TextView
        val exitButton = dialog.findViewById(R.id.txt_exit_app) as TextView
        exitButton.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            finishAffinity()
        })
        noButton.setOnClickListener(DismissOnClickListener(dialog))
        dialog.show()
    }

    /**
     * Compares the action case-insensitively and ignores code and value; unknown actions do
     * nothing. "start" goes through the permission step rather than straight to cropping.
     */
    private val menuListener = object : ActionListener {
        override fun onAction(code: Int, action: String, value: String) {
            if (action.equals("start", true)) {
                requestStoragePermission()
            } else if (action.equals("more", true)) {
                startActivity(Intent(applicationContext, LoginActivity::class.java))
            } else if (action.equals("album", true)) {
                startActivity(Intent(applicationContext, AlbumActivity::class.java))
            }
        }
    }

    /**
     * Order matters: referralHelper and adHelper must exist before initViews wires the handlers
     * that use them. The banner is placed in rl_ads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.dash_board_layout_)
        referralHelper = ReferralManager(this)
        adHelper = AdManager(this, menuListener)
        adLayout = findViewById(R.id.rl_ads)
        adHelper!!.showBanner(adLayout)
        initViews()
    }

    /**
     * Opens the crop screen with guidelines shown; the result comes back to onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun startImageCrop() {
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }

    /**
     * Below API 23 the storage permission is granted at install, so cropping starts at once.
     * Otherwise the flow continues in onRequestPermissionsResult.
     */
    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // 786 is the request code for the storage permission
            requestPermissions(permissions, 786)
        } else {
            startImageCrop()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first entry is checked because one permission was requested. A denial or an
        // empty array, as from a cancelled request, does nothing.
        if (requestCode == 786
            && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startImageCrop()
        }
    }

    /**
     * The text is the referral sentence, or nothing when none is available, followed by the app
     * name and store link. Any exception, such as no app handling ACTION_SEND, is swallowed
     * silently.
     */
    private fun shareApp() {
        try {
            var referralMsg = ""
            if (referralHelper!!.isReferralAvailable) {
                referralMsg = "Here is my referal code, ${referralHelper!!.referralCode}"
            }
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                referralMsg + " I Just Love this App:" + getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id=" + packageName
            )
            shareIntent.type = "text/plain"
            startActivity(shareIntent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Views with any other id do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_start -> {
                adHelper!!.sendAction(0, "start", "0")
            }
            R.id.ll_album -> {
                adHelper!!.sendAction(0, "album", "0")
            }
            R.id.ll_share -> {
                shareApp()
            }
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    fun getAdHelper(): AdManager? {
        return adHelper
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, imageData: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageData)

        // All four checks are needed; getBitmap is only reached with a non-null data Uri.
        if (requestCode == galleryCode && resultCode == Activity.RESULT_OK && null != imageData && null != imageData.data) {
            try {
                ImageStore.selectedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageData.data)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // The result is read before resultCode is tested so that both the success and error
        // branches can use it.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(imageData)
            if (resultCode == Activity.RESULT_OK) {
                try {
                    val resultUri = result.uri
                    // The URI is decoded twice, so selectedBitmap and currentBitmap are separate
                    // instances. Editing one leaves the other untouched.
                    ImageStore.selectedBitmap =
                        MediaStore.Images.Media.getBitmap(contentResolver, resultUri)
                    ImageStore.currentBitmap =
                        MediaStore.Images.Media.getBitmap(contentResolver, resultUri)
                    val editingIntent = Intent(applicationContext, ImageEditingActivity::class.java)
                    // Passes the URI string under "image_Uri" in addition to the bitmaps held in
                    // ImageStore.
                    editingIntent.putExtra("image_Uri", resultUri.toString())
                    startActivity(editingIntent)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error the result's error is shown to the user.
                Toast.makeText(this, "" + result.error, Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * With a network, the exit dialog decides; offline, back just finishes this activity without
     * asking.
     */
    override fun onBackPressed() {
        if (ImageStore.isNetworkAvailable(applicationContext)) {
            showExitDialog()
        } else {
            finish()
        }
    }
}
