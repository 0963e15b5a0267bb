package com.zenlato.constants;

import android.graphics.Color;

/**
 * @Description: the color of Charts
 * @File: ChartColors.java
 * 
 */

public final class ChartColors {
    //默认的高亮颜色
    public static final int accentColor = Color.parseColor("#00ccFF");
}
