/*
 * Lets the user erase parts of a bitmap by touch. The constructor draws the source onto a mutable
 * mask of the same size. Every touch event clears a circle of radius pixels from that mask at the
 * finger and replaces the outline path with a red ring at the same spot. onDraw paints the mask
 * and then the ring. resetBitmap draws the source over the mask again, and getBitmap renders the
 * view into a new bitmap the size of the source.
 */
package com.belravel.carframes.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

public class EraserView extends View implements View.OnTouchListener {
    /**
     * Brush radius in view pixels, read on every touch event, so a new value applies from the next
     * event.
     */
    public int radius = 30;
    Bitmap sourceBitmap;
    /**
     * Working copy that the eraser clears; onDraw shows it at the view's top-left corner at 1:1
     * scale.
     */
    public Bitmap maskBitmap;  //mutable bitmap
    Canvas maskCanvas;
    Canvas drawCanvas;
    Path eraserPath;
    Path cursorPath;
    Paint eraserPaint = new Paint();
    Paint strokePaint = new Paint();
    Paint pathPaint;
    int touchX = 0, touchY = 0;

    public EraserView(Context context, Bitmap bmp) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);
        sourceBitmap = bmp;
        maskBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas();
        drawCanvas = new Canvas();
        maskCanvas.drawColor(Color.TRANSPARENT);
        maskCanvas.setBitmap(maskBitmap);
        drawCanvas.setBitmap(maskBitmap);
        maskCanvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
        eraserPath = new Path();
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setColor(Color.RED);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.MITER);
        pathPaint.setStrokeWidth(4.0F);
        cursorPath = new Path();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeWidth(4.0F);
        eraserPaint.setAlpha(0);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR makes every covered pixel fully transparent, whatever the paint's colour or alpha.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
    }

    public void resetBitmap() {
        // Drawn with the default source-over mode, so erased pixels come back wherever the source
        // is opaque.
        maskCanvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Captures the mask plus the current ring. After ACTION_UP the ring path is empty, so a
        // finished stroke leaves no outline in the result.
        this.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, null);
        canvas.drawPath(eraserPath, pathPaint);
        drawCanvas = canvas;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // Each event clears one circle at its own point, with no line joining it to the previous
        // one. Touch coordinates match mask pixels only because onDraw draws the mask unscaled at
        // the origin.
        maskCanvas.drawCircle(touchX, touchY, radius, eraserPaint);
        eraserPath.reset();
        eraserPath.addCircle(touchX, touchY, radius, Path.Direction.CW);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                eraserPath.reset();
                break;
        }
        invalidate();
        return true;
    }

}
