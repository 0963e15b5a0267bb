/*
 * Computes chart indicator series from an ordered list of KLineBar price bars, with one static
 * method per indicator and no shared state. Each public method takes the bars plus an int array of
 * periods and returns a List of Lists of PointF, where x is the bar index and y is the indicator
 * value, so each filled inner list lines up with the input bars. Most windows are trailing: a bar
 * combines itself with up to period-1 earlier bars, so the first bars use shorter windows instead
 * of being skipped. Private helpers supply the trailing means and recursive smoothers that the
 * public methods chain together; MACD, for example, feeds its difference line into an exponential
 * smoother.
 */
package com.zenlato.common.view;

import android.graphics.PointF;

import com.zenlato.common.view.model.KLineBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标计算帮助类
 */
public final class StockIndicators {
	/*
	 * MA
	 */
	public static List movingAverages(List datas, int[] periods) {
		// 因为可以同时支持多条MA指标,而所以是二维数组
		List tempList = new ArrayList();

		// 分别利用多个时间周期的长短计算MA数据
		for (int j = 0; j < periods.length; j++) {
			// One inner list is created for each period, even a zero one, so result index j always
			// matches periods[j]; a zero period leaves its list empty.
			List dataList = new ArrayList();
			tempList.add(dataList);

			if (periods[j] == 0) {
				continue;
			}

			// 计算每一个时间军线数据时，需要遍历整个数据列表
			for (int i = 0; i < datas.size(); i++) {

				PointF pf = new PointF();
				pf.x = i;// 这里x是数组循环索引的值
				// 用于存储总共天数的收盘价
				double temp = ((KLineBar) datas.get(i)).close;
				// 总天数计数器
				int count = 1;
				// 向前计算n天的均线价均值，这里的n用周期值确定
				for (int z = i - 1; z >= 0 && z > i - periods[j]; z--) {
					// The loop walks back from i-1 while z stays above i - period, so the window
					// holds at most period bars including bar i; e.g. period 5 at i = 2 sums bars
					// 0..2 and count ends at 3.
					temp += ((KLineBar) datas.get(z)).close;
					count++;
				}

				// Dividing by count rather than by the period keeps the first bars as true
				// averages of the closes that exist, instead of pulling them toward zero.
				pf.y = (float) (temp / count);
				dataList.add(pf);
			}

		}

		return tempList;
	}

	/**
	 * Returns the same trailing close average as movingAverages for a single period, but as a
	 * float array indexed by bar, which bollingerBands and dma read directly. A period of 0 or 1
	 * skips the inner loop, so each entry equals its own close.
	 */
	private static float[] closeAverages(List datas, int period) {
		// 定义均值数组
		float[] temp = new float[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			// 用于存储总共天数的收盘价
			double dd = ((KLineBar) datas.get(i)).close;
			// 总天数计数器
			int count = 1;

			// 向前计算n天的均线价均值，这里的n用周期值确定
			for (int j = i - 1; j >= 0 && j > i - period; j--) {
				dd += ((KLineBar) datas.get(j)).close;
				count++;
			}
			temp[i] = (float) (dd / count);
		}

		return temp;
	}

	/*
	 * BOLL
	 */
	public static List bollingerBands(List datas, int[] periods) {

		// Only periods[0] is read, and the result is [middle, upper, lower] with one point per bar
		// in each list. The first bar is read unconditionally, so an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		int period = periods[0];

		List tempList = new ArrayList();

		List middleList = new ArrayList();
		List upperList = new ArrayList();
		List lowerList = new ArrayList();

		tempList.add(middleList);
		tempList.add(upperList);
		tempList.add(lowerList);

		float[] closeAverage = closeAverages(datas, period);

		PointF pf = new PointF();
		PointF pf2 = new PointF();
		PointF pf3 = new PointF();

		pf3.x = 0;
		pf2.x = 0;
		pf.x = 0;
		// Bar 0 gets all three bands at its close with zero width, because the deviation loop
		// starts at bar 1.
		pf3.y = pf2.y = pf.y = ((KLineBar) datas.get(0)).close;

		middleList.add(pf);
		upperList.add(pf2);
		lowerList.add(pf3);

		for (int i = 1; i < datas.size(); i++) {
			pf = new PointF();
			pf2 = new PointF();
			pf3 = new PointF();

			pf3.x = i;
			pf2.x = i;
			pf.x = i;

			// 先计算m*n的标准差
			float stdev = 0;
			// 用于存储总共天数的收盘价
			double dd = java.lang.Math.pow(((KLineBar) datas.get(i)).close
					- closeAverage[i], 2);
			// 总天数计数器
			int count = 1;
			// 向前计算n天的均线价均值，这里的n用周期值确定
			for (int j = i - 1; j >= 0 && j > i - period; j--) {
				// Squared distances are measured from the current bar's average closeAverage[i]
				// across the same trailing window, giving a population standard deviation. Example
				// with period 2 and closes 10 then 12: average 11, squares 1 + 1 = 2, divided by
				// count 2 gives 1, and the root is 1.
				dd += java.lang.Math.pow(((KLineBar) datas.get(j)).close
						- closeAverage[i], 2);
				count++;
			}

			// count starts at 1, so this test always passes; the bands sit two deviations either
			// side of the average, 13 and 9 in the example above.
			if (count != 0) {
				stdev = (float) java.lang.Math.sqrt(dd / count);
			}

			pf.y = closeAverage[i];
			pf2.y = closeAverage[i] + 2 * stdev;
			pf3.y = closeAverage[i] - 2 * stdev;

			middleList.add(pf);
			upperList.add(pf2);
			lowerList.add(pf3);
		}

		return tempList;
	}

	/*
	 *MACD 
	 */
	public static List macd(List datas, int[] periods) {
		// Reads three periods: fast, slow and signal. The result is [difference, signal line,
		// histogram].
		int shortPeriod = periods[0];
		int longPeriod = periods[1];
		int sunPeriod = periods[2];

		List tempList = new ArrayList();
		List diffList = new ArrayList();
		tempList.add(diffList);

		// 短期指数平均值
		List diff1 = linearWeightedAverage(datas, shortPeriod);
		// 长期指数平均值
		List diff2 = linearWeightedAverage(datas, longPeriod);
		// 差离值
		for (int i = 0; i < datas.size(); i++) {
			PointF pf = new PointF();
			pf.x = i;
			// Fast smoothed close minus slow smoothed close; both helper lists hold one point per
			// bar, so index i is valid for both.
			pf.y = ((PointF) diff1.get(i)).y - ((PointF) diff2.get(i)).y;

			diffList.add(pf);
		}

		// 讯号线
		List dea = weightedSeries(diffList, sunPeriod);
		// The signal line smooths the difference line with the same 2/(n+1) weighting that was
		// applied to the closes.
		tempList.add(dea);

		List bar = new ArrayList();
		tempList.add(bar);

		for (int i = 0; i < datas.size(); i++) {
			PointF pf = new PointF();
			pf.x = i;
			pf.y = ((PointF) diffList.get(i)).y - ((PointF) dea.get(i)).y;
			// The histogram is twice the difference minus the signal; e.g. difference 0.8 and
			// signal 0.5 give 0.6.
			pf.y *= 2;

			bar.add(pf);
		}

		return tempList;
	}

	/*
	 * 收盘价的指数平均，MACD使用
	 */
	private static List linearWeightedAverage(List datas, int period) {
		List tempList = new ArrayList();
		PointF pf = new PointF();
		pf.x = 0;
		// Seeds the recursion with the first close, so an empty list throws here. Each later value
		// is (2*close + (period-1)*previous)/(period+1), which equals an exponential average with
		// weight 2/(period+1); e.g. period 12, previous 10 and close 13 give (26 + 110)/13 ≈
		// 10.46.
		pf.y = ((KLineBar) datas.get(0)).close;

		tempList.add(pf);

		// -------------------------- 计算公式 ----------------------------
		float temp = pf.y;
		for (int i = 1; i < datas.size(); i++) {
			PointF pfTemp = new PointF();
			temp = (2 * ((KLineBar) datas.get(i)).close + (period - 1) * temp)
					/ (period + 1);
			pfTemp.x = i;
			pfTemp.y = temp;
			tempList.add(pfTemp);
		}

		return tempList;
	}

	/*
	 * EMA
	 */
	private static List exponentialAverage(List datas, int period) {
		List tempList = new ArrayList();
		// 依赖于计算方法的要求，要先对第一个数据进行单独处理
		PointF pf = new PointF();
		pf.x = 0;
		// Same recursion as linearWeightedAverage, written as previous + (close -
		// previous)*2/(period+1). The float cast keeps 2/(period+1) from becoming integer
		// division, which would give 0 for any period above 1.
		pf.y = ((KLineBar) datas.get(0)).close;

		tempList.add(pf);

		// -------------------------- 计算公式 ----------------------------
		float temp = pf.y;
		for (int i = 1; i < datas.size(); i++) {
			PointF pfTemp = new PointF();
			temp = temp + (((KLineBar) datas.get(i)).close - temp)
					* (2 / (float) (period + 1));

			pfTemp.x = i;
			pfTemp.y = temp;
			tempList.add(pfTemp);
		}

		return tempList;
	}

	/*
	 * SMA 平滑，Y=(X+(N-1)*Y')/N
	 */
	private static List weightedAverage(List datas, int period) {
		List tempList = new ArrayList();

		PointF pf = new PointF();
		pf.x = 0;
		// Unlike the exponential helpers, the seed is the first value divided by period, not the
		// value itself. Each later point is (X + (period-1)*previous)/period; e.g. period 3, first
		// value 90 and next 60 give a seed of 30 and then (60 + 60)/3 = 40.
		pf.y = ((PointF) datas.get(0)).y * 1 / (float) (period);

		tempList.add(pf);

		// -------------------------- 计算公式 ----------------------------
		for (int i = 1; i < datas.size(); i++) {

			PointF pfTemp = new PointF();
			pfTemp.x = i;
			// The previous smoothed point is read back from tempList, so points must be appended
			// strictly in index order.
			pfTemp.y = (1 * ((PointF) datas.get(i)).y + (period - 1)
					* ((PointF) tempList.get(i - 1)).y)
					/ (float) (period);

			tempList.add(pfTemp);
		}
		return tempList;
	}

	/**
	 * Applies the exponential recursion of exponentialAverage to the y values of a point list
	 * instead of to bar closes; trix chains it twice after the close-based pass.
	 */
	private static List exponentialSeries(List datas, int period) {
		List tempList = new ArrayList();
		// 依赖于计算方法的要求，要先对第一个数据进行单独处理
		PointF pf = new PointF();
		pf.x = 0;
		pf.y = ((PointF) datas.get(0)).y;

		tempList.add(pf);

		// -------------------------- 计算公式 ----------------------------
		float temp = pf.y;
		for (int i = 1; i < datas.size(); i++) {
			PointF pfTemp = new PointF();
			temp = temp + (((PointF) datas.get(i)).y - temp)
					* (2 / (float) (period + 1));

			pfTemp.x = i;
			pfTemp.y = temp;
			tempList.add(pfTemp);
		}

		return tempList;
	}

	/*
	 * EMA
	 */
	private static List weightedSeries(List datas, int period) {
		List tempList = new ArrayList();
		// 依赖于计算方法的要求，要先对第一个数据进行单独处理
		PointF pf = new PointF();
		pf.x = 0;
		pf.y = ((PointF) datas.get(0)).y;

		tempList.add(pf);

		// -------------------------- 计算公式 ----------------------------
		float temp = pf.y;
		for (int i = 1; i < datas.size(); i++) {
			PointF pfTemp = new PointF();
			// Same 2/(period+1) weighting in the combined form, used by macd for its signal line;
			// e.g. period 9, previous 1 and input 2 give (4 + 8)/10 = 1.2.
			temp = (2 * ((PointF) datas.get(i)).y + (period - 1) * temp)
					/ (float) (period + 1);

			pfTemp.x = i;
			pfTemp.y = temp;
			tempList.add(pfTemp);
		}

		return tempList;
	}

	/*
	 * 成交量均线
	 */
	public static List volumeAverages(List datas, int[] periods) {
		List tempList = new ArrayList();

		// 分别利用多个时间周期的长短计算MA数据
		for (int j = 0; j < periods.length; j++) {
			// Mirrors movingAverages but sums volume into a long; the empty list for a zero period
			// keeps result indexes aligned with periods.
			List dataList = new ArrayList();
			tempList.add(dataList);

			if (periods[j] == 0) {
				continue;
			}

			// 计算每一个时间军线数据时，需要遍历整个数据列表
			for (int i = 0; i < datas.size(); i++) {

				PointF pf = new PointF();
				pf.x = i;// 这里x是数组循环索引的值
				// 用于存储总共天数的成交量
				long temp = ((KLineBar) datas.get(i)).volume;
				// 总天数计数器
				int count = 1;
				// 向前计算n天的均量，这里的n用周期值确定
				for (int z = i - 1; z >= 0 && z > i - periods[j]; z--) {
					temp += ((KLineBar) datas.get(z)).volume;
					count++;
				}

				// temp and count are both integral, so the division truncates before the float
				// cast; e.g. volumes 10 and 15 over two bars give 12, not 12.5.
				pf.y = (float) (temp / count);
				dataList.add(pf);
			}

		}

		return tempList;
	}

	/*
	 * ARBR 人气意愿指标
	 */
	public static List moneyFlow(List datas, int[] periods) {
		// Only periods[0] is used. The returned list holds the BR series first and the AR series
		// second, in the order they are added above, not the order they are computed below.
		int period = periods[0];

		List tempList = new ArrayList();

		List closeList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);
		tempList.add(closeList);

		// AR
		for (int i = 0; i < datas.size(); i++) {
			// 最高价与开盘价之差、开盘价与最低价之差
			double temp = ((KLineBar) datas.get(i)).high
					- ((KLineBar) datas.get(i)).open;
			double temp2 = ((KLineBar) datas.get(i)).open
					- ((KLineBar) datas.get(i)).low;

			for (int z = i - 1; z >= 0 && z > i - period; z--) {
				temp += ((KLineBar) datas.get(z)).high
						- ((KLineBar) datas.get(z)).open;
				temp2 += ((KLineBar) datas.get(z)).open
						- ((KLineBar) datas.get(z)).low;
			}
			// AR divides the summed high-minus-open by the summed open-minus-low over the window
			// and multiplies by 100; e.g. one bar with high 12, open 10 and low 9 gives 2/1*100 =
			// 200. A zero denominator yields 0.
			float emv = 0;
			if (temp2 != 0.0) {
				emv = (float) (temp / temp2 * 100);
			}
			PointF pf = new PointF();
			pf.x = i;
			pf.y = emv;
			closeList.add(pf);
		}

		// BR
		for (int i = 0; i < datas.size(); i++) {

			// 昨天的收盘价，第一天取当日开盘价
			float temp3 = ((i - 1) >= 0) ? ((KLineBar) datas.get(i - 1)).close
					: ((KLineBar) datas.get(i)).open;
			// BR measures against the previous close, and the first bar has none, so it uses its
			// own open. Each side is clamped at zero before summing, so a bar whose low is above
			// the previous close adds nothing to the weak side.
			double temp = ((KLineBar) datas.get(i)).high - temp3;
			double temp4 = 0;
			if (temp < 0) {
				temp = 0;
			}
			double temp2 = temp3 - ((KLineBar) datas.get(i)).low;
			if (temp2 < 0) {
				temp2 = 0;
			}
			for (int z = i - 1; z >= 0 && z > i - period; z--) {
				// Each earlier bar in the window looks up its own previous close the same way,
				// falling back to its open at bar 0.
				temp3 = ((z - 1) >= 0) ? ((KLineBar) datas.get(z - 1)).close
						: ((KLineBar) datas.get(z)).open;
				temp4 = ((KLineBar) datas.get(z)).high - temp3;
				if (temp4 < 0) {
					temp4 = 0;
				}
				temp += temp4;

				temp4 = temp3 - ((KLineBar) datas.get(z)).low;
				if (temp4 < 0) {
					temp4 = 0;
				}
				temp2 += temp4;
			}

			float emv = 0;
			if (temp2 != 0.0) {
				emv = (float) (temp / temp2 * 100);
			}

			PointF pf = new PointF();
			pf.x = i;
			pf.y = emv;
			dataList.add(pf);
		}

		return tempList;
	}

	/*
	 * OBV
	 */
	public static List obv(List datas) {
		List tempList = new ArrayList();

		List dataList = new ArrayList();

		tempList.add(dataList);

		PointF pf = new PointF();
		pf.x = 0;
		// The first bar starts the running total at 0 because there is no earlier close to compare
		// it with.
		pf.y = 0;
		dataList.add(pf);

		// OBV=若当日收盘价>=前日收盘价，OBV=前日OBV+今日成交量
		// 若当日收盘价<前日收盘价，OBV=前日OBV-今日成交量
		for (int i = 1; i < datas.size(); i++) {
			long temp = 0;
			// An unchanged close counts as a rise, so its volume is added.
			if (((KLineBar) datas.get(i)).close >= ((KLineBar) datas.get(i - 1)).close) {
				// The running total is read back from the previous float point, and the cast to
				// long drops any fractional part.
				temp = (long) (((PointF) dataList.get(i - 1)).y + ((KLineBar) datas
						.get(i)).volume);
			} else {
				temp = (long) (((PointF) dataList.get(i - 1)).y - ((KLineBar) datas
						.get(i)).volume);
			}

			PointF pfTemp = new PointF();
			pfTemp.x = i;
			pfTemp.y = temp;
			dataList.add(pfTemp);
		}

		return tempList;
	}

	/*
	 * CCI 顺势指标
	 */
	public static List commodityChannelIndex(List datas, int[] periods) {
		List tempList = new ArrayList();
		List valueList = new ArrayList();

		tempList.add(valueList);

		float[] tempData = new float[datas.size()];
		float[] tempDataAverage = new float[datas.size()];

		// 形成以n日为周期的移动平均的数组
		for (int i = 0; i < datas.size(); i++) {
			KLineBar kLineBar = (KLineBar) datas.get(i);
			float temp = kLineBar.high + kLineBar.low;
			float temp2 = kLineBar.close + temp;

			// Typical price is (high + low + close)/3; the inner loop then averages it over the
			// trailing window of periods[0] bars.
			tempData[i] = temp2 / 3;

			float temp3 = tempData[i];
			int count = 1;

			for (int z = i - 1; z >= 0 && z > i - periods[0]; z--) {
				kLineBar = (KLineBar) datas.get(z);
				temp = kLineBar.high + kLineBar.low;
				temp2 = kLineBar.close + temp;

				temp3 += temp2 / 3;

				count++;
			}

			tempDataAverage[i] = temp3 / count;
		}

		// 形成平均绝对值
		for (int i = 0; i < datas.size(); i++) {
			float CR = 0;
			// Mean deviation measures every bar in the window against the current bar's average
			// tempDataAverage[i], not against each bar's own average.
			float dd = Math.abs(tempData[i] - tempDataAverage[i]);
			int count = 1;

			// 向前计算n天的绝对值，这里的n用周期值确定
			for (int j = i - 1; j >= 0 && j > i - periods[0]; j--) {
				dd += Math.abs(tempData[j] - tempDataAverage[i]);
				count++;
			}

			dd = dd / count;

			if (dd != 0) {
				// 200/3 equals 1/0.015. Example: typical price 12, average 10 and mean deviation 2
				// give 66.67*2/2 ≈ 66.67. A zero deviation, as on bar 0 where price equals its own
				// average, leaves 0.
				CR = (float) (200 / 3.0 * (tempData[i] - tempDataAverage[i]) / dd);
			}

			PointF pf = new PointF();
			pf.x = i;
			pf.y = CR;

			valueList.add(pf);
		}

		return tempList;
	}

	/*
	 * DMA 平行线差
	 */
	public static List dma(List datas, int[] periods) {
		// Reads the short, long and smoothing periods. The result is [short average minus long
		// average, trailing mean of that difference].
		int shortPeriod = periods[0];
		int longPeriod = periods[1];
		int smoothPeriod = periods[2];

		List tempList = new ArrayList();
		List ddList = new ArrayList();
		List amaList = new ArrayList();

		tempList.add(ddList);
		tempList.add(amaList);

		float[] shortAverage = closeAverages(datas, shortPeriod);
		float[] longAverage = closeAverages(datas, longPeriod);

		// 短期均线与长期均线之差
		for (int i = 0; i < shortAverage.length; i++) {
			PointF pf = new PointF();
			pf.x = i;
			// Both arrays come from closeAverages over the same bars, so they have equal length
			// and line up by index.
			pf.y = shortAverage[i] - longAverage[i];

			ddList.add(pf);
		}

		// 差值的移动平均
		for (int i = 0; i < ddList.size(); i++) {
			double temp = ((PointF) ddList.get(i)).y;
			int count = 1;

			for (int j = i - 1; j >= 0 && j > i - smoothPeriod; j--) {
				temp += ((PointF) ddList.get(j)).y;
				count++;
			}

			PointF pf = new PointF();
			pf.x = i;
			pf.y = (float) (temp / count);

			amaList.add(pf);
		}

		return tempList;
	}

	/*
	 * ROC
	 */
	public static List rateOfChange(List datas, int[] periods) {
		List tempList = new ArrayList();
		List dataList = new ArrayList();
		List dataList2 = new ArrayList();

		tempList.add(dataList);
		tempList.add(dataList2);

		for (int i = 0; i < datas.size(); i++) {
			PointF pf = new PointF();
			PointF pf2 = new PointF();
			pf.x = pf2.x = i;

			// (当日收盘价-N日前的收盘价)/N日前的收盘价*100
			KLineBar kLineBar = (KLineBar) datas.get(i);

			// The reference bar is period bars back, or bar 0 while i - period is not positive;
			// e.g. with period 12, bar 5 compares with bar 0 and bar 20 compares with bar 8.
			KLineBar kLineBar2 = (KLineBar) datas.get(0);
			if ((i - periods[0]) > 0) {
				kLineBar2 = (KLineBar) datas.get(i - periods[0]);
			}

			pf.y = (kLineBar.close - kLineBar2.close) / kLineBar2.close * 100;

			// 对ROC的移动平均
			double temp = pf.y;
			int count = 1;

			// 向前计算n天的均线价均值，这里的n用周期值确定
			for (int j = i - 1; j >= 0 && j > i - periods[1]; j--) {
				// Earlier ROC values are read from dataList, which already holds points 0..i-1
				// because the current point is appended only after this average. The current value
				// enters through the starting sum instead.
				temp += ((PointF) dataList.get(j)).y;
				count++;
			}

			pf2.y = (float) (temp / count);

			dataList.add(pf);
			dataList2.add(pf2);
		}

		return tempList;
	}

	/*
	 * BBI 多空指标
	 */
	public static List multiPeriodAverage(List datas, int[] periods) {
		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		int period1 = periods[0];
		int period2 = periods[1];
		int period3 = periods[2];
		// Exactly four periods are read. The inner loop reaches back at most periods[3] bars, so
		// another period can capture its mean only if it is no longer than periods[3].
		int period4 = periods[3];

		// 总的单位时间数量， 这里是数组索引的值
		for (int i = 0; i < datas.size(); i++) {
			// 用于存储总共天数的收盘价
			double dd = ((KLineBar) datas.get(i)).close;
			// 总天数计数器
			int count = 1;

			float mean1 = 0;
			float mean2 = 0;
			float mean3 = 0;
			float mean4 = 0;

			// n counts the periods not yet reached. Each time the growing bar count equals one of
			// the periods, the running sum divided by that period is kept and n drops by one.
			int n = 4;
			// 向前计算n天的均线价均值，这里的n用周期值确定
			for (int j = i - 1; j >= 0 && j > i - period4; j--) {
				dd += ((KLineBar) datas.get(j)).close;
				count++;

				// Matching is checked only after count has passed 1, so a period of 1 is never
				// matched. If two periods are equal, only the first matching branch fires.
				if (count == period1) {
					n--;

					mean4 = (float) (dd / period1);
				} else if (count == period2) {
					n--;

					mean1 = (float) (dd / period2);
				} else if (count == period3) {
					n--;

					mean3 = (float) (dd / period3);
				} else if (count == period4) {
					n--;

					mean2 = (float) (dd / period4);
				}
			}

			PointF pf = new PointF();
			pf.x = i;
			// The average covers only the periods reached so far; e.g. periods 3, 6, 12 and 24 at
			// bar 5 have six bars, so only the 3-bar and 6-bar means exist and their sum is
			// halved. With no period reached, the close itself is used.
			if ((4 - n) != 0) {
				pf.y = (mean4 + mean1 + mean3 + mean2) / (4 - n);
			} else {
				pf.y = ((KLineBar) datas.get(i)).close;
			}

			dataList.add(pf);
		}

		return tempList;
	}

	/*
	 * 点序列的简单移动平均
	 */
	private static List smoothSeries(List datas, int period) {
		List dataList = new ArrayList();

		for (int i = 0; i < datas.size(); i++) {

			// Trailing mean of point y values over up to period points, shorter at the start; a
			// period of 0 or 1 leaves the values as they are. Used by momentum, ASI, the weighted
			// price average, EMV, the volume accumulation and CR.
			double temp = ((PointF) datas.get(i)).y;
			int count = 1;

			// 向前计算n天的均线价均值，这里的n用周期值确定
			for (int j = i - 1; j >= 0 && j > i - period; j--) {
				temp += ((PointF) datas.get(j)).y;
				count++;
			}

			PointF pf = new PointF();
			pf.x = i;
			pf.y = (float) (temp / count);

			dataList.add(pf);
		}

		return dataList;
	}

	/*
	 * VR 成交量变异率
	 */
	public static List upDownVolumeRatio(List datas, int[] periods) {
		List tempList = new ArrayList();
		List valueList = new ArrayList();

		tempList.add(valueList);

		int period = periods[0];

		for (int i = 0; i < datas.size(); i++) {

			double temp = 0;
			double temp2 = 0;

			// The window starts at bar i itself. Bar 0 has no previous close and compares with
			// itself, so it counts as neither up nor down, and unchanged closes are skipped as
			// well.
			for (int j = i; j >= 0 && j > i - period; j--) {
				KLineBar kLineBar = ((KLineBar) datas.get(j));
				float yesDayClose = kLineBar.close;
				if ((j - 1) >= 0) {
					yesDayClose = ((KLineBar) datas.get(j - 1)).close;
				}

				if (kLineBar.close > yesDayClose) {
					temp += kLineBar.volume;
				} else if (kLineBar.close < yesDayClose) {
					temp2 += kLineBar.volume;
				}
			}

			// Up volume over down volume times 100; e.g. 300 up and 200 down give 150. With no
			// down volume the value is 0.
			float vr = temp2 != 0 ? (float) ((temp + 0) / (temp2 + 0) * 100) : 0;

			PointF pf = new PointF();
			pf.x = i;

			pf.y = vr;

			valueList.add(pf);
		}

		return tempList;
	}

	/*
	 * WR 威廉指标
	 */
	public static List stochasticK(List datas, int[] periods) {
		List tempList = new ArrayList();

		for (int i = 0; i < periods.length; i++) {

			List dataList = new ArrayList();

			tempList.add(dataList);

			// A zero period leaves its list empty, keeping result indexes aligned with periods.
			if (periods[i] == 0) {
				continue;
			}

			for (int j = 0; j < datas.size(); j++) {

				PointF pf = new PointF();

				KLineBar kLineBar = (KLineBar) datas.get(j);

				float n = kLineBar.close;

				float highestPrice = kLineBar.high;
				float lowestPrice = kLineBar.low;

				for (int k = j - 1; k >= 0 && k > j - periods[i]; k--) {
					kLineBar = (KLineBar) datas.get(k);

					if (kLineBar.high > highestPrice) {
						highestPrice = kLineBar.high;
					}
					if (kLineBar.low < lowestPrice) {
						lowestPrice = kLineBar.low;
					}
				}

				float K = 0;
				if (highestPrice != lowestPrice) {
					// The distance of the close below the window high, as a percentage of the
					// window range; e.g. high 20, low 10 and close 12 give 80. A flat window gives
					// 0.
					K = (highestPrice - n) / (highestPrice - lowestPrice) * 100;
				}

				pf.x = j;
				pf.y = K;

				dataList.add(pf);
			}

		}

		return tempList;
	}

	/*
	 * KDJ 随机指标
	 */
	public static List kdj(List datas, int[] periods) {
		List tempList = new ArrayList();
		List rsvList = new ArrayList();

		// 未成熟随机值 RSV
		for (int i = 0; i < datas.size(); i++) {
			KLineBar kLineBar = (KLineBar) datas.get(i);

			float close = kLineBar.close;

			float highestPrice = kLineBar.high;
			float lowestPrice = kLineBar.low;

			for (int j = i - 1; j >= 0 && j > i - periods[0]; j--) {
				KLineBar bar = (KLineBar) datas.get(j);

				if (bar.high > highestPrice) {
					highestPrice = bar.high;
				}
				lowestPrice = bar.low < lowestPrice ? bar.low : lowestPrice;
			}

			// RSV places the close within the trailing high-low range; e.g. low 10, high 20 and
			// close 15 give 50. A flat range is treated as 100.
			float rsv = highestPrice != lowestPrice ? (close - lowestPrice)
					/ (highestPrice - lowestPrice) * 100 : 100;

			PointF pf = new PointF();
			pf.x = i;
			pf.y = rsv;

			rsvList.add(pf);
		}

		// K smooths RSV and D smooths K with weightedAverage, whose seed is the first input
		// divided by the period, so K and D start at a fraction of the first RSV; e.g. RSV 90 with
		// period 3 gives a first K of 30.
		List kList = weightedAverage(rsvList, periods[1]);
		List dList = weightedAverage(kList, periods[2]);

		// J = 3K - 2D
		List jList = new ArrayList(datas.size());
		for (int i = 0; i < datas.size(); i++) {
			PointF pf = new PointF();
			pf.x = i;
			// J = 3K - 2D; e.g. K 60 and D 50 give 80. The result order is [K, D, J].
			pf.y = 3 * ((PointF) kList.get(i)).y - ((PointF) dList.get(i)).y * 2;

			jList.add(pf);
		}

		tempList.add(kList);
		tempList.add(dList);
		tempList.add(jList);

		return tempList;
	}

	/*
	 * MTM
	 */
	public static List momentum(List datas, int[] periods) {
		int period = periods[0];
		int smoothPeriod = periods[1];

		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		for (int i = 0; i < datas.size(); i++) {
			PointF pf = new PointF();
			pf.x = i;
			// MTM（今日值）=收市价-N日前的收市价
			KLineBar kLineBar = (KLineBar) datas.get(i);

			KLineBar kLineBar2 = (KLineBar) datas.get(0);
			// Uses the same reference bar rule as rateOfChange: period bars back, otherwise bar 0.
			if (i - period > 0) {
				kLineBar2 = (KLineBar) datas.get(i - period);
			}

			pf.y = kLineBar.close - kLineBar2.close;

			dataList.add(pf);
		}

		// The second list is the trailing mean of MTM over periods[1] bars.
		List mmaList = smoothSeries(dataList, smoothPeriod);

		tempList.add(mmaList);

		return tempList;
	}

	/*
	 * TRIX 三重指数平滑移动平均线
	 */
	public static List trix(List datas, int[] periods) {
		int period = periods[0];
		int period2 = periods[1];

		List tempList = new ArrayList();

		List dataList = new ArrayList();
		List trixList = new ArrayList();

		tempList.add(dataList);

		// Three passes of the 2/(n+1) exponential average, all with periods[0]: first over the
		// closes, then twice over the previous pass's points.
		List list = exponentialAverage(datas, period);
		list = exponentialSeries(list, period);
		list = exponentialSeries(list, period);

		float[] temp2 = new float[datas.size()];

		// 求一阶变化率TR
		dataList.add(new PointF(0, 0));

		temp2[0] = 0;

		// TR=100*（TR的今日收盘-TR的昨日收盘）/TR的昨日收盘
		for (int i = 1; i < list.size(); i++) {
			PointF pf = new PointF();
			pf.x = i;
			pf.y = 0;
			// TR is the percent change of the triple-smoothed value from the previous bar; bar 0
			// and any zero previous value give 0. Example: 50 then 50.5 give 1.
			if (((PointF) list.get(i - 1)).y != 0) {
				pf.y = (float) ((((PointF) list.get(i)).y - ((PointF) list
						.get(i - 1)).y) / ((PointF) list.get(i - 1)).y * 100);
			}

			dataList.add(pf);
			temp2[i] = pf.y;
		}

		// 求 TRIX的移动平均
		trixList = smoothFloats(temp2, period2);

		// The second list is the trailing mean of TR over periods[1], taken from temp2, which
		// holds the same TR values by index.
		tempList.add(trixList);

		return tempList;
	}

	/**
	 * Trailing mean like smoothSeries, but over a float array, so the caller does not have to
	 * build points first.
	 */
	private static List smoothFloats(float[] datas, int period) {
		List dataList = new ArrayList();

		for (int i = 0; i < datas.length; i++) {
			// 用于存储总共天数的值
			double dd = datas[i];
			// 总天数计数器
			int count = 1;
			// 向前计算n天的均值，这里的n用周期值确定
			for (int j = i - 1; j >= 0 && j > i - period; j--) {
				dd += datas[j];
				count++;
			}

			PointF pf = new PointF();
			pf.x = i;
			pf.y = (float) (dd / count);

			dataList.add(pf);
		}

		return dataList;
	}

	/*
	 * BIAS 乖离率
	 */
	public static List biasRate(List datas, int[] periods) {
		List tempList = new ArrayList();
		for (int i = 0; i < periods.length; i++) {
			// One list is added for each period and left empty for a zero period, keeping indexes
			// aligned with periods.
			List dataList = new ArrayList();

			tempList.add(dataList);

			if (periods[i] == 0) {
				continue;
			}

			for (int j = 0; j < datas.size(); j++) {
				KLineBar kLineBar = (KLineBar) datas.get(j);
				// 首先取出周期时间之内的收盘价均值
				double temp = kLineBar.close;

				// 总天数计数器
				int count = 1;
				// 向前计算n天的均线价均值，这里的n用周期值确定
				for (int z = j - 1; z >= 0 && z > j - periods[i]; z--) {
					temp += ((KLineBar) datas.get(z)).close;
					count++;
				}

				// 均线价
				temp = temp / count;

				float BIAS = 0;
				// Percent gap between the close and its trailing average; e.g. close 11 against
				// average 10 gives 10. A zero average leaves 0.
				if (temp != 0) {
					// =（当日的股价-平均股价)/平均股价
					BIAS = (float) ((kLineBar.close - temp) / temp * 100);
				}

				PointF pf = new PointF();
				pf.x = j;
				pf.y = BIAS;

				dataList.add(pf);
			}
		}

		return tempList;
	}

	/*
	 * PSY 心理线指标
	 */
	public static List upDayPercent(List datas, int[] periods) {
		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		int period = periods[0];

		for (int i = 0; i < datas.size(); i++) {
			double t = 0;

			int count = 0;

			// count advances in the loop header, so it equals the window size, at most period. Bar
			// 0 compares with itself and never counts as up. A period of 0 or less skips the loop,
			// leaving count at 0 and the value at 0.
			for (int j = i; j >= 0 && j > i - period; j--, count++) {
				// 当日的收盘价是否大于昨日的收盘价
				KLineBar kLineBar = ((KLineBar) datas.get(j));
				float yesDayClose = kLineBar.close;
				if ((j - 1) >= 0) {
					yesDayClose = ((KLineBar) datas.get(j - 1)).close;
				}

				if (kLineBar.close > yesDayClose) {
					t++;
				}
			}

			float psy = 0;
			if (count != 0) {
				// Share of up bars as a percentage; e.g. 7 rises in 12 bars give about 58.33.
				psy = (float) (t) / count * 100;
			}

			PointF pf = new PointF();
			pf.x = i;

			pf.y = psy;

			dataList.add(pf);
		}

		return tempList;
	}

	/*
	 * ASI 振动升降指标
	 */
	public static List accumulationSwingIndex(List datas, int[] periods) {
		int period = periods[0];

		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		float[] highToYesClose = new float[datas.size()];
		float[] lowToYesClose = new float[datas.size()];
		float[] highToYesLow = new float[datas.size()];
		float[] yesBodySize = new float[datas.size()];
		float[] range = new float[datas.size()];
		float[] closeChange = new float[datas.size()];
		float[] body = new float[datas.size()];
		float[] yesBody = new float[datas.size()];
		float[] swing = new float[datas.size()];
		float[] maxMove = new float[datas.size()];
		float[] swingIndex = new float[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			KLineBar kLineBar = (KLineBar) datas.get(i);
			// Bar 0 uses itself as the previous bar, so its close change is 0 and its previous
			// body is its own body.
			KLineBar yesDay = (KLineBar) datas.get(0);
			if ((i - 1) >= 0) {
				yesDay = (KLineBar) datas.get(i - 1);
			}

			highToYesClose[i] = Math.abs(kLineBar.high - yesDay.close);
			lowToYesClose[i] = Math.abs(kLineBar.low - yesDay.close);
			highToYesLow[i] = Math.abs(kLineBar.high - yesDay.low);
			yesBodySize[i] = Math.abs(yesDay.close - yesDay.open);

			// The range term follows whichever distance is largest: high to previous close, low to
			// previous close, or high to previous low, always plus a quarter of the previous body;
			// ties fall through to the last case. Example: distances 4, 1 and 3 with previous body
			// 2 give 4 + 0.5 + 0.5 = 5.
			if (highToYesClose[i] > lowToYesClose[i]
					&& highToYesClose[i] > highToYesLow[i]) {
				range[i] = highToYesClose[i] + lowToYesClose[i] / 2
						+ yesBodySize[i] / 4;
			} else if (lowToYesClose[i] > highToYesLow[i]
					&& lowToYesClose[i] > highToYesClose[i]) {
				range[i] = lowToYesClose[i] + highToYesClose[i] / 2
						+ yesBodySize[i] / 4;
			} else {
				range[i] = highToYesLow[i] + yesBodySize[i] / 4;
			}

			closeChange[i] = kLineBar.close - yesDay.close;
			body[i] = kLineBar.close - kLineBar.open;
			yesBody[i] = yesDay.close - yesDay.open;

			swing[i] = (float) (closeChange[i] + 0.5 * body[i] + yesBody[i]);
			maxMove[i] = Math.max(highToYesClose[i], lowToYesClose[i]);

			// The swing index scales 16*swing by maxMove/range; a zero range gives 0.
			swingIndex[i] = range[i] != 0 ? 16 * swing[i] / range[i] * maxMove[i] : 0;
		}

		// 累计振动升降值
		for (int i = 0; i < swingIndex.length; i++) {
			float t = swingIndex[i];
			// Each point sums every swing index from bar 0 through i, so ASI is cumulative. The
			// second list is its trailing mean over periods[0].
			for (int j = i - 1; j >= 0; j--) {
				t += swingIndex[j];
			}

			PointF pf = new PointF();
			pf.x = i;
			pf.y = t;

			dataList.add(pf);
		}

		tempList.add(smoothSeries(dataList, period));

		return tempList;
	}

	/*
	 * EXPMA 指数平均数
	 */
	public static List exponentialSmoothing(List datas, int[] periods) {
		List tempList = new ArrayList();

		for (int i = 0; i < periods.length; i++) {
			List dataList = new ArrayList();

			tempList.add(dataList);

			// A zero period leaves its list empty, keeping result indexes aligned with periods.
			if (periods[i] == 0) {
				continue;
			}

			PointF pf = new PointF();
			pf.x = 0;
			// Seeded with the first close; each later close then pulls the value by 2/(period+1)
			// of the gap, e.g. period 5, value 10 and close 13 give 11.
			pf.y = ((KLineBar) datas.get(0)).close;

			dataList.add(pf);

			// -------------------------- 计算公式 ----------------------------
			float temp = pf.y;
			for (int j = 1; j < datas.size(); j++) {
				PointF pfTemp = new PointF();
				temp = temp + (((KLineBar) datas.get(j)).close - temp)
						* (2 / (float) (periods[i] + 1));

				pfTemp.x = j;
				pfTemp.y = temp;
				dataList.add(pfTemp);
			}

		}

		return tempList;
	}

	/*
	 * RSI 相对强弱指标
	 */
	public static List relativeStrength(List datas, int[] periods) {
		List tempList = new ArrayList();
		for (int i = 0; i < periods.length; i++) {

			List valueList2 = new ArrayList();

			tempList.add(valueList2);

			// RSI = A/(A+B)*100
			// A为N日内收盘涨幅的平均值，B为N日内收盘跌幅的平均值
			int n = periods[i];

			List ruList = new ArrayList();
			List rdList = new ArrayList();

			for (int j = 0; j < datas.size(); j++) {
				PointF dayRUList = new PointF();
				PointF dayRDList = new PointF();

				// kLineBar is bar 0 and only seeds yesDayClose, so bar 0 compares with itself and
				// contributes 0 to both lists.
				KLineBar kLineBar = ((KLineBar) datas.get(0));

				// 获取昨天的值
				float yesDayClose = kLineBar.close;
				if ((j - 1) >= 0) {
					yesDayClose = ((KLineBar) datas.get(j - 1)).close;
				}

				// 获取今天的值
				float tDayClose = ((KLineBar) datas.get(j)).close;

				dayRUList.x = j;
				dayRDList.x = j;

				float ruTag = tDayClose - yesDayClose;
				if (ruTag > 0) {
					dayRUList.y = ruTag;
				} else {
					dayRUList.y = 0;
				}
				// The second list holds the absolute change, rises included, so the ratio below is
				// average rise over average total movement, the A/(A+B) form; e.g. averages 2 and
				// 4 give 50.
				dayRDList.y = Math.abs(ruTag);

				ruList.add(dayRUList);
				rdList.add(dayRDList);
			}

			// Both lists are smoothed with weightedAverage over n. Where the smoothed total
			// movement is zero, as on flat data, the value below is 0.
			ruList = weightedAverage(ruList, n);
			rdList = weightedAverage(rdList, n);

			for (int j = 0; j < datas.size(); j++) {
				PointF pf = new PointF();

				pf.x = j;

				if (((PointF) rdList.get(j)).y != 0) {
					pf.y = (((PointF) ruList.get(j)).y / ((PointF) rdList
							.get(j)).y) * 100;
				} else {
					pf.y = 0;
				}

				valueList2.add(pf);
			}

		}

		return tempList;
	}

	/*
	 * (3*收盘+最高+最低+开盘)/6 的20日加权移动平均
	 */
	public static List linearWeightedMovingAverage(List datas, int[] periods) {
		int period = periods[0];

		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		float[] tempData = new float[datas.size()];

		// 每日的加权价格
		for (int i = 0; i < datas.size(); i++) {
			KLineBar kLineBar = (KLineBar) datas.get(i);
			float temp = 3 * kLineBar.close + kLineBar.high + kLineBar.low;
			float temp2 = kLineBar.open + temp;

			// Daily price weighted as (3*close + high + low + open)/6.
			tempData[i] = temp2 / 6;
		}

		for (int i = 0; i < tempData.length; i++) {
			double temp = 0;

			// 权重由20递减到1，权重之和为210
			int period2 = 20;
			// Weights run from 20 down to 1 over bar i and the 19 bars before it, and they sum to
			// 20*21/2 = 210. Indexes before 0 reuse tempData[0], so early points are still
			// full-weight averages. The 20 is fixed; periods[0] only sets the later trailing mean.
			for (int j = i; j > i - 20; j--, period2--) {
				float n = tempData[0];
				if (j >= 0) {
					n = tempData[j];
				}

				temp += n * period2;
			}

			PointF pf = new PointF();
			pf.x = i;
			pf.y = (float) (temp / 210);

			dataList.add(pf);
		}

		List mmaList = smoothSeries(dataList, period);
		tempList.add(mmaList);

		return tempList;
	}

	/*
	 * EMV 简易波动指标
	 */
	public static List volumeWeightedOscillator(List datas, int[] periods) {
		int period = periods[0];
		int smoothPeriod = periods[1];

		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		float[] temp = new float[datas.size()];
		float[] temp2 = new float[datas.size()];
		float[] temp3 = new float[datas.size()];
		for (int i = 0; i < datas.size(); i++) {

			KLineBar kLineBar = (KLineBar) datas.get(i);
			KLineBar yesDay = (KLineBar) datas.get(0);
			if ((i - 1) >= 0) {
				yesDay = (KLineBar) datas.get(i - 1);
			}

			// Midpoints of today's range and of the previous bar's range; bar 0 uses itself, so
			// its midpoint move is 0.
			temp[i] = (kLineBar.high + kLineBar.low) / 2;
			temp2[i] = (yesDay.high + yesDay.low) / 2;

			temp3[i] = kLineBar.high - kLineBar.low;
		}

		for (int i = 0; i < datas.size(); i++) {
			float t = 0;

			for (int j = i; j >= 0 && j > i - period; j--) {
				KLineBar kLineBar = ((KLineBar) datas.get(j));
				long select = kLineBar.volume;
				// A zero volume is replaced by 1 so the division below stays defined.
				if (select == 0) {
					select = 1;
				}

				// Each bar adds its midpoint move times its range divided by volume, scaled by
				// 10000, summed over the window of periods[0] bars ending at i. The second list is
				// the trailing mean over periods[1].
				t += (temp[j] - temp2[j]) * temp3[j] / select * 100 * 100; // 乘以10000后续其处理运算
			}

			PointF pf = new PointF();
			pf.x = i;

			pf.y = t;

			dataList.add(pf);
		}

		List mmaList = smoothSeries(dataList, smoothPeriod);
		tempList.add(mmaList);

		return tempList;
	}

	/*
	 * 按(收盘-开盘)/(最高-最低)加权的成交量累计
	 */
	public static List accumulationOscillator(List datas, int[] periods) {

		int period = periods[0];
		int smoothPeriod = periods[1];

		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		for (int i = 0; i < datas.size(); i++) {
			double values = 0;

			for (int j = i; j >= 0 && j > i - period; j--) {
				KLineBar kLineBar = ((KLineBar) datas.get(j));
				// 分子
				float molecule = kLineBar.close - kLineBar.open;
				// 分母
				float denominator = kLineBar.high - kLineBar.low;

				// 如果分母不为0
				if (denominator != 0) {
					// Volume is weighted by the body as a fraction of the range and scaled down by
					// 10000; e.g. volume 50000, close minus open 1 and range 2 give 2.5.
					values += kLineBar.volume * (molecule / denominator) / 10000;
				} // 如果最高与最低相同，即分母等于0
				else {
					// A bar with no range adds its whole volume. Volume is integral, so
					// volume/10000 truncates before the cast; e.g. 25000 adds 2.
					values += (float) (kLineBar.volume / 10000);
				}

			}

			PointF pf = new PointF();
			pf.x = i;

			pf.y = (float) values;

			dataList.add(pf);
		}

		List mmaList = smoothSeries(dataList, smoothPeriod);
		tempList.add(mmaList);

		return tempList;
	}

	/*
	 * MFI 资金流量指标
	 */
	public static List bullBearPower(List datas, int[] periods) {

		int period = periods[0];

		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		float[] temp = new float[datas.size()];
		for (int i = 0; i < datas.size(); i++) {

			KLineBar kLineBar = (KLineBar) datas.get(i);

			float temp1 = kLineBar.high + kLineBar.low;
			// Typical price (high + low + close)/3 for each bar.
			temp[i] = (kLineBar.close + temp1) / 3;
		}

		for (int i = 0; i < datas.size(); i++) {
			// 正资金流
			double bullValues = 0;
			// 负资金流
			double bearValues = 0;

			for (int j = i; j >= 0 && j > i - period; j--) {
				KLineBar kLineBar = ((KLineBar) datas.get(j));

				// 昨日值
				float oldValues = temp[0];
				// Bar 0 has no earlier typical price and compares with itself, so it adds to
				// neither flow; unchanged prices are skipped as well.
				if (j - 1 >= 0) {
					oldValues = temp[j - 1];
				}

				if (temp[j] > oldValues) {
					bullValues += kLineBar.volume * temp[j] / 100;
				} else if (temp[j] < oldValues) {
					bearValues += kLineBar.volume * temp[j] / 100;
				}
			}

			PointF pf = new PointF();
			pf.x = i;
			// With no negative flow, the value is 100 if any positive flow exists and 0 otherwise.
			// Otherwise it is 100 - 100/(1 + ratio); e.g. flows 300 and 100 give 100 - 25 = 75.
			if (bearValues == 0) {
				pf.y = bullValues > 0 ? 100 : 0;
			} else {
				pf.y = (float) (100 - 100 / (1 + bullValues / bearValues));
			}

			dataList.add(pf);
		}

		return tempList;
	}

	/*
	 * CR 能量指标
	 */
	public static List strengthLines(List datas, int[] periods) {
		int period = periods[0];

		List tempList = new ArrayList();
		List dataList = new ArrayList();

		tempList.add(dataList);

		float[] temp = new float[datas.size()];
		for (int i = 0; i < datas.size(); i++) {

			KLineBar kLineBar = (KLineBar) datas.get(i);

			float temp1 = kLineBar.close + kLineBar.high;
			// Middle price of each bar, (high + low + close)/3.
			temp[i] = (kLineBar.low + temp1) / 3;
		}

		for (int i = 0; i < datas.size(); i++) {
			// 牛力
			double bullValues = 0;
			// 熊力
			double bearValues = 0;

			for (int j = i; j >= 0 && j > i - period; j--) {
				KLineBar kLineBar = ((KLineBar) datas.get(j));

				// 昨日中间价
				float oldValues = temp[0];
				if (j - 1 >= 0) {
					// Bar 0 compares with its own middle price, since no earlier bar exists.
					oldValues = temp[j - 1];
				}

				// 牛动量(今日最高价-昨日中间价)
				bullValues += (kLineBar.high - oldValues) > 0 ? (kLineBar.high - oldValues)
						: 0;

				// 熊动量(昨日中间价-今日最低价)
				bearValues += (oldValues - kLineBar.low) > 0 ? (oldValues - kLineBar.low)
						: 0;
			}

			PointF pf = new PointF();
			pf.x = i;
			if (bearValues == 0) {
				// With no bear strength the value is fixed at 1. Otherwise it is bull over bear
				// times 100; e.g. 30 and 20 give 150.
				pf.y = 1;
			} else {
				pf.y = (float) ((bullValues / bearValues) * 100);
			}

			dataList.add(pf);
		}

		// periods[0] sets the CR window. Each further period adds one more list, left empty when
		// that period is not positive.
		for (int i = 1; i < periods.length; i++) {
			List dataList2 = new ArrayList();

			tempList.add(dataList2);

			if (periods[i] > 0) {

				List mamList = smoothSeries(dataList, periods[i]);

				// 均线向后平移的天数
				int size2 = (int) (periods[i] / 2.5 + 1);

				System.out.println("size2=" + size2);

				for (int j = 0; j < datas.size(); j++) {
					PointF pf = new PointF();

					pf.x = j;
					// The average line is shifted back by int(period/2.5 + 1) bars: point j takes
					// the average from bar j - shift, clamped to bar 0. Example: period 10 gives a
					// shift of 5, so point 7 uses the average at bar 2 and points 0 to 5 use bar
					// 0.
					pf.y = ((PointF) mamList.get((j - size2) > 0 ? (j - size2)
							: 0)).y;

					dataList2.add(pf);
				}
			}

		}

		return tempList;
	}

}
