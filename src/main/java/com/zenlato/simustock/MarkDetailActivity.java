/*
 * Editor screen for a single stock note. The intent's "operator" extra chooses between a new note,
 * which starts from the stock name followed by " : ", and editing an existing note, which loads
 * its id, time, symbol and text. The save and cancel listeners get this activity. For any other
 * operator no fields are loaded and the editor starts empty.
 */
package com.zenlato.simustock;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class MarkDetailActivity extends MyBaseActivity {

	String id;
	String operator;
	EditText contentEdit;
	String symbol;
	private String time;
	private String content;
	private String stockName;
	
	Map params = new HashMap();
	
	private Button saveButton,cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		operator = getIntent().getStringExtra("operator");
		if ("insert".equals(operator)) {
			symbol = getIntent().getStringExtra("symbol");
			stockName = getIntent().getStringExtra("stock_name");
		}else if ("update".equals(operator)) {
			id = getIntent().getStringExtra("id");
			time = getIntent().getStringExtra("time");
			symbol = getIntent().getStringExtra("symbol");
			content = getIntent().getStringExtra("content");
		}
		setContentView(R.layout.mark_detail_main);
		contentEdit = (EditText) findViewById(R.id.content_mark);
		saveButton = (Button)findViewById(R.id.save);
		cancelButton = (Button)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new MarkDetailCancelListener(this));
		saveButton.setOnClickListener(new MarkDetailSaveListener(this));
		
		if ("insert".equals(operator)) {
			contentEdit.append(stockName + " : ");
		}else if ("update".equals(operator)) {
			contentEdit.append(content);
		}
    	contentEdit.requestFocus(EditText.FOCUS_RIGHT);
    	// super.onCreate runs last, after the layout and listeners are in place.
    	super.onCreate(savedInstanceState);
	}
		
}
