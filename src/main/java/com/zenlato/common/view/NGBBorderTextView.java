/*
 * Text view that paints a one-pixel white frame around its bounds after the normal text drawing,
 * so the frame sits over any content at the edges.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class NGBBorderTextView extends TextView{
		
	public NGBBorderTextView(Context context) {
		super(context);
	}

	public NGBBorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NGBBorderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected void onDraw(Canvas canvas) {

	    super.onDraw(canvas);

	    Paint localPaint = new Paint();
		localPaint.setColor(Color.WHITE);
	    // The lines run to getWidth()-1 and getHeight()-1, the last pixel column and row, which
	    // keeps all four lines inside the view.
	    canvas.drawLine(0, 0, getWidth() - 1, 0, localPaint);
	    canvas.drawLine(0, 0, 0, getHeight() - 1, localPaint);
	    canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, localPaint);
	    canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, localPaint);
	}
}
