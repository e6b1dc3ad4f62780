/*
 * Draws one bitmap through a matrix. The matrix starts as a translation that centres the picture,
 * and each drag then adds its step. On every down the picture's rectangle is mapped again. A down
 * near the top-left corner in edit mode reports a delete. A down outside the rectangle is
 * declined. A down on a sticker not in edit asks the listener to edit and raise it. Only setInEdit
 * changes the edit flag, so the listener decides when the frame shows.
 */
package com.zalsara.rainphotoframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zalsara.rainphotoframe.R;

/**
 * A sticker picture, laid over the whole photo and placed by a matrix: a drag moves it. While in
 * edit it shows a frame and a delete mark at its top-left corner. A touch outside its picture
 * passes to the views below.
 */
public class StickerView extends View {
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private final Paint framePaint = new Paint();
    private final Bitmap deleteMark;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener listener;
    /**
     * The previous touch position, so each move adds only the step made since the last event.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        deleteMark = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** Starts centred in the view. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 100x80 picture in a 500x400 view is translated by (200, 160). A resize resets
        // any earlier drag.
        matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            mapBounds();
            canvas.drawRect(bounds, framePaint);
            // The mark is centred on the frame's top-left corner, so half of it lies outside the
            // picture.
            canvas.drawBitmap(deleteMark, bounds.left - deleteMark.getWidth() / 2f,
                    bounds.top - deleteMark.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mapBounds();
            float half = deleteMark.getWidth() / 2f;
            // This is a square one mark wide around the corner. It is checked before the bounds,
            // so a tap on the outer half still deletes.
            if (inEdit && Math.abs(x - bounds.left) <= half && Math.abs(y - bounds.top) <= half) {
                listener.onDeleteClick();
                return true;
            }
            if (!bounds.contains(x, y)) {
                // Declining the down lets the touch fall through to the views below, and the rest
                // of that gesture does not arrive here.
                return false;
            }
            if (!inEdit) {
                listener.onEdit(this);
                listener.onTop(this);
                bringToFront();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The picture's rectangle in the view. */
    private void mapBounds() {
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // With a translation of (200, 160), a 100x80 picture maps to left 200, top 160, right 300,
        // bottom 240.
        matrix.mapRect(bounds);
    }

    public interface OperationListener {
        void onDeleteClick();

        void onTop(StickerView stickerView);

        void onEdit(StickerView stickerView);
    }
}
