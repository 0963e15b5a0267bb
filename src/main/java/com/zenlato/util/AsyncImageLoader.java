package com.zenlato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader
{
	public static final Cache cache = new Cache();

	public static final ExecutorService executor = Executors.newFixedThreadPool(3);

	// 正在下载的图片地址，避免重复下载
	public static final Set loadingUrls = Collections.synchronizedSet(new HashSet());

	final Context context;

	public AsyncImageLoader(Context context)
	{
		this.context = context;
	}

	// 下载图片并放入缓存，下载结束后从loadingUrls中移除
	public Bitmap loadBitmap(String url, boolean useCache)
	{
		try
		{
			Bitmap bitmap = useCache ? cache.get(url) : null;

			if(bitmap == null)
			{
				InputStream in = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();

				if(bitmap != null)
				{
					cache.put(url, bitmap);
				}
			}

			return bitmap;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			loadingUrls.remove(url);
		}
	}

	public static final class Cache
	{
		public boolean useDiskCache;

		public String cacheDir;

		private final Map images = new HashMap();

		public synchronized Bitmap get(String url)
		{
			SoftReference reference = (SoftReference) images.get(url);
			Bitmap bitmap = reference == null ? null : (Bitmap) reference.get();

			if(bitmap == null && useDiskCache && cacheDir != null)
			{
				File file = new File(cacheDir, String.valueOf(url.hashCode()));

				if(file.exists())
				{
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
			}

			return bitmap;
		}

		public synchronized void put(String url, Bitmap bitmap)
		{
			images.put(url, new SoftReference(bitmap));

			if(useDiskCache && cacheDir != null)
			{
				try
				{
					FileOutputStream out = new FileOutputStream(new File(cacheDir, String.valueOf(url.hashCode())));
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
