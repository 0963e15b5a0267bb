package com.zenlato.util;

import android.graphics.Bitmap;

/** Loads one image through AsyncImageLoader on its executor and hands it to the callback. */
public final class ImageLoadTask implements Runnable
{
	final AsyncImageLoader loader;
	final String url;
	final boolean useCache;
	final ImageLoadCallback callback;

	public ImageLoadTask(AsyncImageLoader loader, String url, boolean useCache, ImageLoadCallback callback)
	{
		this.loader = loader;
		this.url = url;
		this.useCache = useCache;
		this.callback = callback;
	}

	public void run()
	{
		Bitmap bitmap = loader.loadBitmap(url, useCache);
		if(bitmap != null)
		{
			callback.onImageLoaded(bitmap, url);
		}
	}
}
