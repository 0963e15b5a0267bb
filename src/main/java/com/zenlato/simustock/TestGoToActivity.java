package com.zenlato.simustock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.util.StringUtil;
import com.zenlato.constants.StockRankConfig;
import com.zenlato.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestGoToActivity extends MyBaseListActivity {

	/**
	 * Binds the "name" key in keys to R.id.name by position.
	 */
	public static int[] nameViewIds = new int[] {R.id.name};
	
	public String[] keys = new String[] { "name"};
	public SimpleAdapter adapter;
	public ListView listView;
	public List<Map<String,String>> items = new ArrayList<Map<String,String>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
    	setupLayout(R.layout.system_main,"系统",false);
    	adapter = new SystemRowAdapter(this,items, R.layout.system_row,keys, nameViewIds);	        
        listView = this.getListView();
        listView.setAdapter(adapter);
        addAllUrls();
        // Needed because the rows were added to items after the adapter was created.
        adapter.notifyDataSetChanged();
	}	
	
	/**
	 * Pairs each top-level name from the choose_stock_names array with every sub-category name
	 * StockRankConfig gives for its index i, one address per pair; e.g. two names with two
	 * sub-keys each give four rows.
	 */
	public final void addStockRankUrls(){
		String[] stockRankUrlNames = getResources().getStringArray(
                R.array.choose_stock_names);
		for(int i=0;i<stockRankUrlNames.length;i++){
			String name = stockRankUrlNames[i];
			String[] subKeys = StockRankConfig.getSubCategoryNames(this, i);
			for(int j=0;j<subKeys.length;j++){
				String key = subKeys[j];
				// Names are concatenated into the query without encoding.
				String url = "sys://stock_rank?t0="+name+"&t1="+key;
				addUrl(url);
			}
		}
	}
	
	/**
	 * Emits one address per tab and sub-tab of StockPageActivity. subTabNames[i] holds the
	 * sub-tabs of tabNames[i], so subTabNames needs at least as many rows as tabNames; tabs with 3
	 * and 2 sub-tabs add 5 rows.
	 */
	public final void addStockPageUrlsSh(){
		String symbol =  "sh000001"; 
        String[] t0 = StockPageActivity.tabNames;
        String[][] t1 = StockPageActivity.subTabNames;
        for(int i=0;i<t0.length;i++){
        	String tmpT0 = t0[i]; 
        	for(int j=0;j<t1[i].length;j++){
        		String tmpT1 = t1[i][j];
        		String url = "sys://stock_page_new?symbol="+symbol+"&t0="+tmpT0+"&t1="+tmpT1;		
        		addUrl(url);
        	}
        }
	}
	
	/**
	 * Same loop as addStockPageUrlsSh, for the sz symbol.
	 */
	public final void addStockPageUrlsSz(){
		String symbol =  "sz000001"; 
        String[] t0 = StockPageActivity.tabNames;
        String[][] t1 = StockPageActivity.subTabNames;
        for(int i=0;i<t0.length;i++){
        	String tmpT0 = t0[i]; 
        	for(int j=0;j<t1[i].length;j++){
        		String tmpT1 = t1[i][j];
        		String url = "sys://stock_page_new?symbol="+symbol+"&t0="+tmpT0+"&t1="+tmpT1;		
        		addUrl(url);
        	}
        }
	}

	/**
	 * Same loop as addStockPageUrlsSh, for the pl symbol.
	 */
	public final void addStockPageUrlsPl(){
		String symbol =  "pl882225"; 
        String[] t0 = StockPageActivity.tabNames;
        String[][] t1 = StockPageActivity.subTabNames;
        for(int i=0;i<t0.length;i++){
        	String tmpT0 = t0[i]; 
        	for(int j=0;j<t1[i].length;j++){
        		String tmpT1 = t1[i][j];
        		String url = "sys://stock_page_new?symbol="+symbol+"&t0="+tmpT0+"&t1="+tmpT1;		
        		addUrl(url);
        	}
        }
	}
	
	/**
	 * Synchronized on the activity. It only appends to items, so calling it again duplicates every
	 * row.
	 */
	public final synchronized void addAllUrls(){
		addUrl("sys://go_detail?");
		addStockPageUrlsSh();
		addStockPageUrlsPl();
		addStockPageUrlsSz();
		addStockRankUrls();
		addUrl("sys://choose_stocks_tech?tech_key=MA");
		addUrl("sys://choose_stocks_tech?tech_key=KDJ");
		addUrl("sys://choose_stocks_tech?tech_key=MACD");
		addUrl("sys://choose_stocks?");
		addUrl("sys://plate_stock_list?symbol=pl882179");
		addUrl("sys://plate_list?type=all");
		addUrl("sys://plate_list?type=gn");
		addUrl("sys://plate_list?type=dy");
		addUrl("sys://plate_list?type=hy");
		addUrl("sys://newstock?type=apply");
		addUrl("sys://newstock?type=wait");
		addUrl("sys://newstock?type=list");
		addUrl("sys://user_simu_info?uname=demo_user&type=exchange");
		addUrl("sys://user_simu_info?uname=demo_user&type=order");
		addUrl("sys://user_simu_info?uname=demo_user&type=fans");
		addUrl("sys://user_simu_info?uname=demo_user&type=hold");
		addUrl("sys://user_simu_info?uname=demo_user&type=guess");
		addUrl("sys://user_simu_info?uname=demo_user&type=overview");
		addUrl("sys://user_simu_info?uname=demo_user&type=exchange");
		addUrl("sys://bullman?type=sum");
		addUrl("sys://bullman?type=month");
		addUrl("sys://bullman?type=select");
		addUrl("sys://bullman?type=accuracy");
		addUrl("sys://bullman?type=monthavg");
		addUrl("sys://match_rank?match_id=1367");
		addUrl("sys://match_create?");
		addUrl("sys://match_detail?match_id=1388&invite_code=19");
	}
	
	/**
	 * Stores the address itself as the displayed name, in a single-entry row map built by
	 * StringUtil.mapOf.
	 */
	public final void addUrl(String url){
		Map<String,String> item = StringUtil.mapOf("name", url);
		items.add(item);
	}

	private class SystemRowAdapter extends SimpleAdapter{
		public SystemRowAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}
		
		/**
		 * Returns the row exactly as the base adapter binds it.
		 */
		@Override
		public View getView(int position, View convertView,ViewGroup parent){
			View ret = super.getView(position, convertView, parent);   
			return ret;
		}
	}
	
	@Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
   		// position indexes items directly; the address is passed to PackageUtil.openPage before
   		// the base handler runs.
   		String url = items.get(position).get("name") ;
        PackageUtil.openPage(url,this);
        super.onListItemClick(l, v, position, id);
    }


}
