/*
 * Lists the user's stock notes from the local t_user_mark table, newest first, using a
 * SimpleAdapter-based MarkListAdapter. Each time the activity resumes, the list is cleared and
 * rebuilt. A footer shows a loading state, a no-data hint, or nothing at all. Tapping an item or
 * the title button goes to listeners that get this activity, and dialog 10 asks the user to
 * confirm a delete.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.portfolio.UserMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkListActivity extends MyBaseActivity {
	
	String symbol;
	String stockName;
	
	ListView listView;
	ListAdapter adapter;
	List marks = new ArrayList();
	
	private LinearLayout noDataLayout,loadingLayout;
	private TextView alertText;
	private View footerView;
	
	/**
	 * Maps each row's "content" and "time" entries onto the R.id.content and R.id.time views.
	 */
	String[] fromKeys = new String[] {
        "content","time"
    };
    int[] toIds = new int[] {
        R.id.content,R.id.time
    };
    int count;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		symbol = getIntent().getStringExtra("symbol");
		stockName = getIntent().getStringExtra("stock_name");
		
        setupLayout(R.layout.mark_list_main, R.layout.title_mark_list);
        
        titleView.setText("备注");
    	
	    listView = (ListView)findViewById(android.R.id.list);
	    
	    footerView = getLayoutInflater().inflate(
				R.layout.footer_nodata_and_loading, null);
	    noDataLayout  = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertText = (TextView)footerView.findViewById(R.id.alert_msg);
		
	    adapter = new MarkListAdapter(
	    		this,MarkListActivity.this, marks, fromKeys, toIds);
	    // The footer is added before setAdapter, so the list shows it together with the note rows.
	    listView.addFooterView(footerView,null, true);
	    listView.setAdapter(adapter);
	    
	    listView.setOnItemClickListener(new MarkItemClickListener(MarkListActivity.this));
	    
	    searchButton.setOnClickListener(new MarkListNoDataListener(MarkListActivity.this));
    	 
        super.onCreate(savedInstanceState);
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case 10: {
			ConfirmDialog confirmDialog = new ConfirmDialog(this,
					ConfirmDialog.STYLE_DOUBLE);
			// The dialog is shown first, and its texts and button listeners are set on the live
			// instance afterwards.
			confirmDialog.show();
			confirmDialog.setTitleText("确认删除").setMessage("您确定删除所选的备注信息吗？").setPositiveText("是")
					.setNegativeText("否");
			confirmDialog.getPositiveButton().setOnClickListener(new DeleteConfirmListener(MarkListActivity.this));
			confirmDialog.getNegativeButton().setOnClickListener(new DeleteCancelListener(MarkListActivity.this));

			dlg = confirmDialog;
		}
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}
	
	/**
	 * The cast requires MarkListAdapter to be a SimpleAdapter, and loadMarks relies on the same
	 * cast.
	 */
	final void clearMarks() {
		marks.clear();
		((SimpleAdapter) adapter).notifyDataSetChanged();
	}
	final void loadMarks() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		List<UserMark> mList = new ArrayList<UserMark>();
		// Reads every row of t_user_mark, whatever the symbol. Columns 0 to 3 become the UserMark
		// id, content, symbol and time, in the order the table defines them.
		Cursor cursor = dbHelper.db.rawQuery(
				"select * from t_user_mark order by mark_time desc", null);
		if (cursor != null) {
			cursor.moveToFirst();
			// moveToFirst is called before the count check, so the do/while reads each row exactly
			// once. An empty cursor adds nothing.
			if (cursor.getCount() > 0) {
				do {
					mList.add(new UserMark(cursor.getInt(0), cursor.getString(1),
							cursor.getString(2), cursor.getString(3)));
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		for (int i = 0; i < mList.size(); i++) {
			UserMark stock = mList.get(i);
			Map map = new HashMap();
			// The integer id is stored as text, so "id" holds a String like every other key in the
			// row map.
			map.put("id", new StringBuilder().append(stock.getId()).toString());
			map.put("content", stock.getContent());
			map.put("symbol", stock.getSymbol());
			map.put("time", stock.getMarkTime());
			marks.add(map);
		}
		// With any rows the whole footer is hidden. With none, the footer switches from loading to
		// the hint that tells the user to add a note with the plus button.
		if (!marks.isEmpty()) {
			footerView.setVisibility(View.INVISIBLE);
		} else {
			footerView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			
			alertText.setText("点击右上角的+号添加备注");
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		((SimpleAdapter) adapter).notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// loadMarks only appends, so clearing first keeps a resumed screen from showing every note
		// twice.
		clearMarks();
		loadMarks();
	}
}
