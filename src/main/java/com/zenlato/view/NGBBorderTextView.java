/*
 * Draws a normal TextView, then outlines it with a one-pixel white rectangle.
 */
package com.zenlato.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class NGBBorderTextView extends TextView{

	public NGBBorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NGBBorderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		// Text is drawn first, so the border lines lie over it.
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		// The edges use width - 1 and height - 1, the last pixel column and row inside the view,
		// so all four lines are visible.
		canvas.drawLine(0, 0, this.getWidth() - 1, 0, paint);
		canvas.drawLine(0, 0, 0, this.getHeight() - 1, paint);
		canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - 1, paint);
		canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, paint);
	}

}
