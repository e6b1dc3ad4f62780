/*
 * Checks the share screen opened on a saved picture: it shows the picture, shares it through a
 * chooser or to one app, reports a share target that cannot be found, deletes the file only after
 * confirmation, and closes on back. Before each test a blue picture is written under external
 * storage and its file put in ImageStore.imageFile, which every assertion about the shared stream
 * and the deletion compares against.
 */
package com.zalsara.rainphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.zalsara.rainphotoframe.Activity.ShareImageActivity;
import com.zalsara.rainphotoframe.util.ImageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share screen's jobs, opened on a saved picture as Save and the Album open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {
    private ShareImageActivity share;

    @Before
    public void openOnASavedPicture() throws Exception {
        // Set before the activity is built so the screen has the file when it sets up.
        ImageStore.imageFile = DashBoardActvityTest.writePicture(
                new File(Environment.getExternalStorageDirectory(), "Rain Photo Frame/1.png"), Color.BLUE);
        share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
    }

    @Test
    public void showsTheSavedPicture() {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) share.findViewById(R.id.img_share)).getDrawable();
        // The picture is one colour, so any pixel inside it, such as (3, 3), must be blue.
        assertEquals(Color.BLUE, shown.getBitmap().getPixel(3, 3));
    }

    @Test
    public void sharesThePictureToAllOrToOneAppAndToastsAMissingApp() {
        share.findViewById(R.id.img_all_share).performClick();
        // Share-all goes through a chooser around an ACTION_SEND with no package set, carrying the
        // file's Uri as the stream.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent toAll = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, toAll.getAction());
        assertNull(toAll.getPackage());
        assertEquals(Uri.fromFile(ImageStore.imageFile), toAll.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.img_whatapp).performClick();
        // The next button sends the same stream straight to one app's package, with no chooser.
        Intent toOne = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", toOne.getPackage());
        assertEquals(Uri.fromFile(ImageStore.imageFile), toOne.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here Robolectric throws ActivityNotFoundException when no activity resolves an
        // intent, and none is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.img_fb).performClick();
        // Nothing is recorded as started, and the screen shows the exception's text in a toast
        // instead of crashing.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("android.content.ActivityNotFoundException"));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndClosesWithOk() {
        share.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle so any work the button posted has run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button keeps both the file and the screen.
        assertTrue(ImageStore.imageFile.exists());
        assertFalse(share.isFinishing());

        share.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button deletes the file, finishes with RESULT_OK and confirms with a toast.
        assertFalse(ImageStore.imageFile.exists());
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertEquals("Image Delete Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheScreen() {
        share.findViewById(R.id.imgBack).performClick();
        // Back only finishes the screen; no result code is checked.
        assertTrue(share.isFinishing());
    }
}
