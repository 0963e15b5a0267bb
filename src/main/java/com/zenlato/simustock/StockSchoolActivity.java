/*
 * Lists eight fixed lesson titles. Tapping a row opens StockSchoolPageActivity with the row
 * position as "Index", which that page turns into an asset file name. The adapter is attached
 * first, then the items are added and notifyDataSetChanged makes the list show them.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockSchoolActivity extends MyBaseListActivity{
	private static int[] iconIds = new int[]{R.id.name};
	private SimpleAdapter adapter;
	private ListView listView;
	private String[] keys = new String[]{"name"};
	private List items = new ArrayList();
	/**
	 * The order of the titles must match the asset numbering: position i opens h(i+1).html, so
	 * "股票基础知识" at position 0 opens h1.html.
	 */
	private String[] titles = new String[]{"股票基础知识","股票种类","股票的特点","股票上市交易费用","交易规则","股市名词解释","技术要领解析","股票交易常遇问题"};
	private synchronized void buildItems(){
        int pageCount = titles.length;
        for(int i=0;i<pageCount;i++){
	    	Map schoolItem = new HashMap();
	    	schoolItem.put("name", titles[i]);
		    items.add(schoolItem);
        }
    }
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		int contentViewId = R.layout.system_main;
		int titleViewId = R.layout.title_base_home_text;
		this.setupLayout(contentViewId, titleViewId);
    	titleText.setText("股票学堂");
    	adapter = new SchoolAdapter(this,this,items,keys,iconIds);
    	listView = this.getListView();
    	listView.setAdapter(adapter);    		
		// buildItems appends without clearing the list, so it runs exactly once per onCreate.
		buildItems();
		adapter.notifyDataSetChanged();
	}
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	Class targetClass = StockSchoolPageActivity.class;
    	Intent intent = new Intent(activity,targetClass);
    	intent.putExtra("Index", position);
    	startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}	
}
