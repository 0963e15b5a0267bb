/*
 * Surface view that registers itself as its holder's callback. On surface creation and on every
 * later format or size change, it starts a fresh thread running SurfaceDrawTask with this view.
 */
package com.zenlato.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TouchedSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	public float downX, downY, touchX, touchY;
	SurfaceHolder holder;
	
	public TouchedSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors register the callback, so surface events reach this view whichever
		// constructor inflation uses.
		holder = getHolder();		
		holder.addCallback(this);		
	}
	
	public TouchedSurfaceView(Context context, AttributeSet attrs, 
			int defStyle) {
		super(context, attrs, defStyle);
		holder = getHolder();		
		holder.addCallback(this);		
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		(new Thread(new SurfaceDrawTask(this))).start();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		(new Thread(new SurfaceDrawTask(this))).start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}	
}
