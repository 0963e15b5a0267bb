/*
 * Shows the tool shop as a grid of three tools per row. initViews shows dialog 8004 and requests
 * all prop types. onResponse parses the reply into maps of id, name and icon id, stores them in
 * tools and builds the table. Dialog 8004 is removed on every path except a request code other
 * than 1001. Each filled cell gets a ToolClickListener holding its index into tools.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.b.GmUrls;
import com.zenlato.simustock.stat.ToolResources;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolShopPage extends BaseListFragment {
	@Override
	public final void reset() {
		
	}
	/**
	 * Null until the first successful reply, then replaced as a whole by each later one.
	 */
	List tools;
	@Override
	public final void loadData() {
		
	}
	@Override
	public final void onResponse(Map result, int requestCode) {
		if ( result == null ) {
			ToastUtil.showShort( activity, "网络异常，请稍后重试！" );
		} else {
			// Returns before removeDialog, so the loading dialog stays up for any other code.
			if ( requestCode != 1001 ) {
				return;
			}
			String responseMessage = (String)result.get( "content" );
			if ( null != responseMessage ) {
				// Any status other than 0, status 1 included, goes to dialog 9999 here.
				if ( responseMessage.startsWith( "0~" ) ) {
					String message = responseMessage.substring(
							responseMessage.indexOf("~")+1);
					List toolList = new ArrayList();
					if (message!= null && !"".equals(message)) {
						String[] tools2 = message.split("\\|");// 工具
						for (int i=0; i<tools2.length; i++) {
							String tool = tools2[i];
							String[] segs = tool.split("_");
							Map toolMap = new HashMap();
							int id = ToolResources.getToolIcon(segs[0]);
							// Tools with no specific icon are left out, so an index in tools
							// counts only the kept entries.
							if (R.drawable.cm_icon_default==id)
								continue;
							toolMap.put("toolId", segs[0]);
							toolMap.put("toolName", segs[1]);
							// The icon id is stored as a string and parsed back to an int in
							// renderTools.
							toolMap.put("toolIconId", id+"");
							toolList.add(toolMap);
						}
					}
					tools = toolList;
					renderTools();
				} else {
					DialogMessage.message = responseMessage.substring(
							responseMessage.indexOf("~")+1);
					activity.showDialog( 9999 );
				}
			}
		}
		activity.removeDialog(8004);
	}
	@Override
	public final void initViews() {
		toolTable = (TableLayout)rootView.findViewById(R.id.table_layout);
		// The loading dialog is shown before the request and removed in onResponse.
		activity.showDialog(8004);
		Context context = activity;
		String cookie = context.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		StringBuffer data = new StringBuffer();
		String urlBase = UrlBuilder.getServerUrl(context);
		data.append(urlBase).append(GmUrls.allPropTypesPath);
		HttpTask httpTask = new HttpTask(this, 1001);
		httpTask.execute( data.toString(), cookie );
	}
	private TableLayout toolTable;
	private void renderTools() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// New rows are added to toolTable without removing earlier ones. An empty list adds
		// nothing.
		if (tools.size()>0) {
			// For example, 4 tools give 2 rows; the two spare cells in the second row are hidden.
			int rowNum = (int)Math.ceil((tools.size()/3.0));
			int i=0,j=0;
			int[] id1s = {R.id.layout1, R.id.layout2, R.id.layout3};
			int[] id2s = {R.id.face1, R.id.face2, R.id.face3};
			int[] id3s = {R.id.text1, R.id.text2, R.id.text3};
			for (i=0,j=0; i<rowNum; i++) {
				LinearLayout row = (LinearLayout) inflater.inflate(
						R.layout.shop_tool_table_row, null);
				toolTable.addView(row, TableLayout.LayoutParams.FILL_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				// j runs across rows, so it is the tools index for this cell.
				for (int k=0; k<id1s.length; k++, j++) {
					LinearLayout face = (LinearLayout) row.findViewById(id1s[k]);
					if (j<tools.size()) {
						LinearLayout.OnClickListener listener = new ToolClickListener(this, j);
						face.setOnClickListener(listener);
						ImageView faceImage = (ImageView) row.findViewById(id2s[k]);
						// Uses the icon id string saved in onResponse.
						faceImage.setImageDrawable(activity.getResources().getDrawable(Integer.parseInt((String)((Map)tools.get(j)).get("toolIconId"))));
						TextView faceText = (TextView) row.findViewById(id3s[k]);
						faceText.setText((CharSequence)((Map)tools.get(j)).get("toolName"));
					} else {
						face.setVisibility(LinearLayout.INVISIBLE);
					}
				}
			}
		}
	}
}
