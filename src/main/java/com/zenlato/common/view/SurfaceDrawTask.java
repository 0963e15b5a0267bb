/*
 * Runnable that draws one straight line on the owning view's surface. The line runs from the
 * view's recorded down point to its current touch point. It locks the surface canvas, draws, then
 * unlocks and posts the canvas.
 */
package com.zenlato.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;

final class SurfaceDrawTask
	implements Runnable
{

    final TouchedSurfaceView surfaceView;

    SurfaceDrawTask(TouchedSurfaceView view)
    {
        super();
        surfaceView = view;
    }

    @Override
    public final void run()
    {
        Canvas canvas = surfaceView.holder.lockCanvas(null);
        Paint paint = new Paint();
        paint.setColor(-16776961);
        canvas.drawLine(surfaceView.downX, surfaceView.downY, surfaceView.touchX, surfaceView.touchY, paint);
        surfaceView.holder.unlockCanvasAndPost(canvas);
    }
}
