package com.zenlato.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块排行的一页数据
 */
public final class PlateDataLoader {

	public String code;
	public String category;
	public String kind;
	public String dateValue;
	public String timeValue;
	public byte status;
	public byte mode;
	public String tag;
	public byte sortOrder;
	public List items = new ArrayList();
}
