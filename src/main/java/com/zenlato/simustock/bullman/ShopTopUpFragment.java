/*
 * Loads the shop's top-up options with one request tagged 1001 and lists them through
 * ShopTopUpAdapter, with no paging. loadData shows a loading footer and sends the request with the
 * stored cookie. onResponse hides the footer, parses a successful reply into items and refreshes
 * the adapter. ShopItemClickListener launches the purchase for a tapped row. reset empties the
 * list.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.b.GmUrls;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示商城充值项列表
 *
 */
public class ShopTopUpFragment extends BaseListFragment {
	
	private ListView listView;
	
	private SimpleAdapter adapter;
	
	private String[] keys = new String[] {
		"content",
		"gift"
	};
	
	private static int[] columnIds = new int[] {
		R.id.content,
		R.id.gift
	};
	
	List items = new ArrayList();	

	private View footerView;
	
	@Override
	public final void onResponse(Map resMap, int reqId) {
		// Always hide footer view for any response.
		footerView.setVisibility(View.INVISIBLE);

		// A null map stands for a failed request, so only a network toast is shown.
		if(resMap == null){
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		} else {
			if (reqId == 1001) {
				String content = (String) resMap.get("content");
				if (content != null) {
					// Success replies look like "0~rec|rec". Each record is split on '_' into id,
					// description, price and ingot fields, and fewer than four fields throws
					// ArrayIndexOutOfBoundsException.
					if(content.startsWith("0~")){ //success
						content = content.substring(content.indexOf("~") + 1);
						if (content != null && !"".equals(content)) {
							String[] stockArray = content.split("\\|");	
							for(String stock : stockArray){
								String[] stockSegs = stock.split("_");
								Map map = new HashMap();										
								String productInfo = stockSegs[1];		
								// The description is cut at the first "赠": the text before it
								// becomes content, and the rest, including "赠", becomes gift. A
								// description without "赠" makes indexOf return -1, and substring
								// throws.
								String productContent = productInfo.substring(0, productInfo.indexOf("赠"));
								String productGift = productInfo.substring(productInfo.indexOf("赠"));
								map.put("id", stockSegs[0]);
								map.put("content", productContent);
								map.put("gift", productGift);
								map.put("price", stockSegs[2]);
								map.put("ingot", stockSegs[3]);
								// Entries are appended, so loading again without reset lists each
								// option twice.
								items.add(map);		
							}
						}
						adapter.notifyDataSetChanged();
					}else if(content.startsWith("1~")){ //fail, login needed
						DialogMessage.message = content.substring(content.indexOf("~") + 1);
						activity.showDialog(7001);
					}else{ //fail, other
						DialogMessage.message = content.substring(content.indexOf("~") + 1);
						activity.showDialog(9999);
					}
				}
			}
		}
	}	
	
	@Override
	public final void initViews(){			
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_loading, null);
		
		adapter = new ShopTopUpAdapter(this, activity, items, keys, columnIds);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		
		listView.addFooterView(footerView, null, false);
		
		listView.setAdapter(adapter);	
		
		listView.setOnItemClickListener(new ShopItemClickListener(this));
	}
	
	@Override
	public final void reset(){
		items.clear();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void loadData(){
		footerView.setVisibility(View.VISIBLE);	
		
		StringBuffer sb = new StringBuffer();
		sb.append(UrlBuilder.getServerUrl(activity));
		sb.append(GmUrls.topUpListPath);
		
		SharedPreferences settings = activity.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = settings.getString("cookie", null);	
		
		HttpTask task = new HttpTask(this, 1001);
		task.execute(new String[]{sb.toString(), cookie});		
	}
}
