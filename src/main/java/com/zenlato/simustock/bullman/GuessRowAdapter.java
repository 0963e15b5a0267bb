/*
 * Renders one row of a guess record list. The base SimpleAdapter binds the mapped fields first,
 * then the row gets a result flag image and an HTML description built from the record's bet size,
 * direction, horizon and price, with the owner's category as the subject.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;

import java.util.List;
import java.util.Map;

final class GuessRowAdapter extends SimpleAdapter {

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// The record is read from owner.records, not from the list given to the constructor, so
		// both lists must hold the same items in the same order or the flag and text will not
		// match the bound fields.
		Map item = (Map) owner.records.get(position);
		ImageView resultImageView = (ImageView) row.findViewById(R.id.guess_ud_result);
		String statu = (String) item.get("guessStatus");
		// Status W, F, P and N each pick a flag drawable; any other value, or null, leaves the
		// image view as the inflated or recycled row had it.
		if ("W".equals(statu)) {
			resultImageView.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.win_flag));
		} else if ("F".equals(statu)) {
			resultImageView.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.fail_flag));
		} else if ("P".equals(statu)) {
			resultImageView.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.ping_flag));
		} else if ("N".equals(statu)) {
			resultImageView.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.new_flag));
		}
		String beanNum =  (String) item.get("beanNum");
		String orientation = (String) item.get("orientation");
		String guessPrice = (String) item.get("guessPrice");
		String timeGap = (String) item.get("timeGap");		
		String color = null;
		String ud = null;
		String ccpj = null;
		// "U" and any unrecognized or missing value both read as an upward bet in red; only "D"
		// switches to the green downward wording.
		if("U".equals(orientation)){
			color = "#ff6666";
			ud = "看涨";
			ccpj = "高于";
		}else if("D".equals(orientation)){
			color = "#00ff66";
			ud = "看跌";
			ccpj = "低于";
		}else{
			color = "#ff6666";
			ccpj = "高于";
			ud = "看涨";
		}
		String time = "明天收盘";
		// Unknown or missing timeGap values keep the next-close default, the same text as "1d".
		if("1d".equals(timeGap))
			time = "明天收盘";
		else if("1w".equals(timeGap)){
			time = "一周后收盘";
		}else if("1m".equals(timeGap)){
			time = "一月后收盘";
		}else if("3m".equals(timeGap)){
			time = "三月后收盘";
		}
		TextView desc = (TextView) row.findViewById(R.id.desc);
		// For example beanNum "50", orientation "D", timeGap "1w" and guessPrice "10.5" give
		// 押注50金豆，看跌【category】在一周后收盘价格会低于押注时价格 10.5元, with the direction words in green and the
		// amounts in yellow.
		StringBuffer descHtml = new StringBuffer();
		descHtml.append("押注<font color=\"#ffff00\">").append(beanNum).append("</font>金豆，<font color=\"");
		descHtml.append(color).append("\">").append(ud).append("</font>【<font color=\"#00ffFF\">");
		descHtml.append(owner.category).append("</font>】在<font color=\"#ffff00\">");
		descHtml.append(time).append("</font>价格会<font color=\"").append(color).append("\">").append(ccpj);
		descHtml.append("</font>押注时价格 <font color=\"#ffff00\">").append(guessPrice).append("</font>元");
		desc.setText(Html.fromHtml(descHtml.toString()));
		return row;
	}
	
    private String [] from;
    private List items;
    private int [] to;
	final GuessRecordListFragment owner;
	public GuessRowAdapter(GuessRecordListFragment owner, Context context,
			List items, String[] from, int[] to) {
		super(context, items, R.layout.stock_page_game_guess_ud_row, from, to);
		this.owner = owner;
		this.from = from;
		this.items = items;
		this.to = to;
	}
}
