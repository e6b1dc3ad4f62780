package com.zalsara.rainphotoframe.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two, by the ratio of the fingers'
 * distance to their distance when the second one went down.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Taken when the second finger lands; the scale then follows as a ratio. Fingers
                // 200 px apart moving to 300 px turn scale 1.0 into 1.5.
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float scale = startScale * distance(event) / startDistance;
                    // X and Y get the same factor, so the view keeps its shape.
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // Screen coordinates, as the view's own ones move with it.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    private static float distance(MotionEvent event) {
        // Only the first two pointers count; a third finger changes nothing.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
