/*
 * Shows the user's balances, a grid of owned tools and a text list of tools now in effect. When a
 * user name is stored, loadData sends three independent requests whose replies reach onResponse
 * under codes 1001 (balances), 1002 (owned tools) and 1003 (effective tools), so arrival order
 * does not matter. Each reply is a status, a tilde and a payload, and only status 0 is success.
 * Owned tools pile up in tools, which renderTools lays out three per row and ToolTypeClickListener
 * reads by index, so reset must run before a reload or entries repeat.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.model.ToolItem;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.ToolResources;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyWealthPage extends BaseListFragment {
	/**
	 * Empties only the tool list; the grid already on screen stays until renderTools runs again.
	 */
	@Override
	public final void reset() {
		tools.clear();
	}
	private TextView goldIngotView;
	private TextView goldBeanView;
	private TextView scoreView;
	private TextView toolNumView;
	private LinearLayout contentLayout;
	private TextView toolDescView;
	/**
	 * ToolItem entries from the 1002 reply; each index matches the grid cell and the click
	 * listener made for that tool.
	 */
	List tools = new ArrayList();
	@Override
	public final void loadData() {
		// With no stored user name, the first two blocks each show login dialog 7001 and the third
		// block sends nothing.
		SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", 0);
		String userName = preferences.getString("user_name", null);
		if ( userName != null ) {
			StringBuffer data = new StringBuffer();
			String urlBase = UrlBuilder.getServerUrl(activity);
			data.append(urlBase).append(ApiPaths.propertyPath);
			String cookie = preferences.getString("cookie", null);
			HttpTask httpTask = new HttpTask(this, 1001);
			httpTask.execute( data.toString(), cookie );
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog( 7001 );
		}
		
		SharedPreferences toolPreferences = activity.getSharedPreferences("USER_INFORMATION", 0);
		String toolUserName = toolPreferences.getString("user_name", null);
		if ( toolUserName != null ) {
			StringBuffer data = new StringBuffer();
			String urlBase = UrlBuilder.getServerUrl(activity);
			data.append(urlBase).append(ApiPaths.propsPath);
			String cookie = toolPreferences.getString("cookie", null);
			HttpTask httpTask = new HttpTask(this, 1002);
			httpTask.execute( data.toString(), cookie );
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog( 7001 );
		}
		
		SharedPreferences toolDescPreferences = activity.getSharedPreferences("USER_INFORMATION", 0);
		String toolDescUserName = toolDescPreferences.getString("user_name", null);
		if ( toolDescUserName != null ) {
			StringBuffer data = new StringBuffer();
			String urlBase = UrlBuilder.getServerUrl(activity);
			data.append(urlBase).append(ApiPaths.effectivePropsPath);
			String cookie = toolDescPreferences.getString("cookie", null);
			HttpTask httpTask = new HttpTask(this, 1003);
			httpTask.execute( data.toString(), cookie );
		}
	}
	@Override
	public final void onResponse(Map result, int requestCode) {
		// One network toast is shown for a null result whatever the request code.
		if ( result == null ) {
			ToastUtil.showShort( activity, "网络异常，请稍后重试！" );
		} else {
			if ( requestCode == 1001 ) {
				String responseMessage = (String)result.get( "content" );
				if ( null != responseMessage ) {
					// The payload is everything after the first tilde. Status 1 puts it in dialog
					// 7001, the same id as the login prompt; any other status uses dialog 9999.
					if ( responseMessage.startsWith( "0~" ))
					{
						String message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						String[] items = message.split("_");
						// Fields are underscore-separated: 0~10_20_30_2 gives 10 ingots, 20 beans,
						// 30 points and 2 tools. Fewer than four fields leaves the labels
						// unchanged, and extra fields are ignored.
						if ( items.length >= 4 ) {
							String goldIngot = items[0];
							String goldBean = items[1];
							String curScore = items[2];
							String toolNum = items[3];
							goldIngotView.setText("元宝余额：" + goldIngot);
							goldBeanView.setText("金豆余额：" + goldBean);
							scoreView.setText("积分：" + curScore);
							toolNumView.setText("道具：" + toolNum);
						}
					} else if ( responseMessage.startsWith( "1~" ) ) {
						
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 7001 );
						
					} else {
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 9999 );
					}
				}
			} else if ( requestCode == 1002 ) {
				String responseMessage = (String)result.get( "content" );
				if ( null != responseMessage ) {
					if ( responseMessage.startsWith( "0~" ))
					{
						String message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						if (message != null && !"".equals(message)) {
							// split takes a regex, so the bar separating entries is escaped.
							String[] tools2 = message.split("\\|");// 工具
							for (int i=0; i<tools2.length; i++) {
								String toolName = tools2[i];
								// Each entry is id_name_count_type. Fewer than four segments
								// throws ArrayIndexOutOfBoundsException, and a non-numeric count
								// throws NumberFormatException; either one leaves the earlier
								// entries already added to tools.
								String[] segs = toolName.split("_");
								ToolItem t = new ToolItem(segs[0], segs[1], Integer.parseInt(segs[2]));
								// The icon resource is chosen from the tool id, not from the name.
								t.setIconId(ToolResources.getToolIcon(segs[0]));
								t.setType(segs[3]);
								tools.add(t);
								
							}
							// An empty payload skips this, so the previous grid stays on screen.
							renderTools();
						}
						
					} else if ( responseMessage.startsWith( "1~" ) ) {
						
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 7001 );
						
					} else {
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 9999 );
					}
				}
			} else if ( requestCode == 1003 ) {
				String responseMessage = (String)result.get( "content" );
				if ( null != responseMessage ) {
					if ( responseMessage.startsWith( "0~" ))
					{
						String message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						// Builds an HTML list in which each kept entry is preceded by two line
						// breaks and a running number.
						StringBuffer buffer = new StringBuffer();
						if (message != null && !"".equals(message)) {
							int idx = 1;
							String[] tools2 = message.split("\\|");// 工具
							for (int i=0; i<tools2.length; i++) {
								String toolName = tools2[i];
								String[] segs = toolName.split("_");
								// The fourth segment is the effect name; entries named None are
								// skipped and use up no number.
								String effectName = segs[3];
								if (!"None".equals(effectName)) {
									buffer.append("<br/><br/>");
									buffer.append(idx++);
									buffer.append(".");
									buffer.append(effectName);
									buffer.append("，到期时间：");
									// Only the first ten characters of the third segment are shown
									// as the expiry; a shorter value leaves the expiry blank.
									if (segs[2]!=null && segs[2].length()>=10) {
										buffer.append(segs[2].substring(0,10));
									}
								}
							}
						}
						if (buffer.length()>0) {
							// Drops the first ten characters, which are exactly the leading
							// <br/><br/>, so the text starts with "1." instead of blank lines.
							String description = buffer.toString().substring(10);
							toolDescView.setText(Html.fromHtml(description));
						} else {
							// Also shown when the payload is empty or every entry is None.
							toolDescView.setText("无生效道具！");
						}
						
					} else if ( responseMessage.startsWith( "1~" ) ) {
						
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 7001 );
						
					} else {
						DialogMessage.message = responseMessage.substring(
								responseMessage.indexOf("~")+1);
						activity.showDialog( 9999 );
					}
				}
			}
		}
	}
	@Override
	public final void initViews() {
		goldIngotView = (TextView)rootView.findViewById(R.id.gold_ingot_num);
		goldBeanView = (TextView)rootView.findViewById(R.id.gold_bean_num);
		scoreView = (TextView)rootView.findViewById(R.id.current_score);
		toolNumView = (TextView)rootView.findViewById(R.id.tool_num);
		contentLayout = (LinearLayout)rootView.findViewById(R.id.content);
		toolDescView = (TextView)rootView.findViewById(R.id.content1);
	}
	/**
	 * Rebuilds the grid from scratch. It clears contentLayout, inflates ceil(n/3) rows and
	 * collects the three cells of each row in order, then fills the first n cells from tools.
	 */
	private void renderTools() {
		contentLayout.removeAllViews();
		LayoutInflater inflater = activity.getLayoutInflater();
		List rows = new ArrayList();
		List faceLayoutList = new ArrayList();
		List faceImageList = new ArrayList();
		List faceTextList = new ArrayList();
		// For example, 7 tools give ceil(7/3.0) = 3 rows, or 9 cells, and cells 7 and 8 are
		// hidden; 0 tools give no rows.
		int rowNum = (int)Math.ceil((tools.size()/3.0));
		for (int inc = 0, j = 0; inc < rowNum; inc++) {
			LinearLayout row = (LinearLayout) inflater.inflate(
					R.layout.shop_my_wealth_image, null);
			rows.add(row);
			int[] faceLayouts = {R.id.layout1, R.id.layout2, R.id.layout3};
			int[] faceImages = {R.id.tool_image1, R.id.tool_image2, R.id.tool_image3};
			int[] faceTexts = {R.id.text1, R.id.text2, R.id.text3};
			// j keeps counting across rows, so entry k of the three lists is the cell for tools
			// index k. INVISIBLE rather than GONE keeps empty cells taking space, so the last row
			// stays aligned.
			for (int i=0; i<faceLayouts.length; i++, j++) {
				LinearLayout faceLayout = (LinearLayout) row.findViewById(faceLayouts[i]);
				ImageView faceImage = (ImageView) row.findViewById(faceImages[i]);
				TextView faceText = (TextView) row.findViewById(faceTexts[i]);
				faceLayoutList.add(faceLayout);
				faceImageList.add(faceImage);
				faceTextList.add(faceText);
				if ( j >= tools.size() ) {
					faceLayout.setVisibility(LinearLayout.INVISIBLE);
				}
			}
		}
		
		for (int i = 0; i < rows.size(); i++) {
			LinearLayout row = (LinearLayout) rows.get(i);
			contentLayout.addView(row, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			row.getLayoutParams();
		}
		
		for (int i = 0; i < tools.size(); i++) {
			ToolItem tool = (ToolItem) tools.get(i);
			TextView faceText = (TextView) faceTextList.get(i);
			faceText.setText(tool.getName()+"X"+tool.getCount());

			ImageView faceImage = (ImageView) faceImageList.get(i);
			faceImage.setImageDrawable(activity.getResources().getDrawable(
					tool.getIconId()));
			LinearLayout faceLayout = (LinearLayout) faceLayoutList.get(i);
			// Each cell's listener holds its index, so a tap opens the list for that tool.
			faceLayout.setOnClickListener(new ToolTypeClickListener(this, i));
		}
	}
}
