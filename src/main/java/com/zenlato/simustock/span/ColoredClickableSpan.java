package com.zenlato.simustock.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 带颜色的可点击文字, 点击交给listener处理
 */
public final class ColoredClickableSpan extends ClickableSpan {

	private final OnClickListener listener;
	private final int color;
	private final boolean underline;

	public ColoredClickableSpan(OnClickListener listener, int color, boolean underline) {
		this.listener = listener;
		this.color = color;
		this.underline = underline;
	}

	@Override
	public void onClick(View widget) {
		listener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		ds.setUnderlineText(underline);
	}
}
