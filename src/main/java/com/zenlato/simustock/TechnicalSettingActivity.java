/*
 * Shows indicator parameter settings in an expandable list with two groups of indicators, both
 * expanded on open. Tapping an indicator opens TechnicalSettingDetailActivity for result, and the
 * adapter is refreshed when it returns. In onCreate, parameter labels are read from the raw
 * resource tech_param_label and default values from tech_param_default_value, both as "code=a,b"
 * lines. Dialog 100 builds one editable row per label for the indicator at groupIndex/childIndex.
 * showParams then fills those rows from saved "TECHNICAL_PARAM_SETTING" values, falling back to
 * the defaults, and wires the plus and minus buttons of each row.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.common.CustomDialog;
import com.zenlato.constants.IndicatorNames;
import com.zenlato.constants.TechnicalParamDefaults;
import com.zenlato.repeat.RepeatAdjustTask;
import com.zenlato.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class TechnicalSettingActivity extends MyBaseExpandableListActivity {
	private ExpandableListView expandableListView;
    ExpandableListAdapter adapter;
    List groups = new ArrayList();
    List children = new ArrayList();
    private String[] groupTitles = new String[]{"主图指标","副图指标"};
    /**
     * Parallel to childNames: the same group and index give an indicator's code and its label;
     * group 0 has 4 entries and group 1 has 21.
     */
    private String[][]childCodes = new String[][]{{
    	IndicatorNames.ma,
    	IndicatorNames.expma,
    	IndicatorNames.boll,
    	IndicatorNames.bbi
    },{
    	IndicatorNames.volMa,
        IndicatorNames.macd,
        IndicatorNames.kdj,
        IndicatorNames.rsi,
        IndicatorNames.wr,
        IndicatorNames.roc,
        IndicatorNames.bias,
        IndicatorNames.obv,
        IndicatorNames.cci,
        IndicatorNames.dma,
        IndicatorNames.trix,
        IndicatorNames.brar,
        IndicatorNames.vr,
        IndicatorNames.psy,
        IndicatorNames.mtm,
        IndicatorNames.asi,
        IndicatorNames.cr,
        IndicatorNames.dkx,
        IndicatorNames.emv,
        IndicatorNames.mfi,
        IndicatorNames.wvad
    }};
    private String[][]childNames = new String[][]{{
    	TechnicalParamDefaults.indicatorLabel25,
		TechnicalParamDefaults.indicatorLabel24,
		TechnicalParamDefaults.indicatorLabel27,
		TechnicalParamDefaults.indicatorLabel28
    },{
    	TechnicalParamDefaults.indicatorLabel01,
        TechnicalParamDefaults.indicatorLabel02,
        TechnicalParamDefaults.indicatorLabel03,
        TechnicalParamDefaults.indicatorLabel04,
        TechnicalParamDefaults.indicatorLabel05,
        TechnicalParamDefaults.indicatorLabel10,
        TechnicalParamDefaults.indicatorLabel07,
        TechnicalParamDefaults.indicatorLabel08,
        TechnicalParamDefaults.indicatorLabel09,
        TechnicalParamDefaults.indicatorLabel11,
        TechnicalParamDefaults.indicatorLabel12,
        TechnicalParamDefaults.indicatorLabel13,
        TechnicalParamDefaults.indicatorLabel14,
        TechnicalParamDefaults.indicatorLabel15,
        TechnicalParamDefaults.indicatorLabel16,
        TechnicalParamDefaults.indicatorLabel17,
        TechnicalParamDefaults.indicatorLabel18,
        TechnicalParamDefaults.indicatorLabel19,
        TechnicalParamDefaults.indicatorLabel20,
        TechnicalParamDefaults.indicatorLabel21,
        TechnicalParamDefaults.indicatorLabel23
    }};
    /**
     * Clears the map first so a reload replaces it. Each line "X=5,10" maps key "X" to "5,10". A
     * line that does not split into exactly two parts on '=' is skipped.
     */
    private void loadDefaultParams(){
    	defaultParams.clear();
    	String paramDefaultValue = StringUtil.readRawText(this, R.raw.tech_param_default_value);
    	String[] paramDefaultValues = paramDefaultValue.split("\n");
        for(int i=0;i<paramDefaultValues.length;i++){
        	String[] values = paramDefaultValues[i].split("=");
        	if(values.length == 2)
        		defaultParams.put(values[0], values[1]);
        }
    }
    /**
     * Maps an indicator code to its default values as one comma-separated string. paramLabels maps
     * a code to its list of labels, or to null when the code has none.
     */
    Map defaultParams = new HashMap();
    Map paramLabels = new HashMap();
    /**
     * These select the indicator that dialog 100 edits, so they must be set before that dialog is
     * created.
     */
    int groupIndex;
    int childIndex;
    private final int dialogId = 100;
    private final int editRequestCode = 200;
    LinearLayout paramLayout;
    /**
     * The five arrays are rebuilt per dialog, and index i refers to the same row in each of them.
     */
    TextView[] labelViews;
    EditText[] inputViews;
    Button[] addButtons;
    Button[] removeButtons;
    RelativeLayout[] rowLayouts;
    Handler handler = new Handler();;
    Timer timer = new Timer();
    RepeatAdjustTask techParamStore;

    /**
     * Labels come from paramLabels; the rows were sized from that same list, so the counts match.
     * The saved preference is tried first, then the cached defaults, and if the code is still
     * missing the defaults file is re-read once and tried again.
     */
    private void showParams(String techCode){
    	List params = (List)paramLabels.get(techCode);
        for(int i=0;i<params.size();i++){
        	labelViews[i].setText((CharSequence)(params.get(i)));
        }
    	SharedPreferences setting = getSharedPreferences("TECHNICAL_PARAM_SETTING", MODE_PRIVATE);
        String paramString = setting.getString(techCode, null);
        if(paramString == null){
        	paramString = (String)defaultParams.get(techCode);
        	if(null == paramString){
        		loadDefaultParams();
        		paramString = (String)defaultParams.get(techCode);
        	}
        }
        if(null != paramString){
        	// With "5,10", row 0 shows 5 and row 1 shows 10. Listeners are attached only to rows
        	// that receive a value, so if there are fewer values than labels the remaining rows
        	// stay empty and inactive.
        	String[] paramSetting = paramString.split(",");
        	for(int i=0;i<paramSetting.length;i++){
        		inputViews[i].setText(paramSetting[i]);
        		addButtons[i].setOnClickListener(new IncrementClickListener(this,i));
        		removeButtons[i].setOnClickListener(new DecrementClickListener(this,i));
        		addButtons[i].setOnTouchListener(new TechnicalSettingRepeatIncTouchListener(this,i));
        		removeButtons[i].setOnTouchListener(new TechnicalSettingRepeatDecTouchListener(this,i));
        	}
        }
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case editRequestCode:
			((TechnicalSettingExpandableAdapter)adapter).notifyDataSetChanged();
			break;
		}
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
    	Intent intent = new Intent(this,TechnicalSettingDetailActivity.class);
    	Map map = (Map)((List)children.get(groupPosition)).get(childPosition);
    	String techName = (String)map.get("tech_name");
    	String techCode = (String)map.get("tech_code");
    	List params = (List)paramLabels.get(techCode);
    	intent.putExtra("tech_code", techCode);
    	intent.putExtra("tech_name", techName);
    	// An indicator with no label list gets "btn_hidden" set to true.
    	if(null == params){
    		intent.putExtra("btn_hidden", true);
    	}else{
    		intent.putExtra("btn_hidden", false);
    	}
    	startActivityForResult(intent, editRequestCode);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case dialogId:
            { 
                dialog = new CustomDialog(activity, R.layout.technical_setting_dialog);
                dialog.show();
                Map map = (Map)((List)children.get(groupIndex)).get(childIndex);
                final String techCode = (String)map.get("tech_code");
                // Clears rows left from an earlier dialog before the layout reference is replaced.
                if(null != paramLayout){
                	paramLayout.removeAllViews();
                }
                paramLayout = (LinearLayout)dialog.findViewById(R.id.param_layout);
            	paramLayout.setLayoutParams(new LayoutParams(
            			LayoutParams.FILL_PARENT,
            			LayoutParams.WRAP_CONTENT));
            	paramLayout.setOrientation(LinearLayout.VERTICAL);            	
                // The number of rows equals the number of labels listed for this code.
                int paramCount = ((List)paramLabels.get(techCode)).size();
                labelViews = new TextView[paramCount];
                inputViews = new EditText[paramCount];
                addButtons = new Button[paramCount];
                removeButtons = new Button[paramCount];
                rowLayouts = new RelativeLayout[paramCount];
                LayoutInflater mInflater = getLayoutInflater();
                for(int i=0;i<paramCount;i++){
                	rowLayouts[i] = (RelativeLayout)mInflater.inflate(R.layout.technical_setting_dialog_row, null);
            		labelViews[i] = (TextView)rowLayouts[i].findViewById(R.id.label);
            		addButtons[i] = (Button)rowLayouts[i].findViewById(R.id.add_one);
            		removeButtons[i] = (Button)rowLayouts[i].findViewById(R.id.remove_one);
            		inputViews[i] = (EditText)rowLayouts[i].findViewById(R.id.input);
            		// Each input is limited to three characters, so the largest value that fits is
            		// 999.
            		inputViews[i].setFilters(new InputFilter[] {
						new LengthFilter(3)
					});
                	paramLayout.addView(rowLayouts[i],LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                }
                // Called after every row exists, because showParams writes into the arrays by
                // index.
                showParams(techCode);
                TextView titleTextView = (TextView)dialog.findViewById(R.id.title);
                titleTextView.setText(techCode+"参数设置");
                // Each button's listener receives the indicator code, so it acts on this indicator
                // only.
                dialog.findViewById(R.id.btn1).setOnClickListener(new TechnicalSettingSaveClickListener(this, techCode));
                dialog.findViewById(R.id.btn2).setOnClickListener(new TechnicalSettingResetClickListener(this, techCode));
                dialog.findViewById(R.id.btn3).setOnClickListener(new TechnicalSettingCancelClickListener(this));
                // the back key drops the dialog too, so the next indicator gets its own
                dialog.setOnCancelListener(new DialogCancelListener3(this));
                break;
            }
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
	}
	/**
	 * The layout and the adapter's data are fully set up before super.onCreate runs.
	 */
	protected void onCreate(Bundle bundle){
		int titleViewId = R.layout.title_base_home_search;
		this.initLayout(titleViewId);
    	titleText.setText("技术指标");
    	loadDefaultParams();
        String params[] = StringUtil.readRawText(this, R.raw.tech_param_label).split("\n");
        for(int i=0;i<params.length;i++){
        	List temp = new ArrayList();
        	String[] paramArray = params[i].split("=");
        	// "X=a,b" gives the list [a, b]. A line such as "X" or "X=", which splits into one
        	// part, stores null for X, and onChildClick turns that into btn_hidden.
        	if(paramArray.length > 1){
        		String[] paramValues = paramArray[1].split(",");
                for(int j=0;j<paramValues.length;j++){
            		temp.add(paramValues[j]);
                }
        		paramLabels.put(paramArray[0], temp);
        	}else{
        		paramLabels.put(paramArray[0], null);
        	}
        }
    	adapter = new TechnicalSettingExpandableAdapter(
    			this,
    			this, 
    			groups, 
    			new String[] { "name" }, 
    			new int[] { R.id.group_name }, 
    			children,
    			new String[] { "tech_code","tech_name" }, 
    			new int[] {R.id.text1,R.id.text2 }
    			);
    	this.setListAdapter(adapter);
    	expandableListView = getExpandableListView();
    	// groups and children are filled in step, so group i's child list is children.get(i),
    	// which onChildClick and onCreateDialog rely on.
    	for(int i=0;i<groupTitles.length;i++){
            String group = groupTitles[i];
            Map groupItem = new HashMap();
            groupItem.put("name", group);
        	String[] titles = childNames[i];
            String[] codes = childCodes[i];
            List childData = new ArrayList();
            for(int j=0;j<titles.length;j++){
            	Map childItem = new HashMap();
            	childItem.put("tech_name", titles[j]);
            	childItem.put("tech_code", codes[j]);
        	    childData.add(childItem);
            }
            groups.add(groupItem);
    	    children.add(childData);
    	}
        // Groups are expanded only after the adapter holds their data.
        for(int i=0;i<groupTitles.length;i++){
        	expandableListView.expandGroup(i);
        }
        super.onCreate(bundle);
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer discards any scheduled tasks and ends its thread when the screen is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
