package com.zenlato.portfolio;

public final class ScreenInfo {

	public int width;
	public int height;
	public float density;
	public int densityDpi;

	public ScreenInfo(int width, int height, float density, int densityDpi) {
		this.width = width;
		this.height = height;
		this.density = density;
		this.densityDpi = densityDpi;
	}
}
