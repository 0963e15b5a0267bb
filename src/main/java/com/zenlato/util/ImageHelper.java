package com.zenlato.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

// 分享图片用：截取当前界面、缩放、竖向拼接并保存
public final class ImageHelper
{
	public static Bitmap getShareSelfBitmap(Activity activity)
	{
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap scaleToWidth(Bitmap bitmap, int width)
	{
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap mergeBitmaps(List bitmaps, Context context)
	{
		int width = 0;
		int height = 0;
		for(int i = 0; i < bitmaps.size(); ++i)
		{
			Bitmap bitmap = (Bitmap) bitmaps.get(i);
			width = Math.max(width, bitmap.getWidth());
			height += bitmap.getHeight();
		}
		Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(merged);
		int top = 0;
		for(int i = 0; i < bitmaps.size(); ++i)
		{
			Bitmap bitmap = (Bitmap) bitmaps.get(i);
			canvas.drawBitmap(bitmap, 0, top, null);
			top += bitmap.getHeight();
		}
		return merged;
	}

	public static File getShareDir(Context context)
	{
		return context.getExternalCacheDir();
	}

	public static File saveBitmap(String dirPath, String name, Bitmap bitmap)
	{
		File dir = new File(dirPath);
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return file;
	}
}
