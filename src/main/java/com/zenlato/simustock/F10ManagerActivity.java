/*
 * Shows a two-part table of executive shareholding changes, passed in the intent as a serialized
 * list. onCreate reads the manager name and the list, sets the title and adds a fixed date header
 * cell to the left table. fillHoldChangeRows then adds, for each change, a date cell on the left
 * and a seven-column row on the right, so the two tables stay row-aligned.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenlato.model.ManagerHoldChange;

import java.util.List;

/**
 * 高管持股变动信息
 */
public class F10ManagerActivity extends MyBaseActivity {

	/**
	 * Order matters: fillHoldChangeRows fills textViews by index 0 to 6 in exactly this column
	 * order.
	 */
	public int[] columnIds = new int[]{R.id.change_num,R.id.left_num,R.id.ex_avg_price,
			R.id.related_manager,R.id.post,R.id.relation,R.id.ex_type};
	public List<ManagerHoldChange> holdChanges;
	public String managerName;//高管名字
	public TableLayout left;
	public TableLayout right;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		this.managerName = intent.getStringExtra("manager_name");
		
		String symbol = intent.getStringExtra("symbol");
		holdChanges = (List<ManagerHoldChange>)intent.getSerializableExtra("list");
		this.setupLayout(R.layout.f10_manager_activity, false);
		titleView.setText(new StringBuilder("高管持股变动：").append(managerName).toString());
		
		left = (TableLayout)this.findViewById(R.id.new_issuance_left);
		right = (TableLayout)this.findViewById(R.id.new_issuance_right);
		
		//固定的“日期”数据行
		View firstRow = this.getLayoutInflater().inflate(R.layout.f10_table_left_date, null);
		TextView tv = (TextView)firstRow.findViewById(R.id.table_left_date);
		tv.setText("日期");
		left.addView(firstRow);
		
		this.fillHoldChangeRows(holdChanges);
	}
	
	//填充高管持股变动列表
	public void fillHoldChangeRows(List<ManagerHoldChange> holdChanges){
		for(int i=0; i<holdChanges.size(); i++){
			ManagerHoldChange change = holdChanges.get(i);
			
			// Each date cell on the left pairs with the row added to the right table in the same
			// pass.
			View firstRow = this.getLayoutInflater().inflate(R.layout.f10_table_left_date, null);
			TextView tv = (TextView)firstRow.findViewById(R.id.table_left_date);
			tv.setText(change.date);
			left.addView(firstRow);
			
			View row = this.getLayoutInflater().inflate(
					R.layout.f10_manager_hold_change_row_activity, null);
			
			TextView[] textViews = new TextView[columnIds.length];
			for(int j=0; j<columnIds.length; j++){
				textViews[j] = (TextView)row.findViewById(columnIds[j]);
			}
			
			textViews[0].setText(change.changeNum);//变动数量
			textViews[1].setText(change.leftNum);//期末剩余
			textViews[2].setText(change.avgPrice);//平均成交价
			textViews[3].setText(change.relatedManager);//相关人员
			textViews[4].setText(change.post);//岗位
			textViews[5].setText(change.relation);//关系
			textViews[6].setText(change.exType);//交易类型
			// A change count without a leading "-" shows red and one with it shows green; for
			// example "1200" and "0" are red, "-1200" is green.
			if(!change.changeNum.startsWith("-")){
				textViews[0].setTextColor(getResources().getColor(R.color.f10_red));
			}else{
				textViews[0].setTextColor(getResources().getColor(R.color.f10_green));
			}
			
			right.addView(row);
		}
	}

}
