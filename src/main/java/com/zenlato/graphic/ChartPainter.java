/*
 * Wraps an Android Canvas with small drawing helpers for lines, dashed lines, filled and outlined
 * rectangles, rounded boxes, a triangular marker and aligned text. Each helper builds a new Paint
 * on every call, so colors and styles never carry over from one call to the next. Besides the
 * canvas, the only shared state is the text alignment pair. setAlignment stores it and drawText
 * reads it, so an alignment stays in force for every later drawText until it is changed again.
 */
package com.zenlato.graphic;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenlato.util.Screen;

/**
 * 报表基本绘制操作集合
 */
public class ChartPainter {
    //图像内容表示
    protected Canvas canvas;
    /**
     * Read by drawText to place text horizontally within its rectangle; set together with
     * verticalAlign through setAlignment.
     */
    public String horizontalAlign;
    public String verticalAlign;

    /**
     * ChartPainter构造函数
     *
     * @param canvas 绘制图像内容
     */
    public ChartPainter(Canvas canvas) {
        this.canvas = canvas;
        // With these defaults, text sits at the lower-left corner of its rectangle until
        // setAlignment is called.
        horizontalAlign = "left";
        verticalAlign = "bottom";
    }


    //绘制直线
    public final void drawLine(float x1, float y1, float x2, float y2, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    // 绘制三角标
    public final void drawArrow(int x, int y, int color) {
        // The triangle points up: its apex sits 5 dp above (x, y), and its base runs along y, 7 dp
        // wide and centred on x. All offsets are scaled by density and truncated to whole pixels;
        // for example, density 2 at (100, 50) gives apex (100, 40) and base (93, 50) to (107, 50).
        float density = Screen.getDensity();
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
        Point p1 = new Point(x, (int) (y - 5.0f * density));
        Point p2 = new Point((int) (x - 3.5 * density), y);
        Point p3 = new Point((int) (x + 3.5 * density), y);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p1.x, p1.y);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    //绘制矩形轮廓
    public final void drawRectOutline(Rect r, int outlineColor) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(outlineColor);
        canvas.drawRect(r, paint);
    }

    //绘制文本
    public final void drawText(Rect r, String text, float fontSize, int textColor) {
        // The font size is scaled by density, plus 0.5; for example, 12 at density 2 gives a text
        // size of 24.5.
        float textSize = Screen.getDensity() * fontSize + 0.5f;
        //画笔属性
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        //位置
        int x = r.left + 1;
        int y = r.bottom - 1;
        int width;
        int height;
        Rect bounds = new Rect();
        // The measured bounds give the pixel width and height used by the alignment branches.
        // Example for centring: a rectangle from 0 to 100 with text 40 wide gives x = (0 + 100 -
        // 40) / 2 = 30.
        paint.getTextBounds(text, 0, text.length(), bounds);
        width = bounds.width();
        height = bounds.height();
        if (horizontalAlign == "center") {
            x = (r.left + r.right - width) / 2;
        } else if (horizontalAlign == "right") {
            x = r.right - width - 1;
        }
        if (verticalAlign == "top") {
            y = r.top + height + 1;
        } else if (verticalAlign == "center") {
            // y is a baseline, so centring adds the text height: top 0, bottom 20 and height 10
            // give a baseline at 15.
            y = (r.top + r.bottom + height) / 2;
        }
        //绘制
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 绘制圆角边框矩形
     *
     * @param r 边框矩形区域
     * @param outlineColor 边框轮廓色
     * @param fillColor 填充背景色
     */
    public final void drawRoundedBox(RectF r, int outlineColor, int fillColor) {
        // The fill goes first so the outline, drawn afterwards with the same Paint, stays on top;
        // both use a 5 px corner radius.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRoundRect(r, 5, 5, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(outlineColor);
        canvas.drawRoundRect(r, 5, 5, paint);
    }

    /**
     * 设置文本填充对齐位置
     *
     * @param horizontal 水平方向
     * @param vertical 垂直方向
     */
    public final void setAlignment(String horizontal, String vertical) {
        horizontalAlign = horizontal;
        verticalAlign = vertical;
    }

    /**
     * 绘制虚线
     *
     * @param x1 绘制起始点x坐标
     * @param y1 绘制起始点y坐标
     * @param x2 绘制结束点x坐标
     * @param y2 绘制结束点y坐标
     * @param lineColor 宣线颜色
     */
    public final void drawDashedLine(float x1, float y1, float x2, float y2, int lineColor) {
        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        // Dashes alternate 1 px on and 1 px off, with the pattern starting 4 px into its cycle.
        PathEffect effects = new DashPathEffect(new float[]{1, 1}, 4);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }

    /**
     * 填充矩形
     *
     * @param r 矩形范围
     * @param fillColor 填充色
     */
    public final void fillRect(Rect r, int fillColor) {
        Paint paint = new Paint();
        paint.setColor(fillColor);
        canvas.drawRect(r, paint);
    }
}
