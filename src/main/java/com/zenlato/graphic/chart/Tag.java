/*
 * Plain holder pairing a time value with its text label and a label count; callers set the fields
 * directly.
 */
package com.zenlato.graphic.chart;

public final class Tag
{
	// 时间tag
	public long time;
	
	// 时间tag对应的文字标签
	public String label;
	
	// 文字标签个数
	public int count;

	public Tag()
	{
		super();
	}
	
	public Tag(long time, String label, int count)
	{
		super();
		this.time = time;
		this.label = label;
		this.count = count;
	}
}
