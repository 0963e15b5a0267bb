/*
 * Binds one guess record row. The SimpleAdapter base fills the username and guess time views.
 * getView then sets a result flag image from the record's status. It also builds a coloured HTML
 * sentence from the record's bean count, direction, stock name, time horizon and price.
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

final class GuessRecordAdapter extends SimpleAdapter{
	private String[] keys;
	private int[] viewIds;
	private List data;
	final GuessRecordFragment fragment;
	public GuessRecordAdapter(GuessRecordFragment fragment, Context context, 
			List data,
			String[] keys,
			int[] viewIds) {
		super(context, data, R.layout.stock_page_game_guess_ud_row, keys,
				viewIds);
		this.fragment = fragment;
		this.keys = keys;
		this.data = data;
		this.viewIds = viewIds;
	}
	

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result = super.getView(position, convertView, parent);
		 // Reads the record from the fragment's shownRecords, which is the same list the adapter
		 // was built with, so adapter positions match record indexes.
		 Map r = (Map)fragment.shownRecords.get(position);
		 ImageView iv = (ImageView)result.findViewById(R.id.guess_ud_result);
		 String status = (String)r.get("guessStatus");
		 // A status other than W, F, P or N leaves the ImageView untouched, so a recycled
		 // convertView keeps the flag of the row it showed before.
		 if("W".equals(status)){
			 iv.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.win_flag));
		 }else if("F".equals(status)){
			 iv.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.fail_flag));
		 }else if("P".equals(status)){
			 iv.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.ping_flag));
		 }else if("N".equals(status)){
			 iv.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.new_flag));
		 }
		 String beanNum = (String)r.get("beanNum");
		 String direction = (String)r.get("orientation");
		 String guessPrice = (String)r.get("guessPrice");
		 String timeGap = (String)r.get("timeGap");
		 // These defaults equal the U case, so a missing or unknown orientation is worded and
		 // coloured as an up bet.
		 String action = "看涨";
		 String directionStr = "高于";
		 String upDownColor = "#ff6666";
		 if("U".equals(direction)){
			 action = "看涨";
			 directionStr = "高于";
			 upDownColor = "#ff6666";
		 }else if("D".equals(direction)){
			 action = "看跌";
			 directionStr = "低于";
			 upDownColor = "#00ff66";
		 }
		 
		 // A missing or unknown timeGap code falls back to the next-day close wording, the same as
		 // 1d.
		 String timeGapStr = "明天收盘";
		 if("1d".equals(timeGap)){
			 timeGapStr = "明天收盘";
		 }else if("1w".equals(timeGap)){
			 timeGapStr = "一周后收盘";
		 }else if("1m".equals(timeGap)){
			 timeGapStr = "一月后收盘";
		 }else if("3m".equals(timeGap)){
			 timeGapStr = "三月后收盘";
		 }
		 
		 TextView tv = (TextView)result.findViewById(R.id.desc);
		 StringBuffer sbuf = new StringBuffer();
		 // Html.fromHtml turns the font tags into coloured spans. Values are appended as they are,
		 // so a null beanNum or guessPrice appears as the text null.
		 sbuf.append("押注<font color=\"#ffff00\">").append(beanNum).append("</font>金豆，<font color=\"")
		 .append(upDownColor).append("\">")
		 .append(action).append("</font>【<font color=\"#00ffFF\">")
		 .append((String)r.get("stockName")).append("</font>】在")
		 .append("<font color=\"#ffff00\">").append(timeGapStr).append("</font>价格会<font color=\"")
		 .append(upDownColor).append("\">")
		 .append(directionStr).append("</font>押注时价格 <font color=\"#ffff00\">")
		 .append(guessPrice).append("</font>元");
		 tv.setText(Html.fromHtml(sbuf.toString()));
		return  result;
	}

}
