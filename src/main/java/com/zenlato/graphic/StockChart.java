/*
 * Draws the parts of a stock chart onto the inherited canvas: time-axis labels, a dashed grid,
 * price and indicator lines, candle and volume bars, colored vertical segments, stacked label rows
 * and color legends. Data values pass through toScreenPoint, which maps them into a rectangle
 * using an AxisRange, before they become paths or filled rectangles. Text placement relies on the
 * inherited alignment state, so methods call setAlignment before each drawText whose placement
 * differs, and the last alignment stays set for later callers. Bar methods place bars by their
 * index, not by their x value.
 */
package com.zenlato.graphic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.zenlato.common.view.model.BarEntry;
import com.zenlato.constants.ChartColors;
import com.zenlato.graphic.chart.AxisRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 股票图
 *
 */
public final class StockChart extends ChartPainter {

    /**
     * The font size passed to drawText by every method here; drawText scales it by screen density.
     */
    public float labelTextSize = 12f;

    public StockChart(Canvas canvas) {
        super(canvas);
    }


    /**
     * Maps a data point into rectangle r. x runs from axis.first at r.left to axis.second at
     * r.right, and y is flipped so that axis.high lands on r.top and axis.low on r.bottom.
     * Example: r from top 0 to bottom 100, with high 10, low 0 and point.y 5, gives yScale -10 and
     * y = 0 - 10 × (5 - 10) = 50.
     */
    public static Point toScreenPoint(Rect r, AxisRange axis, PointF point) {
        Point result = new Point();
        double xStart = r.left;
        double xLength = r.right - r.left;
        double yStart = r.top;
        double yLength = r.bottom - r.top;
        double x;
        double y;
        double xScale;
        double yScale;
        // When either axis span is below 0.0001, the point collapses to (0, 0) instead of being
        // divided by a near-zero span.
        if (axis.second - axis.first < 0.0001) {
            result.y = 0;
            result.x = 0;
        } else if (axis.high - axis.low < 0.0001) {
            result.y = 0;
            result.x = 0;
        } else {
            xScale = xLength / (axis.second - axis.first);
            yScale = yLength / (axis.low - axis.high);
            x = xStart + xScale * (point.x - axis.first);
            y = yStart + yScale * (point.y - axis.high);
            // The result is rounded to the nearest pixel, not truncated.
            result.x = (int) Math.round(x);
            result.y = (int) Math.round(y);
        }
        return result;
    }

    //画横坐标数据刻度

    public final int drawTimeAxisLabels(Rect r, String market, int tagColor) {
        String[] labels;
        // Only "sh" and "sz" get labels: the open time on the left, the lunch-break pair in the
        // middle and the close time on the right, all vertically centred in r. Other markets draw
        // nothing, and the method returns 0 in every case.
        if ("sh".equals(market) || "sz".equals(market)) {
            labels = new String[]{"09:30", "11:30/13:00", "15:00"};
            setAlignment("left", "center");
            drawText(r, labels[0], labelTextSize, tagColor);
            setAlignment("center", "center");
            drawText(r, labels[1], labelTextSize, tagColor);
            setAlignment("right", "center");
            drawText(r, labels[2], labelTextSize, tagColor);
        }
        return 0;
    }

    /**
     * Uses the same layout as drawTimeAxisLabels, but with caller-supplied text; date must hold at
     * least three entries when the market is "sh" or "sz".
     */
    public final int drawAxisLabels(Rect r, String market, int tagColor, String[] date) {
        String[] labels;
        if ("sh".equals(market) || "sz".equals(market)) {
            labels = date;
            setAlignment("left", "center");
            drawText(r, labels[0], labelTextSize, tagColor);
            setAlignment("center", "center");
            drawText(r, labels[1], labelTextSize, tagColor);
            setAlignment("right", "center");
            drawText(r, labels[2], labelTextSize, tagColor);
        }
        return 0;
    }


    /**
     * 绘制线型数据序列(连续曲线)
     *
     * @param r 绘图矩形区域
     * @param axis 横纵坐标取值范围
     * @param p 数据序列,PointF为浮点坐标
     * @return 屏幕坐标点列表,数据序列为空时返回null
     */
    public final List drawLineSeries(Rect r, AxisRange axis, List p) {
        // An empty series returns null before any iterator is read, so the first next() call
        // further down always finds an element.
        if (p.isEmpty()) {
            return null;
        }
        //去掉1、2个像素,方便边框轮廓
        Rect r2 = new Rect(r.left + 1, r.top + 2, r.right - 1, r.bottom - 2);

        Iterator i;
        i = p.iterator();
        // Screen points are kept in input order and returned, so callers can reuse the mapped
        // positions.
        List points = new ArrayList();
        while (i.hasNext()) {
            points.add(toScreenPoint(r2, axis, (PointF) i.next()));
        }

        Path path = new Path();
        i = points.iterator();
        // The first point starts the path and each later point adds a straight segment, giving one
        // open polyline.
        Point p0 = (Point) i.next();
        path.moveTo(p0.x, p0.y);
        while (i.hasNext()) {
            p0 = (Point) i.next();
            path.lineTo(p0.x, p0.y);
        }

        Paint linePaint = new Paint();
        // The color is fixed to white here; drawSeries takes its color from the caller.
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);

        return points;
    }

    //画网格----------------------------------------
    public final void drawGrid(Rect r, int rows, int outlineColor) {
        //边框
        new Paint();
        int middleBlank = Color.parseColor("#AAFF0000");
        drawRectOutline(r, outlineColor);

        //垂直虚线
        for (int i = 1; i < 4; i++) {
            // Three dashed verticals, at 1/4, 2/4 and 3/4 of the width, split the grid into four
            // columns.
            float sLineWidth = (r.right - r.left) / 4.0f;
            drawDashedLine(r.left + i * sLineWidth, r.bottom, r.left + i * sLineWidth, r.top, outlineColor);
        }

        //水平虚线
        for (int i = 1; i < rows; i++) {
            float sLineHeight = (float) (r.bottom - r.top) / rows;
            drawDashedLine(r.left, r.top + i * sLineHeight, r.right, r.top + i * sLineHeight, outlineColor);
        }
    }

    /**
     * 绘制彩色线段
     *
     * @param r 作图矩形区域
     * @param axis 横纵坐标取值范围
     * @param points 用于判断涨跌的数据点
     * @param lastPoints 原始线段数据点
     * @param risingColor 上升段颜色
     * @param declineColor 下降断颜色)
     */

    public final void drawColoredSegments(Rect r, AxisRange axis, List points, List lastPoints,
                                          int risingColor, int declineColor) {
        // The rectangle is inset by 1 px on every side so segments stay inside the outline.
        Rect r2 = new Rect(r.left + 1, r.top + 1, r.right - 1, r.bottom - 1);
        Point p1, p2;
        // The loop starts at 1 because each segment's color compares the current entry in points
        // with the previous one; points must therefore hold at least as many entries as
        // lastPoints.
        for (int i = 1; i < lastPoints.size(); i++) {
            PointF ptf1 = (PointF) lastPoints.get(i);
            // Each segment is vertical, running at the point's own x from the data value 0 to the
            // point's y, both mapped by toScreenPoint.
            PointF ptf0 = new PointF(ptf1.x, 0f);
            PointF ptf2 = new PointF(ptf1.x, ptf1.y);
            p1 = toScreenPoint(r2, axis, ptf0);
            p2 = toScreenPoint(r2, axis, ptf2);
            PointF curPt = (PointF) points.get(i);
            PointF lastPt = (PointF) points.get(i - 1);
            // An equal value counts as rising.
            if (curPt.y >= lastPt.y) {
                drawLine(p1.x, p1.y, p2.x, p2.y, risingColor);
            } else {
                drawLine(p1.x, p1.y, p2.x, p2.y, declineColor);
            }
        }
    }

    /**
     * @param r 绘制矩形范围
     * @param axis 横纵坐标取值范围
     * @param data 待绘制数据
     * @param lineColor 线段段颜色
     */
    public final void drawSeries(Rect r, AxisRange axis, List data, int lineColor) {
        // Builds the path the same way as drawLineSeries, but in the given color and without
        // returning the screen points.
        if (data.isEmpty()) {
            return;
        }
        //去掉1、2个像素,方便边框轮廓
        Rect r2 = new Rect(r.left + 1, r.top + 2, r.right - 1, r.bottom - 2);
        Iterator i;
        i = data.iterator();
        List points = new ArrayList();
        while (i.hasNext()) {
            points.add(toScreenPoint(r2, axis, (PointF) i.next()));
        }

        Path path = new Path();
        i = points.iterator();
        Point p0 = (Point) i.next();
        path.moveTo(p0.x, p0.y);
        while (i.hasNext()) {
            p0 = (Point) i.next();
            path.lineTo(p0.x, p0.y);
        }

        Paint linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
    }

    /**
     * 底部布局信息标注
     *
     * @param r 绘图矩形区域
     * @param data 股票信息标注文本
     */
    public final void drawBottomLabels(Rect r, List data) {

        Rect r1, r2, r3, r4;
        // Splits r into four equal bands stacked upward from the bottom. The float band height is
        // truncated before it is multiplied, so a height of 82 gives bands 20 px tall and leaves
        // the top 2 px uncovered.
        float lineHeight = (r.bottom - r.top) / 4f;
        r1 = new Rect(r.left, r.bottom - (int) lineHeight, r.right, r.bottom);
        r2 = new Rect(r.left, r.bottom - (int) lineHeight * 2, r.right, r.bottom - (int) lineHeight);
        r3 = new Rect(r.left, r.bottom - (int) lineHeight * 3, r.right, r.bottom - (int) lineHeight * 2);
        r4 = new Rect(r.left, r.bottom - (int) lineHeight * 4, r.right, r.bottom - (int) lineHeight * 3);

        // data needs at least five entries. Entry 0 sits on the bottom band, entries 1 and 2 share
        // the second band at its bottom and top, and entries 3 and 4 hang from the tops of the
        // third and fourth bands.
        setAlignment("left", "bottom");
        drawText(r1, (String) data.get(0), labelTextSize, Color.YELLOW);
        drawText(r2, (String) data.get(1), labelTextSize, Color.YELLOW);
        setAlignment("left", "top");
        drawText(r2, (String) data.get(2), labelTextSize, Color.YELLOW);
        drawText(r3, (String) data.get(3), labelTextSize, Color.YELLOW);
        drawText(r4, (String) data.get(4), labelTextSize, Color.YELLOW);

    }

    /**
     * (二层)底部布局信息标注
     *
     * @param r 矩形作图范围
     * @param labels 标注列表
     * @param rows 行数
     */
    public final void drawLabelRows(Rect r, List labels, int rows) {
        Rect r1, r2;
        // Only the two bottom rows of the rows-way split are used, and the second row's top is
        // moved 2 px down. labels needs at least three entries, with entries 1 and 2 sharing the
        // second row at its bottom and top.
        float lineHeight = (float) (r.bottom - r.top) / rows;
        r1 = new Rect(r.left, r.bottom - (int) lineHeight, r.right, r.bottom);
        r2 = new Rect(r.left, r.bottom - (int) lineHeight * 2 + 2, r.right, r.bottom - (int) lineHeight);

        setAlignment("left", "bottom");
        drawText(r1, (String) labels.get(0), labelTextSize, Color.YELLOW);
        setAlignment("left", "bottom");
        drawText(r2, (String) labels.get(1), labelTextSize, Color.YELLOW);
        setAlignment("left", "top");
        drawText(r2, (String) labels.get(2), labelTextSize, Color.YELLOW);

    }

    /**
     * (四层)底部布局信息标注
     *
     * @param r 矩形作图范围
     * @param leftLabels 左侧标注
     * @param rightLabels 右侧标注
     * @param midLabelColor 中间标注颜色
     * @param upLabelColor 上方标注颜色
     * @param downLabelColor 下方标注颜色
     */
    public final void drawDualLabels(Rect r, List leftLabels, List rightLabels,
                                     int midLabelColor, int upLabelColor, int downLabelColor) {
        Rect r1, r2, r3, r4;
        // Uses the same four-band split as drawBottomLabels. Each placement puts a left-aligned
        // entry from leftLabels and a right-aligned entry from rightLabels at the same index, so
        // both lists need five entries.
        float lineHeight = (r.bottom - r.top) / 4f;
        r1 = new Rect(r.left, r.bottom - (int) lineHeight, r.right, r.bottom);
        r2 = new Rect(r.left, r.bottom - (int) lineHeight * 2, r.right, r.bottom - (int) lineHeight);
        r3 = new Rect(r.left, r.bottom - (int) lineHeight * 3, r.right, r.bottom - (int) lineHeight * 2);
        r4 = new Rect(r.left, r.bottom - (int) lineHeight * 4, r.right, r.bottom - (int) lineHeight * 3);
        setAlignment("left", "bottom");
        // The bottom band and the lower part of the second band use upLabelColor. The upper part
        // of the second band uses downLabelColor, and the top two bands use midLabelColor.
        drawText(r1, (String) leftLabels.get(0), labelTextSize, upLabelColor);
        setAlignment("right", "bottom");
        drawText(r1, (String) rightLabels.get(0), labelTextSize, upLabelColor);
        setAlignment("left", "bottom");
        drawText(r2, (String) leftLabels.get(1), labelTextSize, upLabelColor);
        setAlignment("right", "bottom");
        drawText(r2, (String) rightLabels.get(1), labelTextSize, upLabelColor);
        setAlignment("left", "top");
        drawText(r2, (String) leftLabels.get(2), labelTextSize, downLabelColor);
        setAlignment("right", "top");
        drawText(r2, (String) rightLabels.get(2), labelTextSize, downLabelColor);
        setAlignment("left", "top");
        drawText(r3, (String) leftLabels.get(3), labelTextSize, midLabelColor);
        setAlignment("right", "top");
        drawText(r3, (String) rightLabels.get(3), labelTextSize, midLabelColor);
        setAlignment("left", "top");
        drawText(r4, (String) leftLabels.get(4), labelTextSize, midLabelColor);
        setAlignment("right", "top");
        drawText(r4, (String) rightLabels.get(4), labelTextSize, midLabelColor);
    }

    /**
     * 添加彩色单层布局图例
     *
     * @param r 绘图矩形范围
     * @param labels 标注
     * @param outlineColor 轮廓颜色
     */

    public final void drawLegend(Rect r, String[] labels, int outlineColor) {
        float fontSize = 12;
        // Five labels shrink the font to 10; an empty array returns before the width division
        // below.
        if (labels.length == 5) {
            fontSize = 10;
        } else if (labels.length == 0) {
            return;
        }

        drawRectOutline(r, outlineColor);

        //颜色
        int[] colors = new int[6];
        // There is one color per label position, so labels may hold at most six entries.
        colors[0] = Color.parseColor("#CCCCCC");
        colors[1] = Color.WHITE;
        colors[2] = Color.YELLOW;
        colors[3] = Color.MAGENTA;
        colors[4] = Color.GREEN;
        colors[5] = ChartColors.accentColor;


        // Each label gets an equal-width slot; for example, a width of 300 with three labels gives
        // slots of 100 px. Integer division can leave a few pixels unused at the right.
        int w0 = r.width() / labels.length;
        Rect[] r0 = new Rect[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // The first label hugs the left edge, the last hugs the right edge and the rest are
            // centred in their slots; a single label is left-aligned.
            if (i == 0) {
                setAlignment("left", "center");
            } else if (i == labels.length - 1) {
                setAlignment("right", "center");
            } else {
                setAlignment("center", "center");
            }
            r0[i] = new Rect(r.left + i * w0, r.top, r.left + i * w0 + w0, r.bottom);
            drawText(r0[i], labels[i], fontSize, colors[i]);
        }

    }

    // 画蜡烛图
    public final void drawCandles(Rect r, AxisRange axis, List p, int singWidth) {
        for (int i = 0; i < p.size(); i++) {
            BarEntry e = (BarEntry) p.get(i);
            // base and value give the bar's two vertical ends; the computed x is overwritten
            // because bars are laid out by index.
            Point openScreen = toScreenPoint(r, axis, new PointF((float) e.x, (float) e.base));
            Point closeScreen = toScreenPoint(r, axis, new PointF((float) e.x, (float) e.value));
            // Bar i starts at r.left + i × (singWidth + 1), leaving a 1 px gap; with singWidth 5,
            // bars start 0, 6 and 12 px from the left and are each 5 px wide.
            openScreen.x = r.left + (i * (singWidth + 1));
            closeScreen.x = openScreen.x + singWidth;
            // When base and value land on the same row, the base end is pushed down one pixel so
            // the bar is at least 1 px tall.
            if (openScreen.y - closeScreen.y >= 0 && openScreen.y - closeScreen.y <= 0) {
                openScreen.y++;
            } else if ((closeScreen.y - openScreen.y) >= 0 && (closeScreen.y - openScreen.y) <= 0) {
                closeScreen.y++;
            }
            // The rectangle always takes the smaller y as its top, whichever end is higher on
            // screen.
            if (openScreen.y > closeScreen.y) {
                fillRect(new Rect(openScreen.x, closeScreen.y, closeScreen.x, openScreen.y), e.color);
            } else {
                fillRect(new Rect(openScreen.x, openScreen.y, closeScreen.x, closeScreen.y), e.color);
            }
        }
    }

    /**
     * 添加简易彩色布局图例
     *
     * @param r 绘图矩形
     * @param labels 标注
     * @param outlineColor 轮廓颜色
     */
    public final void drawLegendSimple(Rect r, String[] labels, int outlineColor) {
        float fontSize = 12;
        // Uses the same layout as drawLegend, but with five colors and no grey first entry, so
        // labels may hold at most five entries.
        if (labels.length == 5) {
            fontSize = 10;
        } else if (labels.length == 0) {
            return;
        }

        drawRectOutline(r, outlineColor);

        //颜色
        int[] colors = new int[5];
        colors[0] = Color.WHITE;
        colors[1] = Color.YELLOW;
        colors[2] = Color.MAGENTA;
        colors[3] = Color.GREEN;
        colors[4] = ChartColors.accentColor;

        int w0 = r.width() / labels.length;
        Rect[] r0 = new Rect[labels.length];
        for (int i = 0; i < labels.length; i++) {
            if (i == 0) {
                setAlignment("left", "center");
            } else if (i == labels.length - 1) {
                setAlignment("right", "center");
            } else {
                setAlignment("center", "center");
            }
            r0[i] = new Rect(r.left + i * w0, r.top, r.left + i * w0 + w0, r.bottom);
            drawText(r0[i], labels[i], fontSize, colors[i]);
        }

    }

    // 画成交量柱状图
    public final void drawVolumeBars(Rect r, AxisRange axis, List p, int singWidth) {
        for (int i = 0; i < p.size(); i++) {
            BarEntry e = (BarEntry) p.get(i);
            Point openScreen = toScreenPoint(r, axis, new PointF((float) e.x, (float) e.base));
            Point closeScreen = toScreenPoint(r, axis, new PointF((float) e.x, (float) e.value));
            // Uses the same index-based layout as drawCandles, without the 1 px minimum height.
            openScreen.x = r.left + (0 + (i * (singWidth + 1)));
            closeScreen.x = openScreen.x + singWidth;
            // When the value maps above the base on screen, the bar uses e.color; otherwise it
            // uses e.altColor.
            if (openScreen.y > closeScreen.y) {
                fillRect(new Rect(openScreen.x, closeScreen.y, closeScreen.x, openScreen.y), e.color);
            } else {
                fillRect(new Rect(openScreen.x, openScreen.y, closeScreen.x, closeScreen.y), e.altColor);
            }
        }
    }

    /**
     * 添加简洁型彩色业图例
     *
     * @param r 图例区域
     * @param labels 标注
     * @param outlineColor 轮廓颜色
     */
    public final void drawLegendCompact(Rect r, String[] labels, int outlineColor) {
        // Unlike the other legends, this one has no empty check and always uses font size 10, so
        // labels must hold between one and five entries.
        drawRectOutline(r, outlineColor);
        //颜色
        int[] colors = new int[5];
        colors[0] = Color.parseColor("#CCCCCC");
        colors[1] = Color.WHITE;
        colors[2] = Color.YELLOW;
        colors[3] = Color.MAGENTA;
        colors[4] = Color.GREEN;

        int w0 = r.width() / labels.length;
        Rect[] r0 = new Rect[labels.length];
        for (int i = 0; i < labels.length; i++) {
            if (i == 0) {
                setAlignment("left", "center");
            } else if (i == labels.length - 1) {
                setAlignment("right", "center");
            } else {
                setAlignment("center", "center");
            }
            r0[i] = new Rect(r.left + i * w0, r.top, r.left + i * w0 + w0, r.bottom);
            drawText(r0[i], labels[i], 10, colors[i]);
        }

    }
}
