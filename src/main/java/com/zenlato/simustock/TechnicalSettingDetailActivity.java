/*
 * Shows one technical indicator's code, name and a description read from a raw text resource named
 * after that code. It also shows a button whose text and background show whether parameters for
 * the code are saved in the TECHNICAL_PARAM_SETTING preferences. onCreate parses the labels for
 * every indicator. Dialog 100 builds one editable row per label, then loadParams fills those rows
 * from saved values or from raw default values. The row arrays are shared fields that the row
 * listeners use through this activity and a row index, so the dialog rows must exist before
 * loadParams runs.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.common.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class TechnicalSettingDetailActivity extends MyBaseActivity{
	
	private String techName;
	private boolean buttonHidden;
	LinearLayout paramLayout;
	TextView[] labelViews;
	EditText[] inputViews;
	Button[] addButtons;
	Button[] removeButtons;
	RelativeLayout[] rowLayouts;
	com.zenlato.repeat.RepeatAdjustTask dataLoader;
	private Button settingButton;
	private TextView techCodeView;
	private TextView techNameView;
	private TextView descView;
	String techCode;
	/**
	 * Cache of default value strings keyed by indicator code, such as "CODE" to "5,10"; it is
	 * cleared and reloaded when a lookup misses.
	 */
	Map paramDefaults = new HashMap();
	/**
	 * Maps each indicator code to its list of label strings, or to null when the label line has
	 * nothing after "=".
	 */
	Map paramLabels = new HashMap();
	Handler handler= new Handler();
	Timer timer = new Timer();
	private final int settingDialogId = 100;
	
	/**
	 * The button shows the set state whenever any value is stored under techCode, whatever that
	 * value is.
	 */
	final void refreshSettingButton(){
		SharedPreferences sharedPreferences = getSharedPreferences("TECHNICAL_PARAM_SETTING", 0);
		if (sharedPreferences.contains(techCode)){
			settingButton.setText("参数已设");
			settingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selected));
		}else{
			settingButton.setText("参数设置");
			settingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_normal));
		}
	}
	
	/**
	 * Row i gets label i, value i and the listeners for index i, so the arrays built in
	 * onCreateDialog must already hold enough rows for every label and stored value.
	 */
	private void loadParams(String techCode){
		List paramLabels = (List)this.paramLabels.get(techCode);
		for (int i=0;i<paramLabels.size();i++){
			this.labelViews[i].setText((CharSequence)paramLabels.get(i));
		}
		SharedPreferences sharedPreferences = getSharedPreferences("TECHNICAL_PARAM_SETTING", 0);
		// A saved setting wins over the defaults; the defaults file is read only when neither the
		// saved value nor the cache has this code.
		String backup = sharedPreferences.getString(techCode, null);
		if (backup == null){
			backup = (String)this.paramDefaults.get(techCode);
			if (backup == null){//如果没有读到，再试一次
				this.paramDefaults.clear();
				String defaultContent = com.zenlato.util.StringUtil.readRawText(this,
						R.raw.tech_param_default_value); 
				String[] lines = defaultContent.split("\n");
				for (int i=0;i<lines.length;i++){
					String[] pairs = lines[i].split("=");
					// Only lines with exactly one "=" are kept, so blank lines and lines like
					// "A=B=C" are skipped.
					if (pairs.length==2){
						this.paramDefaults.put(pairs[0], pairs[1]);
					}
				}
				backup = (String)this.paramDefaults.get(techCode);
			}
		}
		// With no saved or default value, the inputs stay empty and the buttons get no listeners.
		if (backup != null){
			// Values are separated by commas and map to rows by position, so "5,10,20" fills rows
			// 0, 1 and 2.
			String[] params = backup.split(",");
			for (int i=0;i<params.length;i++){
				this.inputViews[i].setText(params[i]);
				// Each button gets both a click listener and a touch listener, and each listener
				// carries the index of the row it adjusts.
				this.addButtons[i].setOnClickListener(new TechnicalSettingDetailIncClickListener(this, i));
				this.removeButtons[i].setOnClickListener(new TechnicalSettingDetailDecClickListener(this, i));
				this.addButtons[i].setOnTouchListener(new TechnicalSettingDetailRepeatIncTouchListener(this, i));
				this.removeButtons[i].setOnTouchListener(new TechnicalSettingDetailRepeatDecTouchListener(this, i));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String defaultContent = com.zenlato.util.StringUtil.readRawText(this,
				R.raw.tech_param_label); 
		// Each label line has the form CODE=label1,label2, so "KDJ=N,M1,M2" stores the list [N,
		// M1, M2] under the key KDJ.
		String[] lines = defaultContent.split("\n");
		for (int i=0;i<lines.length;i++){
			List labels = new ArrayList();
			String[] pairs = lines[i].split("=");
			if (pairs.length > 1){
				String[] parts = pairs[1].split(",");
				for (int j=0;j<parts.length;j++){
					labels.add(parts[j]);
				}
				this.paramLabels.put(pairs[0], labels);
			}else{
				this.paramLabels.put(pairs[0], null);
			}
		}
		Intent intent = this.getIntent();
		this.techCode = intent.getStringExtra("tech_code");
		this.techName = intent.getStringExtra("tech_name");
		// The setting button stays hidden unless the caller passes btn_hidden=false, because the
		// default is true.
		this.buttonHidden = intent.getBooleanExtra("btn_hidden", true);
		setupLayout(R.layout.technical_setting_detail, R.layout.title_base_home_search);
		this.titleView.setText(this.techCode + "指标");
		this.techCodeView = (TextView)this.findViewById(R.id.text1);
		this.techNameView = (TextView)this.findViewById(R.id.text2);
		this.descView = (TextView)this.findViewById(R.id.desc);
		this.techCodeView.setText(this.techCode);
		this.techNameView.setText(this.techName);
		this.settingButton = (Button)this.findViewById(R.id.setting);
		refreshSettingButton();
		this.settingButton.setOnClickListener(new TechnicalSettingDetailHelpClickListener(this));
		if (this.buttonHidden){
			// INVISIBLE hides the button but keeps its space in the layout.
			this.settingButton.setVisibility(View.INVISIBLE);
		}else{
			this.settingButton.setVisibility(View.VISIBLE);
		}
		
		// The description resource is found by name, so code "MACD" loads the raw resource
		// tech_macd.
		String rawLabel = "tech_"+this.techCode.toLowerCase();
		int id = getResources().getIdentifier(rawLabel, "raw", getPackageName());
		String techDesc = com.zenlato.util.StringUtil.readRawText(this,id);
		techDesc = com.zenlato.util.StringUtil.toHalfWidth(techDesc);
		// Html.fromHtml collapses plain newlines, so they become <br/> tags to keep the line
		// breaks.
		techDesc=techDesc.replaceAll("\n", "<br/>");
		this.descView.setText(Html.fromHtml(techDesc));
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch(id) {
		case settingDialogId:
			CustomDialog dialogDetails = new CustomDialog(this,
					R.layout.technical_setting_dialog);
			dialog = dialogDetails;
			dialogDetails.show();
			String techCode = this.techCode;
			LayoutInflater inflater = this.getLayoutInflater();
			this.paramLayout = (LinearLayout)dialogDetails.findViewById(R.id.param_layout);
			// There is one row per label of the current code, so a label list must exist for that
			// code.
			int paramNum = ((List)this.paramLabels.get(techCode)).size();
			this.labelViews = new TextView[paramNum];
			this.inputViews = new EditText[paramNum];
			this.addButtons = new Button[paramNum];
			this.removeButtons = new Button[paramNum];
			this.rowLayouts = new RelativeLayout[paramNum];
			for (int i=0;i<paramNum;i++){
				this.rowLayouts[i] = (RelativeLayout)inflater.inflate(R.layout.technical_setting_dialog_row, null);
				this.labelViews[i] = (TextView)this.rowLayouts[i].findViewById(R.id.label);
				this.addButtons[i] = (Button)this.rowLayouts[i].findViewById(R.id.add_one);
				this.removeButtons[i] = (Button)this.rowLayouts[i].findViewById(R.id.remove_one);
				this.inputViews[i] = (EditText)(this.rowLayouts[i].findViewById(R.id.input));
				// Each input accepts at most three characters.
				this.inputViews[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
				this.paramLayout.addView(this.rowLayouts[i], LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
			// This runs only after every row has been inflated and added, because loadParams
			// indexes the row arrays.
			loadParams(this.techCode);
			((TextView)dialogDetails.findViewById(R.id.title)).setText(this.techCode+"参数设置");
			dialogDetails.findViewById(R.id.btn1).setOnClickListener(new TechnicalSettingDetailSaveClickListener(this));
			dialogDetails.findViewById(R.id.btn2).setOnClickListener(new TechnicalSettingDetailResetClickListener(this));
			dialogDetails.findViewById(R.id.btn3).setOnClickListener(new TechnicalSettingDetailCancelClickListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer ends its background thread along with the activity.
		timer.cancel();
		super.onDestroy();
	}

}
