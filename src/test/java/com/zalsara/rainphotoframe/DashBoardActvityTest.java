/*
 * Each test launches the home screen, presses one button and follows the intents recorded by the
 * shadow activity. The start flow goes through the permission step and the picker to the editor.
 * Other tests cover the album and its refresh after a delete, the share text with and without a
 * stored referral code, the rate link and its web fallback, the sign-in screen, and the exit
 * dialog. The editor and album are built from the intents the home screen produced, so the
 * hand-offs through extras and ImageStore are really exercised.
 */
package com.zalsara.rainphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsara.rainphotoframe.Activity.AlbumActivity;
import com.zalsara.rainphotoframe.Activity.DashBoardActvity;
import com.zalsara.rainphotoframe.Activity.ImageEditingActivity;
import com.zalsara.rainphotoframe.Activity.ShareImageActivity;
import com.zalsara.rainphotoframe.recharge.activity.LoginActivity;
import com.zalsara.rainphotoframe.util.ImageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The home screen's jobs, from the launched DashBoardActvity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashBoardActvityTest {
    /**
     * The single permission that the simulated permission results below answer for.
     */
    private final String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private DashBoardActvity launch() {
        return Robolectric.buildActivity(DashBoardActvity.class).setup().get();
    }

    /**
     * Writes a 40x30 PNG of one colour, creating the parent folder first. It returns the file so a
     * caller can pass it to Uri.fromFile or check later that it exists.
     */
    static File writePicture(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void startPicksAPictureAndOpensTheEditorOnItOnlyWhenGranted() throws Exception {
        DashBoardActvity home = launch();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.ll_start).performClick();
        // The permission request is recorded as an activity started for a result with request code
        // 786; the simulated answers below reuse that code.
        assertEquals(786, shadow.getNextStartedActivityForResult().requestCode);
        home.onRequestPermissionsResult(786, storage, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result must start nothing, so the picker opens only after a grant.
        assertNull(shadow.getNextStartedActivityForResult());

        home.onRequestPermissionsResult(786, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.fromFile(writePicture(new File(home.getCacheDir(), "p.png"), Color.RED));
        // receiveResult passes the picker's answer into the home screen's onActivityResult, as if
        // this picture had been chosen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        Intent editing = shadow.getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), editing.getComponent().getClassName());
        // The picked Uri travels as a string extra named image_Uri, which the editor reads.
        assertEquals(picture.toString(), editing.getStringExtra("image_Uri"));
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, editing).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.touch_image_view)).getDrawable()).getBitmap();
        // assertSame checks identity: the editor has to show the same bitmap object it put in
        // ImageStore.currentBitmap.
        assertSame(ImageStore.currentBitmap, shown);
    }

    @Test
    public void albumListsTheSavedPicturesAndIsCurrentAfterADelete() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same path expression AlbumActivity uses, so the test writes where the album reads.
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + ImageStore.getSaveFolder(context));
        DashBoardActvity home = launch();
        home.findViewById(R.id.ll_album).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        // This album is built before the test writes any picture, so the empty text is expected.
        AlbumActivity empty = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_empty).getVisibility());

        File first = writePicture(new File(folder, "1.png"), Color.BLUE);
        writePicture(new File(folder, "2.png"), Color.GREEN);
        // A second album is needed because the list is read only in onCreate and after an OK share
        // result.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        LinearLayout list = album.findViewById(R.id.ll_album_list);
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, album.findViewById(R.id.txt_empty).getVisibility());

        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult share = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(ShareImageActivity.class.getName(), share.intent.getComponent().getClassName());
        // The tap must have stored the file in ImageStore.imageFile. The test then deletes the
        // file itself, as the share screen would, and answers OK.
        assertTrue(ImageStore.imageFile.exists());
        ImageStore.imageFile.delete();
        shadowOf(album).receiveResult(share.intent, Activity.RESULT_OK, null);
        // The OK answer makes the album read the folder again, leaving one picture.
        assertEquals(1, list.getChildCount());
        // Which file sits at position 0 depends on listFiles order, so the check asks only that
        // one of the two is gone.
        assertFalse(first.exists() && new File(folder, "2.png").exists());
    }

    @Test
    public void shareTextLeadsWithTheStoredReferralCode() {
        DashBoardActvity home = launch();
        home.findViewById(R.id.ll_share).performClick();
        // With no stored code, the text starts with the plain invitation and ends with the app's
        // store id.
        String plain = shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(plain.startsWith(" I Just Love this App:Rain Photo Frame"));
        assertTrue(plain.endsWith("details?id=com.zalsara.rainphotoframe"));

        // The code is read from the private preferences file referral under the key code. commit
        // writes synchronously, so the next launch sees it.
        home.getSharedPreferences("referral", Context.MODE_PRIVATE).edit().putString("code", "AB12").commit();
        home = launch();
        home.findViewById(R.id.ll_share).performClick();
        Intent shared = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // With a code stored, a leading sentence that names it comes before the invitation.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Here is my referal code, AB12 I Just Love"));
    }

    @Test
    public void rateUsOpensTheStoreAndTheWebPageWhenNoStoreAnswers() {
        DashBoardActvity home = launch();
        home.findViewById(R.id.ll_rate_us).performClick();
        assertEquals("market://details?id=com.zalsara.rainphotoframe",
                shadowOf(home).getNextStartedActivity().getData().toString());

        // checkActivities(true) makes starting an intent that no activity matches throw, which
        // sends the screen to its fallback. A browser with an http filter is then added, so only
        // the web link can resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        home.findViewById(R.id.ll_rate_us).performClick();
        // The second click has to open the web page, since nothing answers the store scheme.
        assertEquals("http://play.google.com/store/apps/details?id=com.zalsara.rainphotoframe",
                shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void moreOpensTheSignInScreen() {
        DashBoardActvity home = launch();
        home.findViewById(R.id.ll_more).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnlineAsksBeforeExitingAndOfflineCloses() {
        DashBoardActvity home = launch();
        // Under the test's default network the screen counts as online, so back opens a dialog. No
        // must dismiss it and keep the screen open.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The latest dialog is looked up again because the first one was dismissed.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_exit_app).performClick();
        assertTrue(home.isFinishing());

        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes ImageStore.isNetworkAvailable return false. A screen
        // launched after that shows a toast, and back closes it without asking.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DashBoardActvity offline = launch();
        assertEquals("Required internet connection..", ShadowToast.getTextOfLatestToast());
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }
}
