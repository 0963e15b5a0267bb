/*
 * Collects a new bet on a stock from a form and submits it to the server. onCreate reads the
 * symbol, name and last price from the launching Intent. It opens picker dialogs (built in
 * onCreateDialog) from the date and time fields, and keeps the spinner's result time and the radio
 * group's direction in fields. The confirm button checks the bean count and comparison price, then
 * submitAnte validates the times, checks for a stored login and sends an HttpTask with request
 * type 1001. onResponse reads the code before the first "~" of the reply and, on success, returns
 * the bean count to the caller.
 */
package com.zenlato.simustock;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.constants.DialogMessage;
import com.zenlato.util.Formats;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * 开局提交
 *
 */
public class OpenAnteActivity extends MyBaseActivity{
	EditText resultDate;
	EditText overDate;
	EditText overTime;
	EditText comparePrice;
	private Spinner resultTimeSpinner;
	String[] resultTimeOptions={"开盘","收盘"};
	int resultTimeIndex;
	/**
	 * Time appended to the result date in submitAnte; starts at the opening value and is replaced
	 * whenever the spinner selection changes.
	 */
	String defaultResultTime="09:25:00";
	private EditText anteBeanNum;
	
	private String symbol;
	private String stockName;
	private String lastPrice;

	/**
	 * Sent as the dir parameter: true gives "U", false gives "D"; starts true and is changed only
	 * by the radio group listener.
	 */
	boolean upDirection=true;
	
	/**
	 * Builds full timestamps from the form, validates them and the bean count, then sends the bet
	 * if a user is logged in. Example: cutoff date D and cutoff time "10:30" become "D 10:30:00",
	 * and the result date gets " 09:25:00" or " 14:57:00" from the spinner. If a picker was never
	 * used, parsing fails and the choose-dates message is shown.
	 */
	public final void submitAnte() {
		String resultDateStr=resultDate.getText().toString().trim();
		String overDateStr=overDate.getText().toString().trim();
		String overTimeStr=overTime.getText().toString().trim();
		resultDateStr+=" "+defaultResultTime;
		overDateStr+=" "+overTimeStr+":00";
		try {
			Date res_time=Formats.dateTimeFormat.parse(resultDateStr);
			Date over_time=Formats.dateTimeFormat.parse(overDateStr);
			GregorianCalendar now=new GregorianCalendar();
			// The cutoff must lie more than one hour ahead of now; a cutoff equal to now plus one
			// hour passes because after() is strict.
			now.add(Calendar.HOUR_OF_DAY, 1);
			if(now.getTime().after(over_time)){
				DialogMessage.message="押注截止时间必须在当前时间一个小时之后";
				showDialog(9999);
				return;
			}
			// A result time equal to the cutoff is accepted; only a cutoff later than the result
			// time is rejected.
			if(over_time.after(res_time)){
				DialogMessage.message="押注结果揭晓时间必须晚于押注截止时间";
				showDialog(9999);
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			DialogMessage.message="请选择押注结果揭晓日期和押注截止时间";
			showDialog(9999);
			return;
		}
		// Repeats the lower bound of 200; the multiple-of-20 rule is checked only by the confirm
		// button.
		int num=Integer.parseInt(anteBeanNum.getText().toString());
		if(num<200){
			DialogMessage.message="押注金豆数最少为200";
			showDialog(9999);
			return;
		}
		SharedPreferences sp=getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userName=sp.getString("user_name", null);
		// Without a stored user name nothing is sent and dialog 7001 is shown instead.
		if(userName==null){
			DialogMessage.message="本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}else{
			// The timestamps are URL-encoded, so "D 10:30:00" is sent as "D+10%3A30%3A00". The
			// price text is reparsed and formatted to two decimals, so "12.3" is sent as "12.30".
			StringBuffer buffer=new StringBuffer();
			buffer.append(UrlBuilder.getServerUrl(this))
				  .append(ApiPaths.createBetPath)
			      .append("symbol=").append(symbol).append("&")
			      .append("res_time=").append(URLEncoder.encode(resultDateStr)).append("&")
			      .append("price=").append(String.format("%.2f", NumberUtil.parseDouble(comparePrice.getText().toString()))).append("&")
			      .append("dir=");
			if(upDirection){
				buffer.append("U");
			}
			else buffer.append("D");
			buffer
			  .append("&poll=").append(anteBeanNum.getText()).append("&")
			  .append("end_time=").append(URLEncoder.encode(overDateStr));
			// The stored cookie, which may be null, goes with the URL; the reply comes back
			// through onResponse with type 1001.
			String cookieString=sp.getString("cookie", null);
			HttpTask request=new HttpTask(this, 1001);
			request.execute(buffer.toString(),cookieString);
		}
	}
	
	
	/**
	 * Handles the reply to submitAnte. Replies take the form code~text, and the text after the
	 * first "~" is shown, so "0~done" shows "done". Code 0 toasts, returns RESULT_OK with the bean
	 * count as extra "anteBeanNum" and finishes. Code 1 opens dialog 7001, code 5 opens dialog
	 * 6004 and any other code opens dialog 9999. A null map toasts a network error.
	 * super.onResponse runs in every case.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final void onResponse(Map map,int reqType){
		if(map==null){
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		}else if(reqType==1001){
			String content=(String)map.get("content");
			new ArrayList<Object>();
			if(content==null){
				
			}else if(content.startsWith("0~")){
				ToastUtil.showLong(this,content.substring(content.indexOf("~")+1));
				Intent data=new Intent().putExtra("anteBeanNum", anteBeanNum.getText().toString());
				OpenAnteActivity.this.setResult(RESULT_OK,data);
				OpenAnteActivity.this.finish();
			}else if(content.startsWith("1~")){
				DialogMessage.message=content.substring(content.indexOf("~")+1);
				showDialog(7001);
			}else if(content.startsWith("5~")){
				dialogMessage=content.substring(content.indexOf("~")+1);
				showDialog(6004);
			}else{
				DialogMessage.message=(content.substring(content.indexOf("~")+1));
				showDialog(9999);
			}
		}
		super.onResponse(map,reqType);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupLayout(R.layout.ante_open,R.layout.title_base_home_text);
		titleView.setText("开局");
		
		// Extras from the launching Intent; a missing lastPrice becomes " - " and is used only for
		// display.
		symbol=this.getIntent().getStringExtra("symbol");
		stockName=this.getIntent().getStringExtra("stockName");
		lastPrice=this.getIntent().getStringExtra("lastPrice");
		if(lastPrice==null) lastPrice=" - ";
		
		
		resultTimeSpinner=(Spinner)findViewById(R.id.ante_result_time);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
				R.layout.ngb_simple_spinner_item,resultTimeOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		resultTimeSpinner.setAdapter(adapter);
		resultTimeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long arg3) {
				// Position 0 selects the opening time 09:25:00; any other position selects the
				// closing time 14:57:00.
				resultTimeIndex=position;
				if(resultTimeIndex==0){
					defaultResultTime="09:25:00";
				}else{
					defaultResultTime="14:57:00";
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
			
		});
		
		Calendar calendar=Calendar.getInstance();
		int year=calendar.get(Calendar.YEAR);
		int month=calendar.get(Calendar.MONTH);
		int date=calendar.get(Calendar.DAY_OF_MONTH);
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		resultDate=(EditText)findViewById(R.id.ante_result_date);
		overDate=(EditText)findViewById(R.id.ante_over_date);
		overTime=(EditText)findViewById(R.id.ante_over_time);
		// Each picker field opens its dialog on ACTION_DOWN: 207 for the result date, 206 for the
		// cutoff date and 205 for the cutoff time. Returning true consumes the press, so the
		// EditText's own touch handling does not run.
		resultDate.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					OpenAnteActivity.this.showDialog(207);
					return true;
				}else{
					return false;
				}
			}
		
		});
		overDate.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					OpenAnteActivity.this.showDialog(206);
					return true;
				}else{
					return false;
				}
			}
			
		});
		overTime.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					OpenAnteActivity.this.showDialog(205);
					return true;
				}else{
					return false;
				}
			}
			
		});
		
		final TextView stockCodeView=(TextView)findViewById(R.id.stock_code);
		final TextView stockNameView=(TextView)findViewById(R.id.stock_name);
		TextView helpLink=(TextView)this.findViewById(R.id.help_link);
		helpLink.setText(Html.fromHtml("<u>>>"+"说明"+"</u>"));
		helpLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Puts the page's help text in the shared message and shows it through dialog
				// 9999.
				DialogMessage.message="开局预测页说明：\n该页面供您选择预测何时开启的模拟交易，注意预测开盘是指9:25分的集合竞价阶段，预测收盘是指14:57分的集合竞价阶段。预测结果分为3种大涨（涨幅大于等于5%）、小涨（涨幅大于等于1%）、震荡（涨幅位于-1%和1%之间），以及跌（跌幅大于等于-1%）。预测结果分为大涨、小涨、震荡、跌。\n活动规则:\n开局活动共分为3个环节：\n第一、押注环节，根据当时的行情，预测预测该模拟交易开局的涨跌幅，答对问题的用户可以分得上个环节失败用户留下的金豆。插话活动开局用户没有金豆则无法参与活动。\n第二、看点环节，开局用户中所有的押注包括插话都可以正常采纳，用户通过45个字表达自己的观点观点一经表达无法撤回观点若偏离主题则会被系统自动识别和清理。\n第三、发问环节，开局用户中所有的押注金豆和观点留言都可以正常设置，所有用户将根据你的积分给你的观点提出相应问题.\n";
				OpenAnteActivity.this.showDialog(9999);
			}
			
		});
		comparePrice=(EditText)findViewById(R.id.compare_stock_price);
		final TextView currentStockPriceView=(TextView)findViewById(R.id.current_stock_price);		
		anteBeanNum=(EditText)findViewById(R.id.self_ante_bean_num);
		
		((RadioGroup)findViewById(R.id.ante_orientation)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves upDirection as it was.
				switch(checkedId) {
					case R.id.stock_up:
						upDirection=true;
						break;
					case R.id.stock_down:
						upDirection=false;
						break;
					default:break;
				}
			}
			
		});
		
		// The comparison price field is typed into, so on both touch and click it forces the soft
		// keyboard open and takes focus.
		final InputMethodManager imm=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		comparePrice.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					v.setFocusable(true); 
					v.setFocusableInTouchMode(true);
					v.requestFocus(); 
					return true;
				}else{
					return false;
				}
			}
			
		});
		comparePrice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				v.setFocusable(true); 
				v.setFocusableInTouchMode(true);
				v.requestFocus(); 
			}
			
		});
		
		
		// An 8-character symbol is shown without its first 2 characters, leaving the last 6. For
		// any other length the code view keeps its layout text.
		if(symbol!=null&&symbol.length()==8){
			stockCodeView.setText(symbol.substring(2));
		}
		stockNameView.setText(stockName);
		currentStockPriceView.setText("(当前价位:"+lastPrice+")");
		
		Button confirmBtn=(Button)findViewById(R.id.confirm);
		Button cancelBtn=(Button)findViewById(R.id.cancel);
		
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
	        	@SuppressWarnings("deprecation")
				public void onClick(View v) {
	        		// Requires a bean count of at least 200 that is a multiple of 20, so 210 is
	        		// rejected and 220 accepted. A comparison price must also be typed before
	        		// submitAnte runs its time and login checks.
	        		String yazhuBeanNumStr=anteBeanNum.getText().toString().trim();
	        		if(yazhuBeanNumStr==null||"".equals(yazhuBeanNumStr)){
	        			DialogMessage.message="押注金豆数不能为空或非20的倍数";
	    				showDialog(9999);
	    				return;
	        		}else{
						int yazhuBeanNum=Integer.parseInt(yazhuBeanNumStr);
						if(yazhuBeanNum<200||yazhuBeanNum%20!=0){
							DialogMessage.message="押注金豆数不能为空或非20的倍数";
		    				showDialog(9999);
		    				return;
						}
	        		}
	        		
	        		String compareStockPriceStr=comparePrice.getText().toString().trim();
	        		if(compareStockPriceStr==null||"".equals(compareStockPriceStr)){
	        			DialogMessage.message="对比股价不能为空";
	    				showDialog(9999);
	    				return;
	        		}
	        		
	        		submitAnte();
	        	}
	        });
		
		
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				OpenAnteActivity.this.finish();
			}
		});
	}

	/**
	 * Writes the picked result date into resultDate; Formats.getDateFormat receives the picker's
	 * zero-based month.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, 
						int monthOfYear, int dayOfMonth) {
					String dateStr = Formats.getDateFormat(year,monthOfYear,dayOfMonth);
					resultDate.setText(dateStr);
				}
			};

	/**
	 * Fills the cutoff date field that submitAnte joins with the cutoff time.
	 */
	private DatePickerDialog.OnDateSetListener overDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					overDate.setText(Formats.getDateFormat(year,monthOfYear,dayOfMonth));
				}
			};
			
			/**
			 * Fills the cutoff time field; submitAnte appends ":00" to this text before parsing.
			 */
			private TimePickerDialog.OnTimeSetListener timeSetListener =
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hour, int minute) {
							String timeText = Formats.getTimeFormat(hour,minute);
							overTime.setText(timeText);
						}
					};
	
	/**
	 * Builds the picker dialogs the first time showDialog asks for them. showDialog reuses a
	 * dialog once created, so a picker starts at the date or time of its first opening. The time
	 * picker uses 12-hour mode. Any other id, such as 9999, is built by the base class.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		Calendar calendar;
		int year;
		int month;
		int date;
		switch (id) {
		case 206:
			calendar=Calendar.getInstance();
			year=calendar.get(Calendar.YEAR);
			month=calendar.get(Calendar.MONTH);
			date=calendar.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(this,overDateSetListener,year, month, date);
			break;
		case 205:
			calendar=Calendar.getInstance();
			int hour=calendar.get(Calendar.HOUR_OF_DAY);
			int minute=calendar.get(Calendar.MINUTE);
			dialog = new TimePickerDialog(this,timeSetListener,hour, minute,false);
			break;
		case 207:
			calendar=Calendar.getInstance();
			year=calendar.get(Calendar.YEAR);
			month=calendar.get(Calendar.MONTH);
			date=calendar.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(this,dateSetListener,year, month, date);
			break;
		default:{
			dialog=super.onCreateDialog(id);
		}
		}
		
		return dialog;
	}

}
