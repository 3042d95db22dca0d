/*
 * Runs a three-state machine in mode: a first finger starts a drag, a second finger spread wider
 * than MIN_SPAN starts a zoom, and lifting any finger ends both. Each move rebuilds matrix from
 * savedMatrix, the snapshot taken when the gesture began, plus the whole offset or span ratio so
 * far, so steps do not compound. The result is pushed to the view after every event.
 */
package com.belravel.carframes.Utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the picture inside its ImageView through the view's image matrix: one finger drags it,
 * two fingers pinch-zoom it about their midpoint. The first touch starts from where the view's
 * scale type had put the picture.
 */
public class GestureTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /** Two fingers closer than this, in pixels, do not start a pinch. */
    private static final float MIN_SPAN = 10f;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startSpan;
    private int mode = NONE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first touch copies the matrix the scale type had computed, so switching
                // to MATRIX does not make the picture jump. Later touches continue from the field
                // matrix.
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                // The threshold also keeps startSpan well above zero, since move events divide by
                // it.
                if (startSpan > MIN_SPAN) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Example: fingers 100 px apart at the second touch and 150 px apart now give
                    // scale 1.5, applied about the midpoint recorded then.
                    float scale = span(event) / startSpan;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger of a pinch also ends it, and the remaining finger moves
            // nothing until a fresh first touch.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        view.setImageMatrix(matrix);
        // Consuming every event keeps the move and up events coming to this listener.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
