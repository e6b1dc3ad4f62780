package com.zalsara.rainphotoframe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zalsara.rainphotoframe.Activity.EraserActivity;

import java.util.ArrayList;

/**
 * The eraser's canvas: shows the photo fitted to the view and erases an editable copy of it, at
 * the photo's own size. The mode is 1 zoom (drag pans, two fingers zoom), 2 erase (a drag clears
 * a brush stroke drawn the offset above the finger) or 3 auto erase (a tap clears the connected
 * region of similar colour).
 */
public class DrawView extends View {
    private Bitmap bitmap;
    /**
     * Whole-picture copies: each step holds one full bitmap at the photo's size.
     */
    private final ArrayList<Bitmap> undos = new ArrayList<>();
    private final ArrayList<Bitmap> redos = new ArrayList<>();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The user's pan and zoom, on top of the fit to the view. */
    private final Matrix zoom = new Matrix();
    /** The stroke in progress, in bitmap coordinates. */
    private Path path;
    private int mode;
    /** The seek bars' start values, which the activity sets before it listens to them. */
    private int brushSize = 30, offsetDistance = 150, threshold = 20;
    private float lastX, lastY, lastDist;

    public DrawView(Context context, Bitmap photo) {
        super(context);
        // A mutable ARGB_8888 copy, so the caller's photo is left alone and erased pixels can turn
        // transparent.
        bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        // CLEAR makes the pixels under the stroke transparent instead of painting over them.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        // Round caps let a tap with no move erase a round dot.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // With no flag set, mode stays 0, where touches change nothing.
        updateTouchMode();
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setOffsetDistanceSize(int distance) {
        offsetDistance = distance;
    }

    public void setThresholdSize(int size) {
        threshold = size;
    }

    public int getMode() {
        return mode;
    }

    /** Takes the mode from the activity's flags; with none set the mode stays. */
    public void updateTouchMode() {
        // Zoom wins over erase, and erase over auto erase, when more than one flag is set.
        mode = EraserActivity.zoomMode ? 1 : EraserActivity.eraseMode ? 2
                : EraserActivity.autoEraseMode ? 3 : mode;
    }

    public void setEraseMode(boolean erase) {
        mode = erase ? 2 : 1;
    }

    public void startAutoErase() {
        mode = 3;
    }

    /** Drops a half-done gesture: a stroke not yet applied, or a pinch. */
    public void resetTouch() {
        path = null;
        // With lastDist 0, the next two-finger event only measures and doesn't zoom.
        lastDist = 0;
        invalidate();
    }

    public boolean hasPendingChanges() {
        return path != null;
    }

    /** Erases the stroke in progress from the picture, as one undo step. */
    public void applyPendingChanges() {
        // Needs a stroke in progress (hasPendingChanges true). The copy is pushed first, so undo
        // gives the picture back without this stroke.
        push();
        new Canvas(bitmap).drawPath(path, erasePaint);
        path = null;
        invalidate();
    }

    /** The erased picture, at the photo's size. */
    public Bitmap getErasedBitmap() {
        // The live bitmap: later erases, undos and redos change or replace it.
        return bitmap;
    }

    public void undo() {
        step(undos, redos);
    }

    public void redo() {
        step(redos, undos);
    }

    /** Makes the last picture in from the current one, keeping the current one in to. */
    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        // With the list empty, nothing happens.
        if (!from.isEmpty()) {
            // The current picture moves to the other list, so an undo then a redo gives it back.
            to.add(bitmap);
            bitmap = from.remove(from.size() - 1);
            invalidate();
        }
    }

    /** Keeps a copy of the picture before a change, and forgets the undone steps. */
    private void push() {
        undos.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        // A new change leaves the undone steps unreachable, so redo is emptied.
        redos.clear();
    }

    /** Maps the bitmap to the view: fitted and centred, then the user's pan and zoom. */
    private Matrix viewMatrix() {
        Matrix m = new Matrix();
        // A 1000×500 photo in a 500×500 view scales by 0.5 and moves down 125 to be centred.
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // zoom comes after the fit, so its pans and pinch centres are in view pixels.
        m.postConcat(zoom);
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.concat(viewMatrix());
        // The stroke in progress clears its layer only, so the view's background shows through
        int layer = canvas.saveLayer(null, null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (path != null) {
            canvas.drawPath(path, erasePaint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture reads the mode again and drops old state. A flag changed between
            // touches takes effect, and a stroke not yet applied is dropped.
            updateTouchMode();
            resetTouch();
        }
        Matrix inverse = new Matrix();
        // The inverse maps view touches to bitmap pixels. It is rebuilt each event, since the zoom
        // may have changed.
        viewMatrix().invert(inverse);
        // The erase point lies offsetDistance view pixels above the finger: a touch at y 600 with
        // offset 150 erases at view y 450.
        float[] p = {x, y - offsetDistance};
        if (mode == 1) {
            if (event.getPointerCount() > 1) {
                float d = (float) Math.hypot(event.getX(1) - x, event.getY(1) - y);
                if (lastDist > 0) {
                    // Scales by the change since the last event, around the fingers' midpoint: 200
                    // px growing to 220 px zooms by 1.1.
                    zoom.postScale(d / lastDist, d / lastDist,
                            (x + event.getX(1)) / 2, (y + event.getY(1)) / 2);
                }
                // Set to 0 when a finger lifts, so the next pinch starts by measuring.
                lastDist = action == MotionEvent.ACTION_POINTER_UP ? 0 : d;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Only a single-finger move pans.
                zoom.postTranslate(x - lastX, y - lastY);
            }
            if (action == MotionEvent.ACTION_POINTER_UP) {
                // the pan goes on from the finger that stays
                int i = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(i);
                y = event.getY(i);
            }
            lastX = x;
            lastY = y;
        } else if (mode == 2) {
            inverse.mapPoints(p);
            if (action == MotionEvent.ACTION_DOWN) {
                // Brush size is in view pixels; mapRadius turns it into bitmap pixels. 30 px at
                // twice the fit's size is 15. The width is fixed for the whole stroke.
                erasePaint.setStrokeWidth(inverse.mapRadius(brushSize));
                path = new Path();
                path.moveTo(p[0], p[1]);
                // A zero-length segment, so a tap with no move still erases.
                path.lineTo(p[0], p[1]);
            } else if (path != null && action == MotionEvent.ACTION_MOVE) {
                path.lineTo(p[0], p[1]);
            } else if (path != null && action == MotionEvent.ACTION_UP) {
                applyPendingChanges();
            }
        } else if (mode == 3 && action == MotionEvent.ACTION_DOWN) {
            // Auto erase takes the touched point itself, without the offset.
            p[1] = y;
            inverse.mapPoints(p);
            // Truncating to int picks the pixel under the point.
            fill((int) p[0], (int) p[1]);
        }
        invalidate();
        return true;
    }

    /**
     * Clears the region around the pixel at x, y whose colour lies within the threshold of that
     * pixel in every channel, going from pixel to pixel left, right, up and down.
     */
    private void fill(int x, int y) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A tap outside the picture changes nothing and pushes no undo step.
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        // The whole fill is one undo step.
        push();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        // A pixel is pushed only once, as seen is set when it is pushed, so w*h entries always
        // suffice.
        int[] stack = new int[w * h];
        int n = 0;
        stack[n++] = y * w + x;
        seen[y * w + x] = true;
        while (n > 0) {
            int i = stack[--n];
            // 0 is fully transparent. Neighbours are compared with seed, not with each other, so
            // the region can't drift.
            pixels[i] = 0;
            int column = i % w;
            // Left and right stop at the row's edges so the fill doesn't wrap to the next row. Up
            // and down past the picture fail the range test below.
            int[] next = {column > 0 ? i - 1 : -1, column < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int j : next) {
                if (j >= 0 && j < pixels.length && !seen[j] && near(pixels[j], seed)) {
                    seen[j] = true;
                    stack[n++] = j;
                }
            }
        }
        // All changes are written back in one call once the fill ends.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean near(int color, int seed) {
        for (int shift = 0; shift < 32; shift += 8) {
            // All four bytes are compared, alpha too. With threshold 20, a seed red of 100 accepts
            // red 80 to 120.
            if (Math.abs((color >>> shift & 0xff) - (seed >>> shift & 0xff)) > threshold) {
                return false;
            }
        }
        return true;
    }
}
