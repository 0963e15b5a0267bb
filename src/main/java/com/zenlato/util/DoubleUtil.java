/*
 * Tests a double against zero with an absolute tolerance of 1e-8 instead of exact equality.
 */
package com.zenlato.util;

public final class DoubleUtil
{
	public static boolean isZero(double value)
	{
		return Math.abs(value) < 0.00000001;
	}
}
