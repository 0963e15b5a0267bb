/*
 * Lets the user pick a stock-screening condition and returns it to the calling screen. Two toggle
 * pairs (up/down and yang/yin) highlight the chosen option in yellow and record 0 or 1. Every
 * other option text in the header layouts gets a click listener that carries its position. Dialog
 * 6012 is built from selectedType and selectedSubType. A response tagged 1001 is copied into the
 * result Intent and the screen finishes with RESULT_OK.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.common.AddConditionDialog;
import com.zenlato.util.StringUtil;

import java.util.Map;

public class ChooseStockAddConditionActivity extends
		MyBaseActivity {
	public TextView header2UpView, header2DownView;
	public TextView header6YangView, header6YinView;

	/**
	 * header2 and header3 each appear twice, so indices 2 and 4 repeat 1 and 3; onCreate skips
	 * those repeats so listeners are attached only once.
	 */
	public int[]  headerIds={
		R.id.header1,
		R.id.header2,
		R.id.header2,
		R.id.header3,
		R.id.header3,
		R.id.header4,
		R.id.header5,
		R.id.header6,
		R.id.header7,
		R.id.header8,
	};

	/**
	 * In both fields 0 means the first option (up, yang) and 1 the second (down, yin); both start
	 * at 0, the first option.
	 */
	public int upDownIndex = 0, yangYinIndex = 0;

	public int selectedType;
	public int selectedSubType;
	
	/**
	 * Static accessors give outside code read access to the toggles and write access to the
	 * selected type and subtype; the setters return the value they assign.
	 */
	public static int getUpDownIndex(
			ChooseStockAddConditionActivity activity) {
		return activity.upDownIndex;
	}

	public static int setSelectedType(
			ChooseStockAddConditionActivity activity, int type) {
		return activity.selectedType = type;
	}

	public static int getYangYinIndex(
			ChooseStockAddConditionActivity activity) {
		return activity.yangYinIndex;
	}

	public static int setSelectedSubType(
			ChooseStockAddConditionActivity activity, int subType) {
		return activity.selectedSubType = subType;
	}
	
	@Override
	public void onClick(View source) {
		// The click animation plays on every clicked view, including views the switch ignores, and
		// the base onClick still runs afterwards.
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.image_view_click);
		source.startAnimation(anim);
		switch(source.getId()){
		case R.id.header2_up:
			StringUtil.setTextColor(this, R.color.C_PURE_YELLOW,
					header2UpView);
			StringUtil.setTextColor(this, R.color.ngb_clickable_text_color,
					header2DownView);
			upDownIndex = 0;
			break;
		case R.id.header2_down:
			StringUtil.setTextColor(this, R.color.C_PURE_YELLOW,
					header2DownView);
			StringUtil.setTextColor(this, R.color.ngb_clickable_text_color,
					header2UpView);
			upDownIndex = 1;
			break;
		case R.id.header6_yang:
			StringUtil.setTextColor(this, R.color.C_PURE_YELLOW,
					header6YangView);
			StringUtil.setTextColor(this, R.color.ngb_clickable_text_color,
					header6YinView);
			yangYinIndex = 0;
			break;
		case R.id.header6_yin:
			StringUtil.setTextColor(this, R.color.C_PURE_YELLOW,
					header6YinView);
			StringUtil.setTextColor(this, R.color.ngb_clickable_text_color,
					header6YangView);
			yangYinIndex = 1;
			break;
			default:
				break;
		}
		super.onClick(source);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.choose_stocks_add_condition_main, "新增选股条件", true);
		
		header2UpView = (TextView) findViewById(R.id.header2_up);
		header2DownView = (TextView) findViewById(R.id.header2_down);
		header6YangView = (TextView) findViewById(R.id.header6_yang);
		header6YinView = (TextView) findViewById(R.id.header6_yin);
		header2UpView.setOnClickListener(this);
		header2DownView.setOnClickListener(this);
		header6YangView.setOnClickListener(this);
		header6YinView.setOnClickListener(this);
		
		
		// findViewById and getChildCount run even for skipped indices 2 and 4, before the skip
		// check.
		for(int i=0;i<headerIds.length;i++){
			LinearLayout headerLayout = (LinearLayout)findViewById(headerIds[i]);
			int size = headerLayout.getChildCount();
			// 第2、4项与前一项共用同一布局，已处理过
			if(i==2||i==4){
				continue;
			}
			// header2 (i=1) and header7 (i=8) hold rows of options, so each listener gets the
			// header index, the column k and the row j. For example, the third text in header2's
			// second row gets (1, 2, 1).
			if(i==1||i==8){
				for(int j=0;j<size;j++){
					LinearLayout subLayout = (LinearLayout)headerLayout.getChildAt(j);
					for(int k=0;k<subLayout.getChildCount();k++){
						((TextView)subLayout.getChildAt(k)).setOnClickListener(new GroupConditionClickListener(this, i, k, j));
					}
				}				
			}else{
				// Flat headers hold the options directly, so the listener gets only the header
				// index and the child position j.
				for(int j=0;j<size;j++){
					((TextView)headerLayout.getChildAt(j)).setOnClickListener(new ConditionClickListener(this, i,
							j));				
				}
			}
		}
	}

	@Override
	public void onResponse(Map httpResponse,
			int returnId) {
		// The base handler runs first; afterwards only request 1001 is handled here.
		super.onResponse(httpResponse, returnId);
		switch(returnId){
		case 1001:
		{
			String typeIdx = (String) httpResponse.get("TypeIndex");
			String subTypeIdx = (String) httpResponse.get("SubTypeIndex");
			String vleft = (String) httpResponse.get("TypeValueLeft");
			String vright = (String) httpResponse.get("TypeValueRight");
			String name = (String) httpResponse.get("Name");
			String desc = (String) httpResponse.get("Desc");
			String status = (String) httpResponse.get("Switch");
			// All seven condition fields are passed back as strings under the same keys they had
			// in the response.
			Intent data = new Intent();
			data.putExtra("TypeIndex", typeIdx);
			data.putExtra("SubTypeIndex", subTypeIdx);
			data.putExtra("TypeValueLeft", vleft);
			data.putExtra("TypeValueRight", vright);
			data.putExtra("Name", name);
			data.putExtra("Desc", desc);
			data.putExtra("Switch", status);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dia = null;
		switch(id){
			case 6012:
				// The dialog uses the type and subtype stored at that moment, with both trailing
				// string arguments empty.
				dia = new AddConditionDialog(this, this, selectedType, selectedSubType, "", "").create(this);
				break;
			default:
				dia = super.onCreateDialog(id);
				break;
		}
		return dia;
	}	
}
