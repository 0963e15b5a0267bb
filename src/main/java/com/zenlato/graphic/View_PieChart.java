/*
 * A custom View that draws a pie chart of Tag slices. setLayout gives the drawing size and a 2 px
 * padding, and setData supplies the slices and their total and arms drawing. onDraw then paints
 * each slice as a filled wedge with a thin black outline, starting at 30 degrees and going round
 * in list order.
 */
package com.zenlato.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.graphic.chart.Tag;

import java.util.List;

/**
 * 看板饼图
 */
public class View_PieChart extends View {

    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    //背景色
    private int backgroundColor;
    //布局参数
    private int width;
    private int height;
    //填充区域
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    //内矩形与外矩形偏移量,0=无偏移量
    private int offset;
    //绘图状态,0=无操作,1=绘前准备,2=已绘制
    private int state = 0;
    //填充数据项
    private List slices;
    //数据项总数
    private long total;
    //扇形起始、扫描角度
    private float startAngle;
    private float sweepAngle;

    /**
     * View_PieChart构造函数
     *
     * @param context
     */
    public View_PieChart(Context context) {
        super(context);
    }

    public View_PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 清空背景
     */
    public final void clearBackground() {
        // 0 as an ARGB color is fully transparent, so later draws leave the view behind visible.
        backgroundColor = 0;
    }

    /**
     * 设置布局参数
     *
     * @param width  控制(图形区域)宽度
     * @param height 控制(图形区域)高度
     */
    public final void setLayout(int width, int height) {
        // setLayout must run before drawing, because the pie rectangle is built from these sizes.
        this.width = width;
        this.height = height;
        this.paddingLeft = 2;
        this.paddingRight = 2;
        this.paddingTop = 2;
        this.paddingBottom = 2;
        this.offset = 0;
    }

    /**
     * 设置显示相应数据项
     *
     * @param slices 数据项列表
     * @param total 数据项总数
     */
    public final void setData(List slices, long total) {
        this.slices = slices;
        this.total = total;
        // onDraw paints whenever state is nonzero, so after the first setData every later redraw
        // paints again.
        this.state = 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //处理绘图时间,无操作的绘制请求不予理睬
        if (this.state != 0) {
            //清空背时色
            canvas.drawColor(backgroundColor);
            //初始化画笔
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            // Each slice's own color overwrites this one in the loop below.
            fillPaint.setColor(0x88ff0000);
            fillPaint.setStrokeWidth(0.5f);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xff000000);
            strokePaint.setStrokeWidth(0.5f);
            //初始化矩形区域
            RectF rectangle = new RectF(paddingLeft, paddingTop,
                    width - paddingRight, height - paddingBottom);
            //开始绘制
            startAngle = 30;
            Tag t;
            // setData must have been called first, since slices is read here.
            int s = slices.size();
            for (int i = 0; i < s; i++) {
                t = (Tag) slices.get(i);
                // Each slice's fill color comes from t.count, and its share of the circle comes
                // from t.time.
                fillPaint.setColor(t.count);
                // Example: a time of 50 out of a total of 200 gives a 90 degree wedge. Angles
                // follow Android's clockwise convention, measured from the 3 o'clock direction.
                sweepAngle = ((float) t.time) / total * 360;
                canvas.drawArc(rectangle, startAngle, sweepAngle, true,
                        fillPaint);
                // The outline is drawn after the fill so the black edge stays visible.
                canvas.drawArc(rectangle, startAngle, sweepAngle, true,
                        strokePaint);
                startAngle = startAngle + sweepAngle;
            }
            this.state = 2;
        }
    }
}
