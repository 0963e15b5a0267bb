/*
 * Holds a numeric axis span and builds the label text for it. centeredOn rebuilds low/high so they
 * sit symmetrically around a given center. fillLabels turns low..high into five evenly spaced
 * value labels, plus percentage labels measured against the span's midpoint. The fields are public
 * and are read and written directly; first and second are copied through by centeredOn and never
 * read by the label code.
 */
package com.zenlato.graphic.chart;

import com.zenlato.util.DoubleUtil;
import com.zenlato.util.Formats;

import java.text.DecimalFormat;
import java.util.List;

public final class AxisRange
{
	public double first;
	public double second;
	public double low;
	public double high;
	
	/**
	 * Starts as an inverted range, with low at 1e8 and high at -1e8, rather than at zero.
	 */
	public AxisRange()
	{
		this.first = 100000000;
		this.second = -100000000;
		this.low = 100000000;
		this.high = -100000000;
	}
	
	/**
	 * Leaves low at 0; only high is taken from the argument.
	 */
	public AxisRange(double first, double second, double high)
	{
		this.first = first;
		this.second = second;
		this.low = 0;
		this.high = high;
	}

	/**
	 * Keeps the larger of the two distances from newCenter to the old edges and mirrors it to both
	 * sides. Example: low 8, high 12, center 11 gives distances 1 and 3, so the result is 8..14.
	 */
	public static AxisRange centeredOn(AxisRange src, float newCenter)
	{
		final double low = src.low;
		final double high = src.high;
		
		AxisRange range = new AxisRange();
		range.first = src.first;
		range.second = src.second;
		
		final double highDistance = high - newCenter;
		final double lowDistance = newCenter - low;
		
		// When both edges coincide with the center, the span becomes center ±10%; for example,
		// center 10 gives 9..11.
		if(DoubleUtil.isZero(highDistance) && DoubleUtil.isZero(lowDistance))
		{
			range.high = newCenter * 1.1f;
			range.low = newCenter * 0.9f;
		}
		else
		{
			if(highDistance > lowDistance)
			{
				// A near-zero distance on the chosen side falls back to 10% of the center instead
				// of a zero-width span.
				final double distance = DoubleUtil.isZero(highDistance) ? newCenter * 0.1f : highDistance;
				range.high = newCenter + distance;
				range.low = newCenter - distance;
			}
			else
			{
				final double distance = DoubleUtil.isZero(lowDistance) ? newCenter * 0.1f : lowDistance;
				range.high = newCenter + distance;
				range.low = newCenter - distance;
			}
		}
		
		return range;
	}
	
	/**
	 * Appends five labels at low and each quarter step up to high, without clearing either list.
	 * Example: low 9, high 11 gives 9.00, 9.50, 10.00, 10.50, 11.00, with sub-labels -10.00%,
	 * -5.00%, 0.00%, 5.00%, 10.00% relative to the midpoint 10.
	 */
	public static void fillLabels(AxisRange range, List labels, List subLabels)
	{
		final double low = range.low;
		final double high = range.high;
		final double interval = (high - low) / 4;
		
		final double previousClose = (high + low) / 2;
		
		final DecimalFormat fundDecimalFormat = new DecimalFormat("0.00");
		
		final DecimalFormat percentageDecimalFormat = new DecimalFormat("0.00%");
		
		for(int i = 0; i < 5; ++i)
		{
			final double currentValue = low + interval * i;
			labels.add(fundDecimalFormat.format(new Double(currentValue)));
			
			// A zero midpoint would divide by zero, so every sub-label becomes 0.00% instead.
			if(previousClose == 0)
			{
				subLabels.add(percentageDecimalFormat.format(new Double(0)));
			}
			else
			{
				final double subValue = (currentValue - previousClose) / previousClose;
				subLabels.add(percentageDecimalFormat.format(new Double(subValue)));
			}
		}
	}

	/**
	 * Same as the three-argument form, except that values get three decimals when Formats.isFund
	 * matches the code.
	 */
	public static void fillLabels(AxisRange range, List labels, List subLabels, String code)
	{
		final double low = range.low;
		final double high = range.high;
		final double interval = (high - low) / 4;
		
		final double previousClose = (high + low) / 2;
		
		DecimalFormat decimalFormat = null;
		
		if(Formats.isFund(code))
		{
			decimalFormat = new DecimalFormat("0.000");
		}
		else
		{
			decimalFormat = new DecimalFormat("0.00");
		}
		
		final DecimalFormat percentageDecimalFormat = new DecimalFormat("0.00%");
		
		for(int i = 0; i < 5; ++i)
		{
			final double currentValue = low + interval * i;
			labels.add(decimalFormat.format(new Double(currentValue)));
			
			if(previousClose == 0)
			{
				subLabels.add(percentageDecimalFormat.format(new Double(0)));
			}
			else
			{
				final double subValue = (currentValue - previousClose) / previousClose;
				subLabels.add(percentageDecimalFormat.format(new Double(subValue)));
			}
		}
	}
}
