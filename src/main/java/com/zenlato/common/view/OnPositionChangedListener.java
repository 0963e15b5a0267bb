/*
 * Single-method callback that receives two int arguments, whose meaning the caller defines.
 */
package com.zenlato.common.view;

public interface OnPositionChangedListener {

    public abstract void onPositionChanged(int i, int j);
}
