package com.zenlato.common.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的网格菜单, 点击菜单项后收起并回调DataCallback
 */
public final class MenuPopup extends PopupWindow {

	private final Context context;
	private final DataCallback callback;
	private GridView grid;
	private List items;

	public MenuPopup(Context context, DataCallback callback, LayoutInflater inflater) {
		super(context);
		this.context = context;
		this.callback = callback;
	}

	public final void initView() {
		grid = new GridView(context);
		grid.setNumColumns(4);
		setContentView(grid);
	}

	public final void initStyle() {
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc000000")));
	}

	public final void initListener() {
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				dismiss();
				callback.onMenuItemSelected((MenuItem2) items.get(position));
			}
		});
	}

	public final void setItems(List items) {
		this.items = items;
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return MenuPopup.this.items.size();
			}

			@Override
			public Object getItem(int position) {
				return MenuPopup.this.items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return ((MenuItem2) getItem(position)).getId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				MenuItem2 item = (MenuItem2) getItem(position);
				TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
				view.setGravity(Gravity.CENTER);
				view.setTextColor(Color.WHITE);
				view.setText(item.getTitle());
				view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
				return view;
			}
		});
	}

	public final void show(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
