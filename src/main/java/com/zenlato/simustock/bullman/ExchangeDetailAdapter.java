/*
 * Binds each trade row map to the exchange_detail_row layout through SimpleAdapter, then recolours
 * the type cell. A buy entry gets the up colour; anything else gets the down colour, including a
 * missing type.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;

import java.util.List;
import java.util.Map;

final class ExchangeDetailAdapter extends SimpleAdapter {
    private String[] keys;
    private List data;
    private int[] ids;
    final ExchangeRecordList owner;
    public ExchangeDetailAdapter(final ExchangeRecordList owner,Context context,List data,String[] keys,int[] ids){
	super(context,data,R.layout.exchange_detail_row,keys,ids);
	this.owner=owner;
	this.keys=keys;
	this.data=data;
	this.ids=ids;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	View retView=super.getView(position, convertView, parent);
	// Reads the type from owner.items by position. ExchangeRecordList passes that same list object
	// as the adapter data, so the positions match the rows SimpleAdapter binds.
	String type=(String) ((Map)owner.items.get(position)).get("type");
	TextView typeText=(TextView) retView.findViewById(R.id.exchange_type);
	if(type!=null && "买入".equals(type)){
	    typeText.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_UP));
	}
	else{
	    typeText.setTextColor(owner.activity.getResources().getColor(R.color.C_STOCK_DOWN));	    
	}
	return retView;
    }
}
