/*
 * Turns taps on a grid of ranking categories into a launch of RankPageNewActivity. The grid has
 * seven header blocks taken from the layout. Each tapped item is mapped by header index and item
 * index onto parallel key and sub-value arrays and string resources. The launch sends the chosen
 * rank type and sub type together with that header's full arrays. Two toggles (header 2 up/down,
 * header 6 yang/yin) only record sortMode and yinYangMode, and startRankPage reads them when an
 * item is tapped later.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RankNewActivity extends MyBaseActivity implements View.OnClickListener{
	/**
	 * Position i here is the header index used for allKeys, allSubValues, headers and
	 * headerValues, so all of them must keep the same order.
	 */
	private int[] headerIds = {R.id.header1, R.id.header2, R.id.header3, R.id.header4, R.id.header5, R.id.header6, R.id.header7 };
    private String[] typeKeys = {"gkgz", "dkgz", "gkdz", "dkdz"};
    /**
     * One entry per item of header 1; the same position in subValues1 gives its sub type, e.g.
     * index 7 sends "fzzf" with "2".
     */
    private String[] zfKeys = {"zf", "zf", "zf", "zf", "zf", "zf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf"};
    private String[] cjlKeys = {"cjl", "cjl", "cjl", "cjl", "cjl", "cjl", "lb", "flsz", "flxd", "slsz", "slxd"};
    private String[] cjeKeys = {"cje", "cje", "cje", "cje", "cje", "cje"};
    private String[] hslKeys = {"hsl", "hsl", "hsl", "hsl", "hsl", "hsl"};
    private String[] yatsKeys = {"yats", "yats", "yats", "yats", "yats", "yats"};
    private String[] wpKeys = {"wp", "np", "nwpc", "nwpcb"};
    /**
     * allKeys[h][i] and allSubValues[h][i] give the rank type and sub type for item i of header h;
     * each row must have at least as many entries as that header has items in the layout, or a tap
     * indexes past the end.
     */
    String[][] allKeys = {typeKeys, zfKeys, cjlKeys, cjeKeys, hslKeys, yatsKeys, wpKeys};
   
    /**
     * Empty strings mean those items send an empty sub type.
     */
    private String subValues0[]={"", "", "", ""};
	private String subValues1[]={"1", "5", "30", "60", "120", "240", "1", "2", "5", "15", "30", "60"};
	private String subValues2[]={"1", "5", "20", "60", "120", "240", "", "", "", "", "" };
	private String subValues3[]={"1", "5", "20", "60", "120", "240"};
	private String subValues4[]={"1", "5", "20", "60", "120", "240"};
	private String subValues5[]={"5", "10", "20", "60", "120", "240"};
	private String subValues6[]={"", "", "", ""};
	String[][] allSubValues ={subValues0, subValues1, subValues2, subValues3, subValues4, subValues5, subValues6};
	
	String[] headers;
	String[][] headerValues;
	
	private TextView header2Up;
	private TextView header2Down;
	private TextView header6Yang;
	private TextView header6Yin;
	
	/**
	 * Starts at 0, the int default, until a toggle in header 2 is tapped.
	 */
	int sortMode;//0-涨幅,1-跌幅
	int yinYangMode;//0阳,1阴

	// Swaps rise/fall and yang/yin rank types according to the mode selected in the headers, then opens the rank page
	void startRankPage(String rankType, String subType, String[] rankTypes, String[] subTypes,
			String headerText, String subHeaderText, String[] subHeaderTexts){
		// After this block rankType is "fzzf" or "fzdf", which the zf/df test below does not
		// match, so at most one of the two direction blocks runs. Both spellings are accepted so
		// either form is mapped to the direction in sortMode.
		if(rankType.equals("fzzf") || rankType.equals("fzdf")){
			if(sortMode == 0){
				rankType = "fzzf";
				rankTypes = new String[]{"zf", "zf", "zf", "zf", "zf", "zf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf"};
				headerText = "涨幅";
			}else if(sortMode == 1){
				rankType = "fzdf";
				rankTypes = new String[]{"df", "df", "df", "df", "df", "df", "fzdf", "fzdf", "fzdf", "fzdf", "fzdf", "fzdf"};
				headerText = "跌幅";
			}
		}
		if(rankType.equals("zf") || rankType.equals("df")){
			if(sortMode == 0){
				rankType = "zf";
				// The whole rankTypes array is replaced so the next page's selection dialog offers
				// the same direction; e.g. with sortMode 1 a tap on a "zf" item sends "df", the df
				// array and header text "跌幅".
				rankTypes = new String[]{"zf", "zf", "zf", "zf", "zf", "zf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf", "fzzf"};
				headerText = "涨幅";
			}else if(sortMode == 1){
				rankType = "df";
				rankTypes = new String[]{"df", "df", "df", "df", "df", "df", "fzdf", "fzdf", "fzdf", "fzdf", "fzdf", "fzdf"};
				headerText = "跌幅";
			}
		}
		if(rankType.equals("yats") || rankType.equals("yits")){
			if(yinYangMode == 0){
				rankType = "yats";
				rankTypes = new String[]{"yats", "yats", "yats", "yats", "yats", "yats"};
				headerText = "阳线天数";
			}else if(yinYangMode == 1){
				rankType = "yits";
				rankTypes = new String[]{"yits", "yits", "yits", "yits", "yits", "yits"};
				headerText = "阴线天数";
			}
		}
		// These extra names must match the ones RankPageNewActivity.onCreate reads.
		Intent sip = new Intent(this, RankPageNewActivity.class);
		sip.putExtra("RankType", rankType);
		sip.putExtra("SubType", subType);
		sip.putExtra("RankTypes", rankTypes);
		sip.putExtra("SubTypes", subTypes);
		sip.putExtra("HeaderText", headerText);
		sip.putExtra("SubHeaderText", subHeaderText);
		sip.putExtra("SubHeaderTexts", subHeaderTexts);
		startActivity(sip);
	}

	@Override
	public void onClick(View v) {
		// Toggle taps open no page; they highlight the chosen label, reset its partner's color and
		// store the mode for the next item tap.
		v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
		switch(v.getId()){
		case R.id.header2_up:
			header2Up.setTextColor(getResources().getColor(R.color.C_PURE_YELLOW));
			header2Down.setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
			sortMode = 0;
			break;
		case R.id.header2_down:
			header2Down.setTextColor(getResources().getColor(R.color.C_PURE_YELLOW));
			header2Up.setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
			sortMode = 1;
			break;
		case R.id.header6_yang:
			header6Yang.setTextColor(getResources().getColor(R.color.C_PURE_YELLOW));
			header6Yin.setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
			yinYangMode = 0;
			break;
		case R.id.header6_yin:
			header6Yin.setTextColor(getResources().getColor(R.color.C_PURE_YELLOW));
			header6Yang.setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
			yinYangMode = 1;
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.rank_main_new, R.layout.title_base_home_search);
		
		titleView.setText("排行");
		// headers[h] is sent as HeaderText and headerValues[h][i] as SubHeaderText; the rank page
		// compares these against fixed strings, so the resource values must match those strings
		// exactly.
		headers = getResources().getStringArray(R.array.rank_headers);
		headerValues = new String[][]{
                getResources().getStringArray(R.array.rank_header1_values),
                getResources().getStringArray(R.array.rank_header2_values),
                getResources().getStringArray(R.array.rank_header3_values),
                getResources().getStringArray(R.array.rank_header4_values),
                getResources().getStringArray(R.array.rank_header5_values),
                getResources().getStringArray(R.array.rank_header6_values),
                getResources().getStringArray(R.array.rank_header7_values),
            };
		
		header2Up = (TextView)findViewById(R.id.header2_up);
		header2Down = (TextView)findViewById(R.id.header2_down);
		header6Yang = (TextView)findViewById(R.id.header6_yang);
		header6Yin = (TextView)findViewById(R.id.header6_yin);
		header2Up.setOnClickListener(this);
		header2Down.setOnClickListener(this);
		header6Yang.setOnClickListener(this);
		header6Yin.setOnClickListener(this);
		
		int rl;
        for(int i=0;i<headerIds.length;i++){
        	final LinearLayout header = (LinearLayout) findViewById(headerIds[i]);
        	// Final copies let each listener keep the header index of its own loop pass.
        	final int headerIndex = i;
        	rl = header.getChildCount();
        	// Headers 1 and 2 nest their items in rows of LinearLayouts; the other headers hold
        	// TextViews directly.
        	if(i==1 || i==2){
        		for(int j=0;j<rl;j++){
            		LinearLayout ll = (LinearLayout) header.getChildAt(j);
            		// row and column are captured per view so the listener can rebuild the flat
            		// item index when tapped.
            		final int row = j;
            		for(int k=0;k<ll.getChildCount();k++){
            			TextView tv = (TextView) ll.getChildAt(k);
            			final int column = k;
            			tv.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								v.startAnimation(AnimationUtils.loadAnimation(RankNewActivity.this, R.anim.image_view_click));
								// items are numbered across the rows of this header
								int index = column;
								// Worked example: if row 0 holds 6 items and column 2 of row 1 is
								// tapped, index = 2 + 6 = 8, which in header 1 gives "fzzf" with
								// sub value "5".
								for(int r=0;r<row;r++){
									index += ((LinearLayout) header.getChildAt(r)).getChildCount();
								}
								startRankPage(allKeys[headerIndex][index], allSubValues[headerIndex][index],
										allKeys[headerIndex], allSubValues[headerIndex], headers[headerIndex],
										headerValues[headerIndex][index], headerValues[headerIndex]);
							}
            			});
            			
            		}
                }
        	} else {
        		for(int j=0;j<rl;j++){
            		TextView header2 = (TextView) header.getChildAt(j);
            		final int itemIndex = j;
                	header2.setOnClickListener(new View.OnClickListener(){
    					public void onClick(View v) {
    						v.startAnimation(AnimationUtils.loadAnimation(RankNewActivity.this, R.anim.image_view_click));
    						// In single-row headers the child position is already the item index.
    						startRankPage(allKeys[headerIndex][itemIndex], allSubValues[headerIndex][itemIndex],
    								allKeys[headerIndex], allSubValues[headerIndex], headers[headerIndex],
    								headerValues[headerIndex][itemIndex], headerValues[headerIndex]);
    					}
            		});
            	}
        	}
        }
    }
	
}
