/*
 * Holds the public, changeable time bounds that isTradingTime compares the current time against.
 */
package com.zenlato.repeat;

/**
 * 交易时间
 *
 */
public final class TradingTimes {

    public static int morningOpen = 92500;

    public static int morningClose = 113500;

    public static int afternoonOpen = 125500;

    public static int afternoonClose = 150500;
}
