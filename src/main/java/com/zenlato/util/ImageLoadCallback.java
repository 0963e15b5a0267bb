package com.zenlato.util;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Shows a loaded image in a list row's ImageView, on the UI thread. */
public final class ImageLoadCallback implements Runnable
{
	final ImageView imageView;
	Bitmap bitmap;

	public ImageLoadCallback(BaseAdapter adapter, ImageView imageView)
	{
		this.imageView = imageView;
	}

	public void onImageLoaded(Bitmap bitmap, String url)
	{
		this.bitmap = bitmap;
		imageView.post(this);
	}

	public void run()
	{
		imageView.setImageBitmap(bitmap);
	}
}
