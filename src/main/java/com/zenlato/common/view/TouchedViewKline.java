/*
 * Draws the crosshair overlay for one selected candlestick bar, using only public fields the
 * caller sets beforehand. The overlay has a legend strip for the main indicator and one for the
 * sub indicator, each showing the values at that bar. It adds a vertical and a horizontal line
 * through lineX and lineY, and a rounded info box listing date, prices, volume and percent change.
 * Vertical positions are fractions of the height in fifteenths: main legend 0 to 1/15, sub legend
 * 10/15 to 11/15, info box from 1/15 down. The time string's length picks the layout: 12
 * characters give date and time rows, 8 give a date row and possibly an ex-rights note box.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.AppRes;
import com.zenlato.common.view.model.KLineBar;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.graphic.StockChart;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.Formats;
import com.zenlato.util.Screen;
import com.zenlato.util.TechnicalParams;
import com.zenlato.util.TrendColor;

import java.util.ArrayList;
import java.util.List;

public class TouchedViewKline extends View {
    /**
     * Base text size before density scaling; drawText always receives this unscaled value, while
     * cellSize holds the scaled one.
     */
    int textSize = 12;
    /**
     * Layout unit for row height and column widths, reset on every draw to round(textSize *
     * density); for example 12 at density 2 gives 24.
     */
    int cellSize = textSize;
    public boolean showMarks;
    /**
     * When false the info box hugs the right edge; when true it is drawn at the left edge.
     */
    public boolean rightAligned;
    /**
     * Reference price for the percent change and for colouring each price; a negative value means
     * no reference and the change shows as " -".
     */
    public float prevClose;
    /**
     * Must be set before the view draws, since onDraw reads it without a null check.
     */
    public KLineBar kline;
    /**
     * Passed to Formats.isFund to choose three or two decimal places for prices.
     */
    public String stockType;
    /**
     * Either IndicatorNames.ma, or the name of a string resource holding the comma-separated line
     * names for that indicator.
     */
    public String mainIndicatorType;
    /**
     * Values at the selected bar for each main indicator line, read by index with y as the value;
     * entries may be null, and a null list skips the main legend.
     */
    public List maPoints;
    public String subIndicatorType;
    /**
     * Same role as maPoints for the sub indicator; a null list skips the sub legend and its strip
     * fill.
     */
    public List subPoints;
    /**
     * Crosshair position in view pixels; lineX sets the vertical line and lineY the horizontal
     * one.
     */
    public float lineX;
    public float lineY;

    /**
     * Reloaded from resources on every draw and used as the second colour of every rounded box.
     */
    int panelColor;
    /**
     * Base spacing before scaling; padding is recomputed from it on each draw.
     */
    int baseSpacing = 5;
    int padding = baseSpacing;
    int fillColor = Color.parseColor("#eeffffff");//半透明的白色
    int lineColor = Color.parseColor("#88ffffff");//半透明的白色

    /**
     * Both change fields are recomputed from prevClose and the bar's close on every draw before
     * the info box uses them.
     */
    private String changeText;
    private int changeColor;

    private Context context;

    public TouchedViewKline(Context context) {
        super(context);
        this.context = context;
    }

    public TouchedViewKline(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
    }

    public TouchedViewKline(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        this.context = context;
    }

    /**
     * 按证券类型选择小数位数
     */
    private String formatValue(float value) {
        // Funds get three decimals and everything else two; for example 1.2345 shows as 1.235 or
        // 1.23 under the usual half-even rounding.
        return Formats.isFund(stockType) ? Formats.threeDecimalFormat.format(value) : Formats.twoDecimalFormat.format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // tabSelectedColor is the text colour for every legend drawn below.
        panelColor = getResources().getColor(AppRes.panelColor);
        int tabSelectedColor = getResources().getColor(AppRes.legendTextColor);

        float density = Screen.getDensity();
        // At density 1.5 this gives cellSize round(18) = 18 and padding round(7.5) = 8.
        cellSize = Math.round(textSize * density);
        padding = Math.round(baseSpacing * density);

        float high = kline.getHigh();
        float low = kline.getLow();
        float open = kline.getOpen();
        float close = kline.getClose();
        long volume = kline.getVolume();
        String date = kline.getTime();

        StockChart chart = new StockChart(canvas);
        // Main legend strip from y = 1 to height/15 in integer math; a height of 600 gives 1 to
        // 40.
        Rect rect = new Rect(0, 1, width - 1, height * 1 / 15);

        //draw main indicator:
        List l;
        if (maPoints != null) {
            l = maPoints;
            chart.fillRect(rect, getResources().getColor(AppRes.panelColor));
            if (IndicatorNames.ma.equals(mainIndicatorType)) {
                // The parameter string is split on commas, and each period is paired by index with
                // l.get(i), so the point list needs at least as many entries as periods or get
                // throws; for example "5,10,20" yields up to MA5, MA10 and MA20.
                String maIndices[] = TechnicalParams.getString(context, mainIndicatorType).split(",");
                List list = new ArrayList();
                for (int i = 0; i < maIndices.length; i++) {
                    PointF pt = (PointF) l.get(i);
                    // Null points are dropped rather than shown, so the MA legend can have fewer
                    // entries than periods.
                    if (pt != null) {
                        list.add("MA" + maIndices[i] + "=" + Formats.twoDecimalFormat.format(pt.y));
                    }
                }
                // Copies the collected labels into a String[] in the same order for
                // drawLegendSimple.
                String maNames[] = new String[list.size()];
                for (int i = 0; i < maNames.length; i++) {
                    maNames[i] = (String) list.get(i);
                }
                chart.drawLegendSimple(rect, maNames, tabSelectedColor);
            } else {
                //draw other indicators:
                int resId = getResources().getIdentifier(mainIndicatorType, "string", context.getPackageName());
                String namesBearyByYear[] = context.getString(resId).split(",");
                // Slot 0 holds the title and slots 1..n the lines, so names "A,B" give a length-3
                // array such as title, "A=1.23", "B= -".
                String argumentedMainIndicatorName[] = new String[namesBearyByYear.length + 1];
                //指标名称显示为：名称(参数)
                String arguments = TechnicalParams.getString(context, mainIndicatorType);
                // With parameters the title reads TYPE(params), for example "TYPE(12,26,9)"; with
                // none it is just the type name.
                argumentedMainIndicatorName[0] = arguments != null ? mainIndicatorType + "(" + arguments + ")" : mainIndicatorType;
                for (int j = 0; j < namesBearyByYear.length; j++) {
                    // Unlike the MA branch, a null point keeps its slot and shows a dash, so the
                    // array length never depends on missing values.
                    PointF pt = (PointF) l.get(j);
                    if (pt != null) {
                        argumentedMainIndicatorName[j + 1] = namesBearyByYear[j] + "=" + Formats.twoDecimalFormat.format(pt.y);
                    } else {
                        argumentedMainIndicatorName[j + 1] = namesBearyByYear[j] + "= -";//无记录时以“-”表示
                    }
                }

                chart.drawLegend(rect, argumentedMainIndicatorName, tabSelectedColor);
            }
        }

        //draw sub indicator:
        rect = new Rect(0, height * 10 / 15, width - 1, height * 11 / 15);
        if (subPoints != null) {
            l = subPoints;
            chart.fillRect(rect, getResources().getColor(AppRes.panelColor));
            if (IndicatorNames.cr.equals(subIndicatorType)) {
                // Same by-index pairing as the MA legend: index 0 is labelled CR with its
                // parameter, and later indices are labelled MA with theirs.
                String maIndices[] = TechnicalParams.getString(context, subIndicatorType).split(",");
                List list = new ArrayList();
                for (int i = 0; i < maIndices.length; i++) {
                    PointF pt = (PointF) l.get(i);
                    if (i == 0) {//显示CR指标
                        if (pt != null) {
                            list.add("CR" + maIndices[i] + "=" + Formats.twoDecimalFormat.format(pt.y));
                        }
                    } else if (pt != null) {
                        list.add("MA" + maIndices[i] + "=" + Formats.twoDecimalFormat.format(pt.y));
                    }
                }
                String maNames[] = new String[list.size()];
                for (int i = 0; i < maNames.length; i++) {
                    maNames[i] = (String) list.get(i);
                }
                chart.drawLegendSimple(rect, maNames, tabSelectedColor);
            } else {
                //draw other indicators:
                int resId = getResources().getIdentifier(subIndicatorType, "string", context.getPackageName());
                String namesBearyByYear[] = context.getString(resId).split(",");
                String argumentedSubIndicatorName[] = new String[namesBearyByYear.length + 1];
                //指标名称显示为：名称(参数)
                String arguments = TechnicalParams.getString(context, subIndicatorType);
                argumentedSubIndicatorName[0] = arguments != null ? subIndicatorType + "(" + arguments + ")" : subIndicatorType;
                // Volume averages are formatted as whole numbers and drawn with the compact
                // legend; every other sub indicator uses two decimals and the full legend.
                if (IndicatorNames.volMa.equals(subIndicatorType)) {
                    for (int j = 0; j < namesBearyByYear.length; j++) {
                        PointF pt = (PointF) l.get(j);
                        if (pt != null) {
                            argumentedSubIndicatorName[j + 1] = namesBearyByYear[j] + "=" + Formats.integerFormat.format(pt.y);
                        } else {
                            argumentedSubIndicatorName[j + 1] = namesBearyByYear[j] + "= -";//无记录时以“-”表示
                        }
                    }
                    chart.drawLegendCompact(rect, argumentedSubIndicatorName, tabSelectedColor);
                } else {
                    for (int j = 0; j < namesBearyByYear.length; j++) {
                        PointF pt = (PointF) l.get(j);
                        if (pt != null) {
                            argumentedSubIndicatorName[j + 1] = namesBearyByYear[j] + "=" + Formats.twoDecimalFormat.format(pt.y);
                        } else {
                            argumentedSubIndicatorName[j + 1] = namesBearyByYear[j] + "= -";//无记录时以“-”表示
                        }
                    }
                    chart.drawLegend(rect, argumentedSubIndicatorName, tabSelectedColor);
                }
            }
        }

        chart.setAlignment("left", "center");
        //竖线：主图区域与副图区域各画一段
        chart.drawLine(lineX, height * 1 / 15, lineX, height * 9 / 15, lineColor);
        chart.drawLine(lineX, height * 11 / 15, lineX, height, lineColor);
        //横线
        chart.drawLine(1, lineY, width - 1, lineY, lineColor);

        int infoColor=Color.parseColor("#ffffff");//白色

        //涨跌幅 = (收盘 - 前收) / 前收 * 100
        if (prevClose < 0) {
            changeText = " -";
            // With no reference price the change is coloured as for a zero change.
            changeColor = ColorUtil.parseColor(TrendColor.colorOf(0.0));
        } else {
            float change = (kline.getClose() - prevClose) / prevClose * 100;
            changeText = Formats.twoDecimalFormat.format(change) + "%";
            changeColor = ColorUtil.parseColor(TrendColor.colorOf(change));
        }

        // The info box starts just below the main legend strip.
        int topPadding = height * 1 / 15;

        //12位：yyyyMMddHHmm
        if (date.length() == 12) {
            StringBuffer datebuf = new StringBuffer();
            // Splits yyyyMMddHHmm into "yyyy-MM-dd" for the date row and "HH:mm" for the time row.
            datebuf.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6, 8));
            StringBuffer timebuf = new StringBuffer();
            timebuf.append(date.substring(8, 10)).append(":").append(date.substring(10, 12));
            if (!rightAligned) {
                // Box is 9 cells wide against the right edge and 8 rows tall plus two paddings;
                // with width 480, cellSize 24, padding 10 and topPadding 40 it spans x 254 to 470
                // and y 50 to 332.
                RectF box = new RectF(width - cellSize * 9 - padding, padding + topPadding, width - padding, (cellSize + padding) * 8 + padding * 2 + topPadding);
                chart.drawRoundedBox(box, fillColor, panelColor);

                Rect rectsLeft[] = new Rect[8];
                Rect rectsRight[] = new Rect[8];
                for (int i = 0; i < 8; i++) {
                    // Rows 0 to 5 use a 3-cell label column; rows 6 and 7 (volume and change) have
                    // longer labels, so their label column widens to 4 cells and the value column
                    // narrows.
                    if (i <= 5) {
                        // Row i spans padding + (cellSize + padding) * i + topPadding down by one
                        // cellSize + padding; with the numbers above, row 0 is y 50 to 84 and row
                        // 1 is y 84 to 118.
                        rectsLeft[i] = new Rect(width - cellSize * 9 - padding, padding + (cellSize + padding) * i + topPadding, width - cellSize * 6 - padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                        rectsRight[i] = new Rect(width - cellSize * 6 - padding, padding + (cellSize + padding) * i + topPadding, width - padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                    } else {
                        rectsLeft[i] = new Rect(width - cellSize * 9 - padding, padding + (cellSize + padding) * i + topPadding, width - cellSize * 5 - padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                        rectsRight[i] = new Rect(width - cellSize * 5 - padding, padding + (cellSize + padding) * i + topPadding, width - padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                    }
                }
                chart.drawText(rectsLeft[0], " 日期 :", textSize, infoColor);
                chart.drawText(rectsLeft[1], " 时间 :", textSize, infoColor);
                chart.drawText(rectsLeft[2], " 开盘 :", textSize, infoColor);
                chart.drawText(rectsLeft[3], " 最高 :", textSize, infoColor);
                chart.drawText(rectsLeft[4], " 最低 :", textSize, infoColor);
                chart.drawText(rectsLeft[5], " 收盘 :", textSize, infoColor);
                chart.drawText(rectsLeft[6], " 成交量 :", textSize, infoColor);
                chart.drawText(rectsLeft[7], " 涨跌幅 :", textSize, infoColor);

                chart.drawText(rectsRight[0], " " + datebuf.toString(), textSize, infoColor);
                chart.drawText(rectsRight[1], " " + timebuf.toString(), textSize, infoColor);
                // Each price is coloured by comparing it with prevClose through
                // TrendColor.colorOf, so a rise and a fall from the previous close get different
                // colours.
                chart.drawText(rectsRight[2], " " + formatValue(open), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, open)));
                chart.drawText(rectsRight[3], " " + formatValue(high), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, high)));
                chart.drawText(rectsRight[4], " " + formatValue(low), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, low)));
                chart.drawText(rectsRight[5], " " + formatValue(close), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, close)));

                // Volume is written with Chinese magnitude units in a fixed colour, whatever the
                // price trend.
                chart.drawText(rectsRight[6], " " + ChineseUnitFormatter.format(volume), textSize, ColorUtil.parseColor("#ffff00"));
                chart.drawText(rectsRight[7], " " + changeText, textSize, changeColor);
            } else {
                // Mirror of the right-edge layout: the box spans x from padding to cellSize * 9 +
                // padding, with the same rows and heights.
                RectF box = new RectF(padding, padding + topPadding, cellSize * 9 + padding, (cellSize + padding) * 8 + padding * 2 + topPadding);
                chart.drawRoundedBox(box, fillColor, panelColor);

                Rect rectsLeft[] = new Rect[8];
                Rect rectsRight[] = new Rect[8];
                for (int i = 0; i < 8; i++) {
                    if (i <= 5) {
                        // Same column split as the right-edge layout, measured from the left
                        // padding: 3 label cells for rows 0 to 5 and 4 for rows 6 and 7.
                        rectsLeft[i] = new Rect(padding, padding + (cellSize + padding) * i + topPadding, cellSize * 3 + padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                        rectsRight[i] = new Rect(cellSize * 3 + padding, padding + (cellSize + padding) * i + topPadding, cellSize * 9 + padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                    } else {
                        rectsLeft[i] = new Rect(padding, padding + (cellSize + padding) * i + topPadding, cellSize * 4 + padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                        rectsRight[i] = new Rect(cellSize * 4 + padding, padding + (cellSize + padding) * i + topPadding, cellSize * 9 + padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                    }
                }
                chart.drawText(rectsLeft[0], " 日期 :", textSize, infoColor);
                chart.drawText(rectsLeft[1], " 时间 :", textSize, infoColor);
                chart.drawText(rectsLeft[2], " 开盘 :", textSize, infoColor);
                chart.drawText(rectsLeft[3], " 最高 :", textSize, infoColor);
                chart.drawText(rectsLeft[4], " 最低 :", textSize, infoColor);
                chart.drawText(rectsLeft[5], " 收盘 :", textSize, infoColor);
                chart.drawText(rectsLeft[6], " 成交量 :", textSize, infoColor);
                chart.drawText(rectsLeft[7], " 涨跌幅 :", textSize, infoColor);

                chart.drawText(rectsRight[0], " " + datebuf.toString(), textSize, infoColor);
                chart.drawText(rectsRight[1], " " + timebuf.toString(), textSize, infoColor);
                chart.drawText(rectsRight[2], " " + formatValue(open), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, open)));
                chart.drawText(rectsRight[3], " " + formatValue(high), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, high)));
                chart.drawText(rectsRight[4], " " + formatValue(low), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, low)));
                chart.drawText(rectsRight[5], " " + formatValue(close), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, close)));

                chart.drawText(rectsRight[6], " " + ChineseUnitFormatter.format(volume), textSize, ColorUtil.parseColor("#ffff00"));
                chart.drawText(rectsRight[7], " " + changeText, textSize, changeColor);
            }
        } else if (date.length() == 8) {
            StringBuffer datebuf = new StringBuffer();
            // Daily bars have no time row, so the box has 7 rows and the label column widens from
            // row 5 (volume) instead of row 6.
            datebuf.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6, 8));
            if (!rightAligned) {
                // Seven rows tall; with cellSize 24, padding 10 and topPadding 40 the bottom is 34
                // * 7 + 20 + 40 = 298.
                RectF box = new RectF(width - cellSize * 9 - padding, padding + topPadding, width - padding, (cellSize + padding) * 7 + padding * 2 + topPadding);
                chart.drawRoundedBox(box, fillColor, panelColor);
                Rect rectsLeft[] = new Rect[7];
                Rect rectsRight[] = new Rect[7];
                for (int i = 0; i < 7; i++) {
                    if (i <= 4) {
                        rectsLeft[i] = new Rect(width - cellSize * 9 - padding, padding + (cellSize + padding) * i + topPadding, width - cellSize * 6 - padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                        rectsRight[i] = new Rect(width - cellSize * 6 - padding, padding + (cellSize + padding) * i + topPadding, width - padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                    } else {
                        rectsLeft[i] = new Rect(width - cellSize * 9 - padding, padding + (cellSize + padding) * i + topPadding, width - cellSize * 5 - padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                        rectsRight[i] = new Rect(width - cellSize * 5 - padding, padding + (cellSize + padding) * i + topPadding, width - padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                    }
                }
                chart.drawText(rectsLeft[0], " 日期 :", textSize, infoColor);
                chart.drawText(rectsLeft[1], " 开盘 :", textSize, infoColor);
                chart.drawText(rectsLeft[2], " 最高 :", textSize, infoColor);
                chart.drawText(rectsLeft[3], " 最低 :", textSize, infoColor);
                chart.drawText(rectsLeft[4], " 收盘 :", textSize, infoColor);
                chart.drawText(rectsLeft[5], " 成交量 :", textSize, infoColor);
                chart.drawText(rectsLeft[6], " 涨跌幅 :", textSize, infoColor);

                chart.drawText(rectsRight[0], " " + datebuf.toString(), textSize, infoColor);
                chart.drawText(rectsRight[1], " " + formatValue(open), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, open)));
                chart.drawText(rectsRight[2], " " + formatValue(high), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, high)));
                chart.drawText(rectsRight[3], " " + formatValue(low), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, low)));
                chart.drawText(rectsRight[4], " " + formatValue(close), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, close)));

                chart.drawText(rectsRight[5], " " + ChineseUnitFormatter.format(volume), textSize, ColorUtil.parseColor("#ffff00"));
                chart.drawText(rectsRight[6], " " + changeText, textSize, changeColor);

                // The ex-rights note exists only for 8-character dates, and only when the bar is
                // marked and markText is non-empty.
                if (kline.marked) {//除权数据体现
                    if (kline.markText != null && !"".equals(kline.markText)) {
                        //权息提示框显示在信息框下方，宽度随文字长度向左扩展，左边界不小于2
                        int infoCharNum = kline.markText.length() - 2;
                        float realBoxLeft = box.left;
                        float boxLeft = box.right - infoCharNum * cellSize;
                        if (boxLeft <= realBoxLeft) {
                            if (boxLeft < 2) {
                                realBoxLeft = 2;
                            } else {
                                realBoxLeft = boxLeft;
                            }
                        }
                        // Starts 5 px below the info box and is 15 px plus two cells tall; these
                        // pixel offsets are not scaled by density.
                        RectF infoBox = new RectF(realBoxLeft, box.bottom + 5, box.right, box.bottom + 20 + cellSize * 2);
                        chart.drawRoundedBox(infoBox, fillColor, panelColor);

                        // The title takes the upper half and the note text the lower half, which
                        // ends 3 * density above the box bottom; both are inset 2 px from the
                        // box's left edge.
                        Rect titleRect = new Rect((int) (realBoxLeft + 2), (int) infoBox.top, (int) infoBox.right, (int) ((infoBox.bottom - infoBox.top) / 2f + infoBox.top));
                        Rect infoRect = new Rect((int) (realBoxLeft + 2), titleRect.bottom, (int) infoBox.right, (int) (infoBox.bottom - density * 3));
                        //格式化权息日期
                        String tmpDate = kline.markTime;
                        StringBuffer tdatebuf = new StringBuffer();
                        tdatebuf.append(tmpDate.substring(0, 4)).append("-").append(tmpDate.substring(4, 6)).append("-").append(tmpDate.substring(6, 8));
                        //标头
                        chart.drawText(titleRect, "权息：" + tdatebuf.toString(), textSize, infoColor);
                        //除权信息
                        chart.drawText(infoRect, kline.markText, textSize, infoColor);
                    }
                }
            } else {
                // Left-edge mirror of the daily layout, with the same 7 rows and the same column
                // split from row 5.
                RectF box = new RectF(padding, padding + topPadding, cellSize * 9 + padding, (cellSize + padding) * 7 + padding * 2 + topPadding);
                chart.drawRoundedBox(box, fillColor, panelColor);
                Rect rectsLeft[] = new Rect[7];
                Rect rectsRight[] = new Rect[7];
                for (int i = 0; i < 7; i++) {
                    if (i <= 4) {
                        rectsLeft[i] = new Rect(padding, padding + (cellSize + padding) * i + topPadding, cellSize * 3 + padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                        rectsRight[i] = new Rect(cellSize * 3 + padding, padding + (cellSize + padding) * i + topPadding, cellSize * 9 + padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                    } else {
                        rectsLeft[i] = new Rect(padding, padding + (cellSize + padding) * i + topPadding, cellSize * 4 + padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                        rectsRight[i] = new Rect(cellSize * 4 + padding, padding + (cellSize + padding) * i + topPadding, cellSize * 9 + padding, padding + (cellSize + padding) * (i + 1) + topPadding);
                    }
                }
                chart.drawText(rectsLeft[0], " 日期 :", textSize, infoColor);
                chart.drawText(rectsLeft[1], " 开盘 :", textSize, infoColor);
                chart.drawText(rectsLeft[2], " 最高 :", textSize, infoColor);
                chart.drawText(rectsLeft[3], " 最低 :", textSize, infoColor);
                chart.drawText(rectsLeft[4], " 收盘 :", textSize, infoColor);
                chart.drawText(rectsLeft[5], " 成交量 :", textSize, infoColor);
                chart.drawText(rectsLeft[6], " 涨跌幅 :", textSize, infoColor);

                chart.drawText(rectsRight[0], " " + datebuf.toString(), textSize, infoColor);
                chart.drawText(rectsRight[1], " " + formatValue(open), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, open)));
                chart.drawText(rectsRight[2], " " + formatValue(high), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, high)));
                chart.drawText(rectsRight[3], " " + formatValue(low), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, low)));
                chart.drawText(rectsRight[4], " " + formatValue(close), textSize, ColorUtil.parseColor(TrendColor.colorOf(prevClose, close)));

                chart.drawText(rectsRight[5], " " + ChineseUnitFormatter.format(volume), textSize, ColorUtil.parseColor("#ffff00"));
                chart.drawText(rectsRight[6], " " + changeText, textSize, changeColor);

                if (kline.marked) {//除权数据体现
                    if (kline.markText != null && !"".equals(kline.markText)) {
                        //权息提示框显示在信息框下方，宽度随文字长度向右扩展，右边界不超过width - 2
                        int infoCharNum = kline.markText.length() - 1;
                        float realBoxRight = box.right;
                        float boxRight = box.left + infoCharNum * cellSize;
                        if (boxRight >= realBoxRight) {
                            if (boxRight > width - 2) {
                                realBoxRight = width - 2;
                            } else {
                                realBoxRight = boxRight;
                            }
                        }
                        // Same vertical placement as the right-edge note box, but anchored at
                        // box.left, so it grows rightward instead.
                        RectF infoBox = new RectF(box.left, box.bottom + 5, realBoxRight, box.bottom + 20 + cellSize * 2);
                        chart.drawRoundedBox(infoBox, fillColor, panelColor);

                        Rect titleRect = new Rect((int) (infoBox.left + 2), (int) infoBox.top, (int) infoBox.right, (int) ((infoBox.bottom - infoBox.top) / 2f + infoBox.top));
                        Rect infoRect = new Rect((int) (infoBox.left + 2), titleRect.bottom, (int) infoBox.right, (int) (infoBox.bottom - density * 3));
                        //格式化权息日期
                        String tmpDate = kline.markTime;
                        StringBuffer tdatebuf = new StringBuffer();
                        tdatebuf.append(tmpDate.substring(0, 4)).append("-").append(tmpDate.substring(4, 6)).append("-").append(tmpDate.substring(6, 8));
                        //标头
                        chart.drawText(titleRect, "权息：" + tdatebuf.toString(), textSize, infoColor);
                        //除权信息
                        chart.drawText(infoRect, kline.markText, textSize, infoColor);
                    }
                }
            }
        }
    }
}
