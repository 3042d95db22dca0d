/*
 * Draws a bitmap sticker with centred, wrapped text on it and lets the user drag, flip, rotate,
 * scale, delete or raise it. setBitmap or setImageResource must run first: they make the editable
 * copy, load the handle icons, set the scale limits and centre the image, and until then onDraw
 * draws nothing. All placement lives in one Matrix. onDraw maps the bitmap's corners through it to
 * draw the border and lay out four handle rectangles, and onTouchEvent hit-tests those rectangles
 * from the last draw and posts translate, scale or rotate onto the matrix. OperationListener
 * receives delete, double-tap, select and touch notifications.
 */
package com.belravel.carframes.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belravel.carframes.R;

public class StickerView extends ImageView {

    /**
     * Unchanged input image; onDraw copies it on every frame so the text is always drawn on a
     * clean image.
     */
    private Bitmap sourceBitmap;    //原始图片
    /**
     * Mutable copy that holds the image plus this frame's text. It is replaced by a fresh copy on
     * each draw, and its size is also used for hit-testing and centre calculations.
     */
    private Bitmap editBitmap;      //编辑后的图片

    /**
     * Pointed at each new editBitmap copy in onDraw, so the text lands on the current copy.
     */
    private Canvas bitmapCanvas;

    //顶点的中点（中心点、旋转中心点）
    private PointF center = new PointF();
    //编辑状态切换监听
    private OperationListener listener;

    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    /**
     * Ascent-to-descent height, measured once at the base text size; onDraw reuses it for line
     * spacing and vertical centring at every text size.
     */
    private float lineHeight;
    //上一次点击的时间戳（目的：双击判定）
    private long lastTapTime;


    //屏幕宽高
    private int screenWidth, screenHeight;

    /**************************************************************/
    /**
     * 是否处于双指缩放
     */
    private boolean isScaling = false;
    private float firstLen;
    /**
     * Minimum distance in pixels between two fingers for a pinch to start, and for a move event to
     * scale.
     */
    private final float touchSlop = 20.0f;
    /**
     * Share of the relative span change applied per move event: a span growing from 200 to 220
     * pixels scales by (1.1 - 1) * 0.09 + 1 = 1.009.
     */
    private final float scaleDamping = 0.09f;


    /**
     * 编辑图标的矩形区域
     */
    private Rect deleteRect, resizeRect, flipRect, frontRect;
    private Bitmap deleteIcon, resizeIcon, flipIcon, closeIcon;
    /**
     * Handle sizes in pixels, each 70% of the decoded icon, set by initIconSizes. The rectangles
     * are centred on the corners, so half of each lies outside the image.
     */
    private int deleteIconWidth, deleteIconHeight,
            resizeIconWidth, resizeIconHeight,
            flipIconWidth, flipIconHeight,
            closeIconWidth, closeIconHeight;

    private Paint borderPaint;


    /**
     * 触摸点与中心点的距离以及角度
     */
    private float lastDistance;
    private boolean isRotating = false;
    /**
     * Angle in degrees of the finger around the mapped top-left corner at the previous rotate
     * event.
     */
    private float startAngle;
    /**
     * The sticker's whole placement; gestures only post onto it, and only setImageResource resets
     * it.
     */
    private Matrix matrix = new Matrix();

    /**
     * 上一次移动的触摸坐标
     */
    private float dragCenterX;
    /**
     * Together with dragCenterX, the finger position at the previous drag event, so each move
     * translates by the change since then.
     */
    private float dragCenterY;

    /**
     * Controls only whether the border and handles are drawn and whether double taps reach the
     * listener; the handle rectangles are still updated and hit-tested when it is false.
     */
    private boolean inEdit = true;

    private boolean isDragging;

    /**
     * 图片最小伸缩倍数
     */
    private float minScale = 0.5f;


    private DisplayMetrics metrics;
    /**
     * 图片最大伸缩倍数
     */
    private float maxScale = 1.5f;

    //基准宽度
    private float baseWidth = 0.0F;


    /**
     * 贴图
     */
    private String mStr = "";
    /**
     * Applied to textPaint in every draw; null there selects the default typeface.
     */
    private Typeface typeface;
    private int mColor;
    //标准字体大小
    private final float baseTextSize = 36.0f;
    //字体大小
    private float mTextSize = baseTextSize;
    //最大字体
    private final float maxTextSize = 50.0f;
    //最小字体
    private final float minTextSize = 24.0f;
    //文字编辑框左右空隙
    private final float textPadding = 20.0f;
    //字体间距
    private float mLinePadding = 20.0f;


    //图片半对角线长度
    private double halfDiagonal;
    /*
     * float|double的标准精度
     */
    private final float tolerance = 0.5f;

    boolean ready = true;
    //为true时表示可以
    private boolean dragEnabled = false;

    private boolean hasMoved = false;
    private boolean released = false;
    private boolean visible = true;
    private final long creationTime;

    //双击判定时间间隔
    private final long doubleTapInterval = 200;
    /**
     * Field initialisers run after super(context), so getContext() already returns the context
     * here.
     */
    private final String defaultText = getContext().getString(R.string.double_click_input_text);
    private boolean hasTouched;
    /**
     * Finger span at the previous pinch move, not at the start of the gesture, because each
     * scaling move overwrites it.
     */
    private float initialPinchDistance;


    public StickerView(Context context, int color, long creationTime) {
        super(context);
        mColor = color;
        this.creationTime = creationTime;
        initPaints();
    }

    private void initPaints() {
        metrics = getResources().getDisplayMetrics();


        deleteRect = new Rect();
        resizeRect = new Rect();
        flipRect = new Rect();
        frontRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.colorAccent));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        mTextSize = baseTextSize;
        textPaint = new TextPaint();
        // mTextSize is in sp and is converted to pixels with the display metrics; onDraw repeats
        // this with its clamped size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, metrics));
        textPaint.setColor(mColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        //字体的行高
        fontMetrics = textPaint.getFontMetrics();
        lineHeight = fontMetrics.descent - fontMetrics.ascent;

        ready = true;
        // The text starts as the double-tap prompt string until setText replaces it.
        mStr = defaultText;
    }

    /**
     * 获取图片顶点的中点
     */
    private void computeCenter(PointF point) {
        // Values are in Matrix order, so a point (x, y) maps to (f[0]x + f[1]y + f[2], f[3]x +
        // f[4]y + f[5]). The centre is the midpoint of the mapped top-left and bottom-right
        // corners, which holds under any rotation or scale. A 100x50 image translated by (10, 20)
        // gives corners (10, 20) and (110, 70) and centre (60, 45).
        float[] f = new float[9];
        matrix.getValues(f);
        // 图片对角两个顶点的坐标
        float x0 = f[0] * 0 + f[1] * 0 + f[2];
        float y0 = f[3] * 0 + f[4] * 0 + f[5];
        float x3 = f[0] * editBitmap.getWidth() + f[1] * editBitmap.getHeight() + f[2];
        float y3 = f[3] * editBitmap.getWidth() + f[4] * editBitmap.getHeight() + f[5];
        // 图片中心点坐标
        float centerX = (x0 + x3) / 2;
        float centerY = (y0 + y3) / 2;
        point.set(centerX, centerY);
    }

    /**
     * 是否触摸到编辑后的图片范围
     */
    private boolean isTouchInBody(MotionEvent event) {
        // Maps all four corners and passes them as top-left, top-right, bottom-right, bottom-left,
        // so consecutive points are neighbours around the quad. Only the first pointer is tested.
        float[] f = new float[9];
        matrix.getValues(f);
        // 图片4个顶点的坐标
        float x0 = f[0] * 0 + f[1] * 0 + f[2];
        float y0 = f[3] * 0 + f[4] * 0 + f[5];
        float x1 = f[0] * editBitmap.getWidth() + f[1] * 0 + f[2];
        float y1 = f[3] * editBitmap.getWidth() + f[4] * 0 + f[5];
        float x2 = f[0] * 0 + f[1] * editBitmap.getHeight() + f[2];
        float y2 = f[3] * 0 + f[4] * editBitmap.getHeight() + f[5];
        float x3 = f[0] * editBitmap.getWidth() + f[1] * editBitmap.getHeight() + f[2];
        float y3 = f[3] * editBitmap.getWidth() + f[4] * editBitmap.getHeight() + f[5];
        // 触摸点
        return isPointInQuad(new float[]{x0, x1, x3, x2}, new float[]{y0, y1, y3, y2}, event.getX(0), event.getY(0));
    }

    /**
     * 判断是否触摸到矩形范围
     */
    private boolean isTouchInRect(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        // Edges are inclusive. Before the first draw the rectangles are all zero, so only the
        // point (0, 0) matches.
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    //判断四边形内部
    private boolean isPointInQuad(float[] ptsX, float[] ptsY, float ptX, float ptY) {
        // Joins the point to each side, sums the four triangle areas from Heron's formula and
        // compares the sum with a * b, the product of two adjacent sides, which is a rectangle's
        // area. Inside, the sum equals that area; outside, it is larger. For a 100x50 rectangle
        // and its centre, the four triangles are 1250 each, totalling 5000 = 100 * 50.
        double a = Math.hypot(ptsX[0] - ptsX[1], ptsY[0] - ptsY[1]);
        double b = Math.hypot(ptsX[1] - ptsX[2], ptsY[1] - ptsY[2]);
        double c = Math.hypot(ptsX[3] - ptsX[2], ptsY[3] - ptsY[2]);
        double d = Math.hypot(ptsX[0] - ptsX[3], ptsY[0] - ptsY[3]);
        double e = Math.hypot(ptX - ptsX[0], ptY - ptsY[0]);
        double f = Math.hypot(ptX - ptsX[1], ptY - ptsY[1]);
        double g = Math.hypot(ptX - ptsX[2], ptY - ptsY[2]);
        double h = Math.hypot(ptX - ptsX[3], ptY - ptsY[3]);

        //使用海伦公式
        double t1 = (a + e + f) / 2;
        double t2 = (b + f + g) / 2;
        double t3 = (c + g + h) / 2;
        double t4 = (d + h + e) / 2;

        double s1 = Math.sqrt(t1 * (t1 - a) * (t1 - e) * (t1 - f));
        double s2 = Math.sqrt(t2 * (t2 - b) * (t2 - f) * (t2 - g));
        double s3 = Math.sqrt(t3 * (t3 - c) * (t3 - g) * (t3 - h));
        double s4 = Math.sqrt(t4 * (t4 - d) * (t4 - h) * (t4 - e));
        double s = s1 + s2 + s3 + s4;

        double y = a * b;
        // The comparison allows an absolute error of 0.5 square pixels, the shared tolerance.
        return (Math.abs(y - s) < tolerance);
    }

    /**
     * 字符切割
     */
    private String[] splitTextLines(String text, Paint paint, float maxWidth) {
        // maxWidth is the maximum line width in pixels. Text that fits, including an empty string,
        // comes back as one line. Otherwise there are ceil(width/maxWidth) slots: width 250 with a
        // limit of 100 gives 3. Unused trailing slots stay null, and onDraw skips them.
        int offset = 1;
        int startPos = 0;
        int len = text.length();
        float width = paint.measureText(text);
        String[] result;
        if (!(width > maxWidth)) {
            result = new String[]{text};
        } else {
            result = new String[(int) Math.ceil(width / maxWidth)];
            int resultPos = 0;
            // Grows a prefix [startPos, offset) one char at a time. When the prefix becomes wider
            // than maxWidth, it becomes a line, including the char that overflowed, so each full
            // line is slightly wider than the limit. With 30 px chars and a 100 px limit, "abcdef"
            // gives "abcd" at offset 4 and then "ef" when offset reaches the end.
            while (startPos < len) {
                float lineWidth = paint.measureText(text, startPos, offset);

                if (lineWidth > maxWidth) {
                    String sub = (String) text.subSequence(startPos, offset);
                    result[resultPos++] = sub;
                    startPos = offset;
                }
                // The remainder is emitted at the end. If the final char also closed a line in
                // this same step, the remainder is an empty string, which onDraw skips.
                if (offset == len) {
                    String sub = (String) text.subSequence(startPos, offset);
                    result[resultPos++] = sub;
                    break;
                }
                offset++;
            }
        }
        return result;
    }

    /**
     * 半对角线长度
     */
    private void computeHalfDiagonal() {
        // Half the diagonal of the untransformed bitmap, the reference for the resize-handle scale
        // limits: 300x400 gives 250.
        halfDiagonal = Math.hypot(editBitmap.getWidth(), editBitmap.getHeight()) / 2;
    }

    /**
     * 缩放/旋转按钮的触摸区域（向外扩展20像素）
     */
    private boolean isTouchInResizeArea(MotionEvent event) {
        // Grows the resize handle by 20 pixels on each side. onTouchEvent checks this after
        // deleteRect, so a point inside both deletes.
        int left = resizeRect.left - 20;
        int right = resizeRect.right + 20;
        int top = resizeRect.top - 20;
        int bottom = resizeRect.bottom + 20;
        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    /**
     * 初始化缩放范围、图标
     */
    private void initIconSizes() {

        //图片最小
        float smallest = screenWidth / 8;
        // smallest is screenWidth / 8 in integer division. On a 1080 px wide screen it is 135, so
        // a 540 px wide image gets minScale 0.25 and maxScale 2. Images narrower than 135 px
        // cannot shrink, and images wider than the screen cannot grow.
        if (editBitmap.getWidth() < smallest) {
            minScale = 1.0f;
        } else {
            minScale = 1.0f * smallest / editBitmap.getWidth();
        }

        if (editBitmap.getWidth() > screenWidth) {
            maxScale = 1.0f;
        } else {
            maxScale = 1.0f * screenWidth / editBitmap.getWidth();
        }


        // closeIcon is never drawn; only its size is used, for frontRect, the invisible
        // bring-to-front area at the top-left corner.
        closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_delete);
        flipIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_flip);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);


        deleteIconWidth = (int) (deleteIcon.getWidth() * 0.7f);
        deleteIconHeight = (int) (deleteIcon.getHeight() * 0.7f);


        resizeIconWidth = (int) (resizeIcon.getWidth() * 0.7f);
        resizeIconHeight = (int) (resizeIcon.getHeight() * 0.7f);


        flipIconWidth = (int) (flipIcon.getWidth() * 0.7f);
        flipIconHeight = (int) (flipIcon.getHeight() * 0.7f);


        closeIconWidth = (int) (closeIcon.getWidth() * 0.7f);
        closeIconHeight = (int) (closeIcon.getHeight() * 0.7f);
    }

    /**
     * 以左上顶点和触摸点的中点作为中心点
     */
    private void updateCenter(MotionEvent event) {
        // The pivot is the midpoint between the mapped top-left corner and the first finger. From
        // the resize handle at the bottom-right, this lands near the image centre, and it stays
        // fixed for the rest of the gesture.
        float[] f = new float[9];
        matrix.getValues(f);
        float x0 = f[0] * 0 + f[1] * 0 + f[2];
        float y0 = f[3] * 0 + f[4] * 0 + f[5];
        float sumX = x0 + event.getX(0);
        float sumY = y0 + event.getY(0);
        float cx = sumX / 2;
        float cy = sumY / 2;
        center.set(cx, cy);
    }

    /**
     * 触摸点相对左上顶点的夹角
     * 反正切函数
     */
    private float getTouchAngle(MotionEvent event) {
        float[] f = new float[9];
        matrix.getValues(f);
        // 图片左上顶点的坐标
        float x0 = f[0] * 0 + f[1] * 0 + f[2];
        float y0 = f[3] * 0 + f[4] * 0 + f[5];
        float x = event.getX(0) - x0;
        float y = event.getY(0) - y0;
        // atan2 gives degrees in (-180, 180]. Because screen y points down, a clockwise finger
        // movement increases the angle.
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * 触摸点与中心点的距离
     */
    private float getTouchDistance(MotionEvent event) {
        // Measured from center as last set by updateCenter, not from the image centre.
        float x = event.getX(0) - center.x;
        float y = event.getY(0) - center.y;
        return (float) Math.hypot(x, y);
    }

    /**
     * 双指间距
     */
    private float getPinchSpan(MotionEvent event) {
        // Any pointer count other than two gives 0, which the scaling step treats as below
        // touchSlop and answers with a scale of 1.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    public String getText() {
        return mStr;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (editBitmap != null) {
            float[] f = new float[9];
            matrix.getValues(f);
            float x0 = 0 * f[0] + 0 * f[1] + f[2];
            float y0 = 0 * f[3] + 0 * f[4] + f[5];

            float x1 = editBitmap.getWidth() * f[0] + 0 * f[1] + f[2];
            float y1 = editBitmap.getWidth() * f[3] + 0 * f[4] + f[5];

            float x2 = 0 + 0 * f[0] + editBitmap.getHeight() * f[1] + f[2];
            float y2 = 0 + 0 * f[3] + editBitmap.getHeight() * f[4] + f[5];

            float x3 = editBitmap.getWidth() * f[0] + editBitmap.getHeight() * f[1] + f[2];
            // y = x-sin + y-cos + f5;
            float y3 = editBitmap.getWidth() * f[3] + editBitmap.getHeight() * f[4] + f[5];

            canvas.save();
            // Each frame starts from a fresh copy of sourceBitmap, so earlier text is discarded
            // and a text change needs only invalidate().
            editBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

            bitmapCanvas.setBitmap(editBitmap);
            bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            /**
             * 对文字进行分割，以适应图片的宽度
             */
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, metrics);
            // Bitmap width minus 45 dp.
            float maxLineWidth = editBitmap.getWidth() - padding * 3;
            // f[0] and f[3] form the mapped x axis, so their hypotenuse is the horizontal scale
            // including rotation. At scale 1 the size is 0.75 * 36 = 27 sp; at scale 2 it is 54,
            // clamped to 50; at scale 0.5 it is 13.5, raised to 24.
            float scaleX = f[0];
            float scaleY = f[3];
            float scaledTextSize = (float) Math.sqrt(scaleY * scaleY + scaleX * scaleX) * 0.75f * baseTextSize;
            if (scaledTextSize > maxTextSize) {
                mTextSize = maxTextSize;
            } else if (scaledTextSize < minTextSize) {
                mTextSize = minTextSize;
            } else {
                mTextSize = scaledTextSize;
            }
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, metrics));
            String[] lines = splitTextLines(mStr, textPaint, maxLineWidth);



            textPaint.setTypeface(typeface);
            textPaint.setColor(mColor);

            // 绘制多行文字
            // Counts only the lines that are drawn: the loop below skips null and empty slots.
            int mRowSize = 0;
            for (String line : lines) {
                if (!TextUtils.isEmpty(line)) {
                    mRowSize++;
                }
            }
            // Baseline step between lines: the ascent-to-descent height plus the font's extra
            // leading.
            final float lineSpacing = lineHeight + fontMetrics.leading;
            // Centres a block of mRowSize spacings plus one line height, and puts the first
            // baseline one line height below the block's top. Height 300, lineHeight 40, leading 0
            // and 2 rows give (300 - 120) / 2 + 40 = 130, then 170.
            float textY = (editBitmap.getHeight() - (mRowSize * lineSpacing + lineHeight)) / 2 + lineHeight;
            for (String line : lines) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // With CENTER alignment, x is the horizontal middle of each line.
                bitmapCanvas.drawText(line, editBitmap.getWidth() / 2, textY, textPaint);
                textY += lineSpacing;
            }

            // The text is drawn into the bitmap's pixels before the matrix transform, so it
            // scales, rotates and flips with the image.
            canvas.drawBitmap(editBitmap, matrix, null);


            // Each handle is centred on a mapped corner, as the corners lie before any rotation:
            // delete on the top-right, resize on the bottom-right, flip on the bottom-left and the
            // front area on the top-left. onTouchEvent hit-tests these values from the latest
            // draw.
            deleteRect.left = (int) (x1 - deleteIconWidth / 2);
            deleteRect.right = (int) (x1 + deleteIconWidth / 2);
            deleteRect.top = (int) (y1 - deleteIconHeight / 2);
            deleteRect.bottom = (int) (y1 + deleteIconHeight / 2);

            resizeRect.left = (int) (x3 - resizeIconWidth / 2);
            resizeRect.right = (int) (x3 + resizeIconWidth / 2);
            resizeRect.top = (int) (y3 - resizeIconHeight / 2);
            resizeRect.bottom = (int) (y3 + resizeIconHeight / 2);

            flipRect.left = (int) (x2 - flipIconWidth / 2);
            flipRect.right = (int) (x2 + flipIconWidth / 2);
            flipRect.top = (int) (y2 - flipIconHeight / 2);
            flipRect.bottom = (int) (y2 + flipIconHeight / 2);

            frontRect.left = (int) (x0 - closeIconWidth / 2);
            frontRect.right = (int) (x0 + closeIconWidth / 2);
            frontRect.top = (int) (y0 - closeIconHeight / 2);
            frontRect.bottom = (int) (y0 + closeIconHeight / 2);

            if (inEdit) {
                //绘制边框
                canvas.drawLine(x0, y0, x1, y1, borderPaint);
                canvas.drawLine(x1, y1, x3, y3, borderPaint);
                canvas.drawLine(x2, y2, x3, y3, borderPaint);
                canvas.drawLine(x2, y2, x0, y0, borderPaint);
                //绘制三个按钮
                canvas.drawBitmap(deleteIcon, null, deleteRect, null);
                canvas.drawBitmap(resizeIcon, null, resizeRect, null);
                canvas.drawBitmap(flipIcon, null, flipRect, null);

            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        float newScale = 1;
        int action = MotionEventCompat.getActionMasked(event);
        hasTouched = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The checks run in this order and the first match wins, so a press on a handle
                // that overlaps the image never starts a drag.
                if (isTouchInRect(event, deleteRect)) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                    dragEnabled = false;
                } else if (isTouchInResizeArea(event)) {
                    // Rotation and handle scaling share this gesture: the start angle, pivot and
                    // starting distance are recorded now, and each move compares against them.
                    isRotating = true;
                    startAngle = getTouchAngle(event);
                    updateCenter(event);
                    lastDistance = getTouchDistance(event);
                    dragEnabled = false;
                } else if (isTouchInRect(event, flipRect)) {
                    PointF temp = new PointF();
                    computeCenter(temp);
                    // Mirrors horizontally in screen space about the image centre; a second tap
                    // restores it.
                    matrix.postScale(-1, 1, temp.x, temp.y);
                    dragEnabled = false;
                    invalidate();
                } else if (isTouchInRect(event, frontRect)) {
                    // bringToFront moves this view to the top of its parent's child order, so it
                    // draws over its siblings.
                    bringToFront();
                    if (listener != null) {
                        listener.onSelected(this);
                    }
                    dragEnabled = false;
                } else if (isTouchInBody(event)) {

                    isDragging = true;
                    dragCenterX = event.getX(0);
                    dragCenterY = event.getY(0);

                    dragEnabled = true;
                    hasMoved = false;
                    isScaling = false;
                    released = false;
                    hasTouched = true;

                    // A second press counts as a double tap when it comes within 200 ms of the
                    // recorded tap. lastTapTime stays unchanged on a double tap, so presses at 0,
                    // 150 and 180 ms all measure from 0 and the last two both fire, while a press
                    // at 250 ms records a new tap. The listener hears double taps only while
                    // inEdit is true.
                    long now = System.currentTimeMillis();
                    if (now - lastTapTime > doubleTapInterval) {
                        lastTapTime = now;
                    } else {
                        if (inEdit) {
                            if (listener != null) {
                                listener.onDoubleTap(this);
                            }
                        }
                    }
                } else {
                    // Returning false from ACTION_DOWN means this view receives no further events
                    // of the gesture, and the listener is not told.
                    handled = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger always ends dragging and rotating. Pinch scaling starts only if
                // the fingers are more than touchSlop apart, with the pivot placed by updateCenter
                // from the first finger.
                if (getPinchSpan(event) > touchSlop) {
                    initialPinchDistance = getPinchSpan(event);
                    isScaling = true;
                    updateCenter(event);
                } else {
                    isScaling = false;
                }
                isDragging = false;
                isRotating = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScaling) {
                    float nowLen = getPinchSpan(event);
                    // The factor compares the span with the one of the previous move event, so a
                    // span held still scales by 1 however many events arrive.
                    if (nowLen == 0 || nowLen < touchSlop) {
                        //避免放大过程出现跳变
                        newScale = 1;
                    } else {
                        //大于1，放大，否则，缩小
                        newScale = ((nowLen / initialPinchDistance - 1) * scaleDamping + 1);
                        initialPinchDistance = nowLen;
                    }
                    //不能超过屏幕大小
                    float zoomWidth = Math.abs(flipRect.left - resizeRect.left) * newScale;
                    if (!(zoomWidth / baseWidth <= minScale && newScale < 1 || zoomWidth / baseWidth >= maxScale && newScale > 1)) {
                        lastDistance = getTouchDistance(event);
                    } else {
                        newScale = 1;
                    }
                    matrix.postScale(newScale, newScale, center.x, center.y);
                    invalidate();
                } else if (isRotating) {
                    // 获取旋转的角度
                    float rotation = (getTouchAngle(event) - startAngle) * 2;
                    matrix.postRotate(rotation, center.x, center.y);
                    startAngle = getTouchAngle(event);
                    //获取缩放的比例
                    newScale = getTouchDistance(event) / lastDistance;
                    // The limits compare the finger distance with halfDiagonal. With halfDiagonal
                    // 250 and minScale 0.25, shrinking stops once the finger is 62.5 pixels away
                    // or closer. If a limit is hit while the finger is outside the enlarged resize
                    // area, rotation ends for the rest of the gesture.
                    if (!(getTouchDistance(event) / halfDiagonal <= minScale && newScale < 1 || getTouchDistance(event) / halfDiagonal >= maxScale && newScale > 1)) {
                        lastDistance = getTouchDistance(event);
                    } else {
                        if (isTouchInResizeArea(event)) {
                            newScale = 1;
                        } else {
                            isRotating = false;
                            newScale = 1;
                        }
                    }
                    matrix.postScale(newScale, newScale, center.x, center.y);
                    invalidate();
                } else if (isDragging) {
                    float newDragCenterX = event.getX(0);
                    float newDragCenterY = event.getY(0);
                    // hasMoved becomes true once either axis changes by 0.5 pixels or more in one
                    // event, and stays true until the next press on the body.
                    hasMoved = hasMoved || !(Math.abs(newDragCenterX - dragCenterX) < tolerance) || !(Math.abs(newDragCenterY - dragCenterY) < tolerance);
                    matrix.postTranslate(newDragCenterX - dragCenterX, newDragCenterY - dragCenterY);
                    dragCenterX = newDragCenterX;
                    dragCenterY = newDragCenterY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Only these actions clear the gesture flags. When one finger of a pinch lifts,
            // isScaling stays true, and later moves see a span of 0 and scale by 1.
            case MotionEvent.ACTION_UP:
                isRotating = false;
                isDragging = false;
                isScaling = false;
                released = true;
                break;
        }

        // Every event of a gesture whose press was handled notifies the listener, including moves
        // and the final release.
        if (handled) {
            if (listener != null) {
                listener.onTouched(this);
            }
        }

        return handled;
    }


    /**
     * 初始化编辑的边框
     */
    public void setBitmap(Bitmap bitmap) {
        // The matrix is not reset here, so the centring translation adds to any earlier placement;
        // setImageResource resets it first.
        mTextSize = baseTextSize;
        sourceBitmap = bitmap;
        editBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(editBitmap);
        computeHalfDiagonal();
        initIconSizes();
        int w = editBitmap.getWidth();
        int h = editBitmap.getHeight();
        baseWidth = w;
        // 把图片移动到中间
        matrix.postTranslate(screenWidth / 2 - w / 2, screenWidth / 2 - h / 2);
        invalidate();
    }

    /**
     * 通过资源id设置图片
     */
    @Override
    public void setImageResource(int resId) {
        matrix.reset();
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));

    }

    /**
     * 设置编辑状态
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setText(String str) {
        // An empty string fits on one line, which onDraw skips, so only the image shows.
        mStr = str;
        invalidate();
    }

    public void setTextcolor(int color) {
        mColor = color;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    /**
     * onTouched follows every handled event, after any onDelete, onDoubleTap or onSelected
     * triggered by the same press.
     */
    public interface OperationListener {
        void onDelete();

        void onDoubleTap(StickerView view);

        void onSelected(StickerView view);

        void onTouched(StickerView view);
    }
}
