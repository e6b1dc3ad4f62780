/*
 * Runs the photo editor under Robolectric with native graphics, covering photo dragging, frames,
 * effects, opacity, flip, stickers, text, gallery pictures and saving. Each test puts a 100 x 100
 * photo of one colour in ImageStore.currentBitmap, opens the editor, then works through clicks on
 * tabs and list items and touch events sent to the sticker layer. The editor keeps its stickers in
 * static fields, so setUp clears them first and the sticker test checks that destroying the
 * activity empties them. Every helper idles the main looper after acting so posted work has run
 * before assertions.
 */
package com.zalsara.rainphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsara.rainphotoframe.Activity.ImageEditingActivity;
import com.zalsara.rainphotoframe.Activity.ShareImageActivity;
import com.zalsara.rainphotoframe.Activity.TextActivity;
import com.zalsara.rainphotoframe.util.ImageStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {
    /**
     * Photo colour; 255 minus each channel gives 55, 155, 215, the values the effect test expects
     * from the inverting filter.
     */
    private static final int PHOTO = Color.rgb(200, 100, 40);

    private Bitmap photo;
    private ActivityController<ImageEditingActivity> controller;
    private ImageEditingActivity activity;
    private ImageView image, frame;
    private ViewGroup layer;

    @Before
    public void setUp() {
        // Sticker state is static and would otherwise carry over from an earlier test.
        ImageEditingActivity.stickerViews.clear();
        ImageEditingActivity.selectedSticker = null;
        // Runs AsyncTask work inline, so effects and saves finish before the click that started
        // them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        ImageStore.currentBitmap = photo;
        Intent intent = new Intent().putExtra("image_Uri", "file:///photo.png");
        controller = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup();
        activity = controller.get();
        // The photo, the frame drawn over it, and the layer that receives touches.
        image = activity.findViewById(R.id.touch_image_view);
        frame = activity.findViewById(R.id.img_movie_image);
        layer = activity.findViewById(R.id.rl_sticker);
    }

    @Test
    public void photoShowsAndMovesUnderFinger() {
        // The editor shows the stored bitmap itself, not a copy.
        assertSame(photo, bitmap(image));
        // A one-finger drag by (30, 20) moves the photo by the same amount in view pixels.
        drag(100, 100, 30, 20);
        assertEquals(30f, image.getTranslationX(), 0.01);
        assertEquals(20f, image.getTranslationY(), 0.01);
    }

    @Test
    public void frameTapLaysFrameOverPhoto() {
        // Forty frames; position 1 shows web_2 and position 2 shows web_3, compared by their
        // top-left pixels.
        RecyclerView list = open(R.id.ll_bg, R.id.rl_bg, R.id.recycler_view, 40);
        tap(list, 1);
        assertEquals(pixel(R.drawable.web_2), bitmap(frame).getPixel(0, 0));
        tap(list, 2);
        assertEquals(pixel(R.drawable.web_3), bitmap(frame).getPixel(0, 0));
    }

    @Test
    public void effectTapFiltersPhotoAndFirstRestoresIt() {
        RecyclerView list = open(R.id.ll_effect, R.id.rl_effect, R.id.recyel_effect, 21);
        // Effect 5 inverts; a second tap filters the original again, not the result.
        for (int i = 0; i < 2; i++) {
            tap(list, 5);
            int p = bitmap(image).getPixel(50, 50);
            // Each channel must be within 3 of 255 minus the photo's channel, on both passes.
            assertEquals(55, Color.red(p), 3);
            assertEquals(155, Color.green(p), 3);
            assertEquals(215, Color.blue(p), 3);
        }
        // Position 0 puts back the very original bitmap, not a filtered copy.
        tap(list, 0);
        assertSame(photo, bitmap(image));
    }

    @Test
    public void effectWithNoPictureStillHidesTheWaitDialog() {
        // With no stored picture and no intent extra, picking an effect must still not leave the
        // wait dialog showing.
        ImageStore.currentBitmap = null;
        activity = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        tap(open(R.id.ll_effect, R.id.rl_effect, R.id.recyel_effect, 21), 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adjustSliderSetsPhotoOpacity() {
        click(R.id.ll_adjust);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_adjust).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seek_adjust)).setProgress(100);
        assertEquals(100, image.getImageAlpha());
    }

    @Test
    public void flipMirrorsAndSecondFlipRestores() {
        click(R.id.ll_flip);
        // Flip turns the photo 180 degrees about its Y axis; the second flip may land on 360
        // rather than 0, so the angle is checked modulo 360.
        assertEquals(180f, image.getRotationY(), 0.01);
        click(R.id.ll_flip);
        assertEquals(0f, image.getRotationY() % 360, 0.01);
    }

    @Test
    public void stickersAreAddedMovedSelectedDeletedAndDialogCancels() {
        // Two stickers are added, one from each opening of the sticker dialog.
        tap(openStickers(), 0);
        tap(openStickers(), 1);
        View first = ImageEditingActivity.stickerViews.get(0);
        // Both start centred (80x80). The selected second one is dragged off; on the first one's
        // corner a touch selects it (to the front), the next hits its delete mark.
        float left = (layer.getWidth() - 80) / 2f, top = (layer.getHeight() - 80) / 2f;
        // Drags from the second sticker's centre 100 pixels down, uncovering the first one's
        // top-left corner.
        drag(left + 40, top + 40, 0, 100);
        drag(left, top, 0, 0);
        assertSame(first, ImageEditingActivity.selectedSticker);
        // Selection moves the first sticker to the end of the layer's four children: two that are
        // not stickers, then the two stickers.
        assertSame(first, layer.getChildAt(3));
        drag(left, top, 0, 0);
        // Deleting leaves three children: the layer's two others and the remaining sticker.
        assertEquals(3, layer.getChildCount());
        // A touch beside the sticker reaches the photo.
        drag(10, 10, 15, 0);
        assertEquals(15f, image.getTranslationX(), 0.01);
        openStickers();
        // The dialog just opened by openStickers; its cancel button must close it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.immg_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Closing the editor lets go of its stickers.
        controller.destroy();
        assertTrue(ImageEditingActivity.stickerViews.isEmpty());
        assertNull(ImageEditingActivity.selectedSticker);
    }

    @Test
    public void textComesBackAsStickerAndEmptyTextAddsNone() {
        // Typed text comes back as one sticker, while an empty string adds neither a sticker nor a
        // child to the layer.
        typeText("Hello");
        assertEquals(1, ImageEditingActivity.stickerViews.size());
        typeText("");
        assertEquals(1, ImageEditingActivity.stickerViews.size());
        // Three children: the layer's two others plus the text sticker.
        assertEquals(3, layer.getChildCount());
    }

    @Test
    public void galleryPictureGoesIntoFrameLayer() throws Exception {
        // Gallery asks for a permission first; the answer is given here directly as granted, after
        // which the editor starts a chooser.
        click(R.id.rl_gallery);
        activity.onRequestPermissionsResult(786, new String[]{""}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a GET_CONTENT request for the picture.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A 1 x 1 blue PNG written to the cache directory is the picked picture.
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(new int[]{Color.BLUE}, 1, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handed back as the chooser's result; the editor decodes it into the frame view, whose
        // top-left is then blue.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Color.BLUE, bitmap(frame).getPixel(0, 0));
    }

    @Test
    public void saveWritesPhotoAndFrameAndStickerAndOpensShareScreenOnlyOnceWritten() throws Exception {
        // A sticker is added so the saved image can be checked for it at the centre.
        tap(openStickers(), 0);
        // A file where the folder goes makes the write fail.
        File folder = new File(Environment.getExternalStorageDirectory(), ImageStore.getSaveFolder(activity));
        // Only the parent folders are made; the save folder's own path is then taken by a plain
        // file.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        click(R.id.ll_save);
        // The failed write shows a toast and opens no share screen.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With the blocking file gone, the second save succeeds.
        folder.delete();
        click(R.id.ll_save);
        File[] files = folder.listFiles();
        // Exactly one file is written, and ImageStore.imageFile points at it for the share screen.
        assertEquals(1, files.length);
        assertEquals(files[0], ImageStore.imageFile);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // The default frame web_1 covers the saved image's top-left, the photo shows 60 pixels
        // below the centre, and the centre carries the sticker's pixel at (48, 48).
        assertEquals(pixel(R.drawable.web_1), saved.getPixel(0, 0));
        assertEquals(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2 + 60));
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_1).getPixel(48, 48),
                saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // The share screen starts only after the successful save.
        assertEquals(ShareImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the text screen, types the text, confirms and hands its result to the editor. */
    private void typeText(String text) {
        click(R.id.ll_text);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), request.getComponent().getClassName());
        // The text screen is built from the exact intent the editor started, and its result code
        // and intent are fed back to the editor unchanged.
        TextActivity textActivity = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) textActivity.findViewById(R.id.edt_text)).setText(text);
        textActivity.findViewById(R.id.txt_done).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(textActivity).getResultCode(),
                shadowOf(textActivity).getResultIntent());
    }

    /** Clicks the tab; its panel shows, with a list of the given size. */
    private RecyclerView open(int tab, int panel, int listId, int size) {
        click(tab);
        assertEquals(View.VISIBLE, activity.findViewById(panel).getVisibility());
        RecyclerView list = activity.findViewById(listId);
        // A wrong item count fails here, before any position is tapped.
        assertEquals(size, list.getAdapter().getItemCount());
        return list;
    }

    private RecyclerView openStickers() {
        click(R.id.ll_sticker);
        // The sticker list lives in the dialog, so it is found through the latest dialog rather
        // than the activity.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyel_view);
        assertEquals(100, list.getAdapter().getItemCount());
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling first makes sure a view holder exists for the position; idling lets the scroll
        // and layout run before the click.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** One finger on the picture layer at (x, y), moved by (dx, dy). */
    private void drag(float x, float y, float dx, float dy) {
        // Events go to the layer, where the sticker test shows a touch reaching either a sticker
        // or, beside it, the photo.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    private int pixel(int drawable) {
        // Top-left pixel of a drawable, so frames can be compared without comparing whole bitmaps.
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void idle() {
        // Runs the main looper's queued tasks so posted UI work has happened before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }
}
