/*
 * Screens a list of stocks one at a time. Each symbol handed over by the launching intent is
 * queried in turn with request code 1005, and every reply is checked against three numeric limits
 * before the next query is sent. Passing stocks are shown in descView and gathered in
 * selectedSymbols. After the last reply they are looked up in the database and inserted into the
 * first stored group. index is the shared cursor into the parallel symbols and names lists, so
 * only one query may be in flight at a time.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.model.StockInfo;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedRankActivity extends MyBaseActivity {

	/**
	 * Index into symbols and names of the stock whose reply is awaited; applyFilters reads it
	 * before onResponse advances it.
	 */
	public int index = 0;
	public String baseUrl;
	public List<String> symbols;
	public List<String> names;
	/**
	 * Comma-led lists: selectedSymbols holds the passing symbols, and resultBuffer holds
	 * symbol-plus-name text for display.
	 */
	public StringBuffer selectedSymbols = new StringBuffer();
	public StringBuffer resultBuffer;
	
	public TextView descView;
	public EditText volumeRatioInput;
	public EditText riseInput;
	public EditText diffInput;	
	public EditText posLimitInput;
	/**
	 * Upper bounds used by applyFilters; a stock passes only when each of its values is strictly
	 * below its bound.
	 */
	public int volumeLimit;
	public int diffLimit;
	public int riseLimit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.selected_rank,true);
		titleView.setText("筛选排行");
		
		symbols = this.getIntent().getStringArrayListExtra("symbols");
		names = this.getIntent().getStringArrayListExtra("names");
		index = 0;
		resultBuffer = new StringBuffer();
		
		descView = (TextView)findViewById(R.id.desc);
		volumeRatioInput = (EditText)findViewById(R.id.input_liangbi);
    	riseInput = (EditText)findViewById(R.id.input_fangUp);
    	diffInput = (EditText)findViewById(R.id.input_chabi);
    	EditText pankouInput = (EditText)findViewById(R.id.input_day_zhangfu);
    	posLimitInput = (EditText)findViewById(R.id.input_pos_limit);
        Button btnSubmit =(Button) findViewById(R.id.submit);
        btnSubmit.setOnClickListener(new RankFilterClickListener(this));
	}	

	@Override
	public void onResponse(Map data,int requestCode){
		super.onResponse(data, requestCode);
		// On a null reply only a toast is shown; index is not advanced and no further query is
		// sent, so screening halts there.
		if(data==null){
			ToastUtil.showShort(this,"网络异常，请稍后重试！");
		}else if(requestCode==1005){			
			String content = (String) data.get("content");	
			List<StockInfo> items = new ArrayList<StockInfo>();
			if(content!=null&&!"".equals(content)){
				try {
					JSONObject jsonObj = new JSONObject(content);
					// Filtering runs only when error_code is 0. Empty content, a non-zero code or
					// unparsable JSON skip this stock, but screening still moves on below.
					int status = jsonObj.optInt("error_code");
					String reason = jsonObj.optString("error");
					if(status==0){
						JSONArray resultArray = jsonObj.optJSONArray("data");
						applyFilters(resultArray);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// query the next symbol, or store the filtered result once all are done
			index++;
			if(index<symbols.size()){
				queryStock(symbols.get(index));
			}else{
				// After the last symbol the end notice is appended, and substring(1) strips the
				// first character. That is the leading comma of the first passing entry or, with
				// no passes, the notice's own leading comma.
				resultBuffer.append("，筛选结束");
				descView.setText(resultBuffer.toString().substring(1));
				if(selectedSymbols.length()>0){
					String selectedSymbolsStr = selectedSymbols.toString().substring(1);
					List<StockInfo> infos = dbHelper.findStocks(selectedSymbolsStr);
					// The chosen stocks go into the first group returned by getAllGroups, each as
					// a Position carrying that group id and a symbol rebuilt as type plus code.
					int newGroupId = ((Holding) dbHelper.getAllGroups().get(0)).getId();
					List<Position> rankItems = new ArrayList<Position>();
			       	for(int i=0;i<infos.size();i++){
			       		StockInfo info = infos.get(i);
			       		Position item = new Position();
			       		item.setGroupId(newGroupId);
			       		item.setStockName(info.name);
			       		item.setSymbol(info.type + info.code);
			       		item.setStockType(info.type);
			       		rankItems.add(item);
			       	}
		        	dbHelper.insertStocksIntoGroups(rankItems);
				}
			}
		}
    }
	
    /**
     * The query URL is the server URL plus stockRankPosPath, the symbol and a trailing pos_limit
     * key. StringUtil.appendAndCreateTask receives it with baseUrl and request code 1005, and the
     * task it returns is run with the stored cookie.
     */
    public final void queryStock(String symbol){
    	System.out.println("========="+symbol+"============开始===========");
    	SharedPreferences settings = this.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = settings.getString("cookie", null);	
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl((Context) this));
		StringUtil.appendAll(url, ApiPaths.stockRankPosPath, "symbol=", symbol, "&pos_limit=");
		StringUtil.appendAndCreateTask(url, baseUrl, this, 1005).execute(url.toString(),cookie);
    }
    
    public static void startQuery(SelectedRankActivity activity,String symbol){
    	activity.queryStock(symbol);
    }
    
    /**
     * Each element of datas is an array whose index 2 names a measure and whose index 3 holds its
     * integer value. A measure that is absent keeps 1000, so with limits of 1000 or less a missing
     * measure fails the stock. Example: difference ratio 5, volume ratio 2 and rise 3 against
     * limits 10, 10 and 10 pass and append the current symbol and name.
     */
    public final void applyFilters(JSONArray datas) {
    	int liangbiValue = 1000;
    	int riseValue = 1000;
    	int chabiValue = 1000;
    	for(int i=0;i<datas.length();i++){
    		JSONArray array = datas.optJSONArray(i);
    		String key = array.optString(2);
    		String value = array.optString(3);
    		if("买卖盘差比".equals(key)){
    			chabiValue = Integer.valueOf(value);
    		}else if("量比".equals(key)){
    			liangbiValue = Integer.valueOf(value);
    		}else if("放量上涨".equals(key)){
    			riseValue = Integer.valueOf(value);
    		}
    	}
    	
    	if(chabiValue<diffLimit&&liangbiValue<volumeLimit&&riseValue<riseLimit){
    		resultBuffer.append(",");
        	resultBuffer.append(symbols.get(index));
        	resultBuffer.append(names.get(index));
        	descView.setText(resultBuffer.toString().substring(1));
        	selectedSymbols.append(",");
        	selectedSymbols.append(symbols.get(index));
    	}
    	
    	System.out.println(StringUtil.newBuffer("=========").append(symbols.get(index)).append("==========结束=============").toString());
	}
	
}
