/*
 * SurfaceView that registers itself for its own surface events. Whenever the surface is created or
 * changed, it starts a new thread running a SurfaceDrawTask that is given this view.
 */
package com.zenlato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TouchedSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public float startX;
	public float startY;
	public float endX;
	public float endY;

	/**
	 * Assigned after super returns and before the constructor body runs, so addCallback always
	 * sees a holder.
	 */
	SurfaceHolder holder = getHolder();
	
	public TouchedSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder.addCallback(this);
	}

	public TouchedSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		// Android calls surfaceChanged at least once after surfaceCreated, so each new surface
		// starts at least two draw threads.
		SurfaceDrawTask ds = new SurfaceDrawTask(this);
		Thread td = new Thread(ds);
		td.start();
	}

	// create
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		SurfaceDrawTask ds = new SurfaceDrawTask(this);
		Thread td = new Thread(ds);
		td.start();
	}

	// destroy
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}
}
