/*
 * Drives the eraser screen under Robolectric with native graphics, starting it the way the editor
 * does and checking manual erase, auto erase, zoom, undo and redo, the background toggle and the
 * option panels. Each test begins from a 100 x 100 picture put in ImageStore.currentBitmap whose
 * halves hold two reds, so erased pixels show up as alpha 0. The touch helpers turn picture
 * coordinates into view coordinates through scale and top, which launch recomputes, so launch must
 * run before any touch. Results travel back through ImageStore and the started intent, and the
 * done test feeds them to the editor to check it picks them up.
 */
package com.zalsara.rainphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsara.rainphotoframe.Activity.EraserActivity;
import com.zalsara.rainphotoframe.Activity.ImageEditingActivity;
import com.zalsara.rainphotoframe.util.ImageStore;
import com.zalsara.rainphotoframe.view.DrawView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    /**
     * Opaque reds for the two halves; the auto-erase test relies on them differing only slightly,
     * so the threshold decides whether one region takes in the other.
     */
    static final int LEFT = 0xffc80000, RIGHT = 0xffe60000;
    Bitmap picture;
    EraserActivity activity;
    DrawView view;
    ImageEditingActivity editor;
    Intent intent;
    /** The picture's scale and top in the view. */
    float scale, top;

    @Before
    public void setUp() {
        // 100 x 100: two reds 30 apart, left and right half
        picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(LEFT);
        Canvas canvas = new Canvas(picture);
        // The clip limits drawColor to columns 50 to 99, leaving LEFT on columns 0 to 49.
        canvas.clipRect(50, 0, 100, 100);
        canvas.drawColor(RIGHT);
        // The picture goes in through the shared static ImageStore.currentBitmap, set before
        // launch builds any activity.
        ImageStore.currentBitmap = picture;
        // Runs AsyncTask work inline on the posting thread, so work started by a click is finished
        // when the click returns instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        launch();
    }

    void launch() {
        // as the editor starts it
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        editor.findViewById(R.id.ll_eraser).performClick();
        // The done test later hands the eraser's result back to the editor under this same intent.
        intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        // Idles the main looper so posted layout work has run and the DrawView has its size.
        shadowOf(Looper.getMainLooper()).idle();
        view = (DrawView) ((ViewGroup) activity.findViewById(R.id.paintlayout)).getChildAt(0);
        // A zero width would make scale 0 and send every touch to the view's edge.
        assertTrue(view.getWidth() > 0);
        // The picture is fitted to the view's width and centred vertically; e.g. a 400 x 600 view
        // gives scale 4 and top (600 - 400) / 2 = 100, so picture point (25, 50) lands at view
        // point (100, 300).
        scale = view.getWidth() / 100f;
        top = (view.getHeight() - 100 * scale) / 2;
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Touches the view at the picture's point x, y, lowered by lift view pixels. */
    void touch(int action, float x, float y, float lift) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x * scale, top + y * scale + lift, 0);
        view.dispatchTouchEvent(event);
        // Events from obtain come from a pool, so each is recycled once dispatched.
        event.recycle();
    }

    /** Drags along the picture's row y from x 20 to 80, the default offset (150) below it. */
    void erase(float y) {
        touch(MotionEvent.ACTION_DOWN, 20, y, 150);
        touch(MotionEvent.ACTION_MOVE, 80, y, 150);
        touch(MotionEvent.ACTION_UP, 80, y, 150);
    }

    void tap(float x, float y) {
        // Only ACTION_DOWN is sent, and the auto-erase test shows that first touch alone is enough
        // to clear a region.
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
    }

    int alpha(int x, int y) {
        // The top byte of an ARGB_8888 pixel is its alpha: 0 means erased, 0xff means untouched.
        return view.getErasedBitmap().getPixel(x, y) >>> 24;
    }

    int res(Drawable drawable) {
        // Robolectric records which drawable resource a Drawable was loaded from, so backgrounds
        // and icons can be compared by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void doneReturnsCroppedPictureBackNothing() {
        // Auto erase at a left-half point clears every LEFT pixel, as the auto-erase test shows,
        // leaving only columns 50 to 99 visible.
        click(R.id.auto_erase);
        tap(25, 50);
        click(R.id.donelayout);
        // The screen finishes only after delayed work, so the looper is run a second ahead before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("erase_image");
        // The erased picture is also written to a file whose path travels in the result under
        // erase_image.
        assertTrue(path.endsWith("/Temp/Temp") && new File(path).exists());
        // the left half is gone: columns 50 to 99 stay
        assertEquals(50, ImageStore.currentBitmap.getWidth());
        // Column 0 of the cropped picture is the old column 50, hence RIGHT.
        assertEquals(RIGHT, ImageStore.currentBitmap.getPixel(0, 0));
        shadowOf(editor).receiveResult(intent, 2, shadowOf(activity).getResultIntent());
        // The editor now shows the very bitmap the eraser left in ImageStore, not a copy.
        assertSame(ImageStore.currentBitmap, editorPicture());
        // the editor's first effect, the unfiltered picture, is the erased one
        editor.findViewById(R.id.ll_effect).performClick();
        RecyclerView effects = editor.findViewById(R.id.recyel_effect);
        // Idle after opening so the effect list has laid out its view holders before position 0 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        effects.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ImageStore.currentBitmap, editorPicture());

        // A fresh launch closed with back finishes without any result intent.
        launch();
        click(R.id.back);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void eraseClearsBrushStrokeAboveFinger() {
        click(R.id.zoom);
        // The finger runs 150 view pixels below row 30, yet row 30 is cleared while row 38 stays
        // opaque, so the stroke lands above the finger and does not reach 8 rows down.
        erase(30);
        assertEquals(0, alpha(50, 30));
        assertEquals(0xff, alpha(50, 38));

        ((SeekBar) activity.findViewById(R.id.seek)).setProgress(90);
        // With the seek bar at 90 the stroke along row 70 reaches row 78, the distance the default
        // stroke on row 30 did not reach at row 38.
        erase(70);
        assertEquals(0, alpha(50, 78));
    }

    @Test
    public void autoEraseClearsRegionWithinThreshold() {
        click(R.id.auto_erase);
        // The tapped point is LEFT, so the left half is cleared while RIGHT at column 50 stays
        // intact: the default threshold keeps the two reds apart.
        tap(25, 50);
        assertEquals(0, alpha(0, 0));
        assertEquals(RIGHT, view.getErasedBitmap().getPixel(50, 0));

        // A fresh screen, so the threshold change below starts from the untouched picture.
        launch();
        ((SeekBar) activity.findViewById(R.id.seek_thresold)).setProgress(40);
        click(R.id.auto_erase);
        tap(25, 50);
        // With the threshold at 40 the same tap also clears the right half, down to the last pixel
        // (99, 99).
        assertEquals(0, alpha(99, 99));
        // with nothing left, done hands back the empty picture as it is
        click(R.id.donelayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(100, ImageStore.currentBitmap.getWidth());
    }

    Bitmap editorPicture() {
        // The editor's photo view holds a BitmapDrawable; its bitmap is compared by identity with
        // what the eraser stored.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.touch_image_view)).getDrawable()).getBitmap();
    }

    @Test
    public void zoomPansViewNotPicture() {
        click(R.id.zoom);
        // After zoom and draw, a drag from column 60 to column 30 shifts what is shown by 30
        // picture columns.
        click(R.id.draw);
        touch(MotionEvent.ACTION_DOWN, 60, 50, 0);
        touch(MotionEvent.ACTION_MOVE, 30, 50, 0);

        // Renders the view into a bitmap to see what is on screen rather than what the picture
        // holds.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // the picture's column 70 now shows at 40
        assertEquals(RIGHT, shot.getPixel((int) (40 * scale), (int) (top + 50 * scale)));
        // The picture itself is unchanged, so the drag panned and did not erase.
        assertTrue(view.getErasedBitmap().sameAs(picture));
    }

    @Test
    public void undoAndRedoTheLastErase() {
        click(R.id.zoom);
        erase(30);
        erase(70);
        // Undo reverts only the last stroke, on row 70; row 30 stays erased.
        click(R.id.undo);
        assertEquals(0xff, alpha(50, 70));
        assertEquals(0, alpha(50, 30));
        // A second undo returns to the original picture.
        click(R.id.undo);
        assertTrue(view.getErasedBitmap().sameAs(picture));
        // Redo brings back only the row 30 stroke.
        click(R.id.redo);
        assertEquals(0, alpha(50, 30));
    }

    @Test
    public void lightTransSwapsBackground() {
        View paint = activity.findViewById(R.id.paintlayout);
        ImageButton button = activity.findViewById(R.id.light_trans);
        // The first click switches the paint layout to the second transparency pattern and the
        // button to its other icon; the second click switches the background back.
        click(R.id.light_trans);
        assertEquals(R.drawable.transparent_2, res(paint.getBackground()));
        assertEquals(R.drawable.trans_icon1, res(button.getDrawable()));
        click(R.id.light_trans);
        assertEquals(R.drawable.transparent_1, res(paint.getBackground()));
    }

    @Test
    public void panelsShowOneAtATime() {
        View brush = activity.findViewById(R.id.seekbar_layout);
        View threshold = activity.findViewById(R.id.Threshold_layout);
        // The brush and threshold panels share the space: opening one hides the other, a second
        // click on the open panel's tab hides it, and hiding uses INVISIBLE rather than GONE.
        click(R.id.l_brush);
        assertEquals(View.VISIBLE, brush.getVisibility());
        click(R.id.l_auto_erase);
        assertEquals(View.INVISIBLE, brush.getVisibility());
        assertEquals(View.VISIBLE, threshold.getVisibility());
        click(R.id.l_brush);
        assertEquals(View.INVISIBLE, threshold.getVisibility());
        click(R.id.l_brush);
        assertEquals(View.INVISIBLE, brush.getVisibility());
    }
}
