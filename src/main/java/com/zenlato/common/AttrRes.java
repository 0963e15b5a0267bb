/*
 * Holds five int constants in an array whose elements stay writable.
 */
package com.zenlato.common;

public final class AttrRes {
	public static final int [] attrResIds = new int[]
       {
        2130771968,
        2130771969,
        2130771970,

        2130771971,
        2130771972
       };
}
