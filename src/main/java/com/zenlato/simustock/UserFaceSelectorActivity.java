/*
 * Lets the user pick an avatar from a grid built from the FaceImages drawables and codes, with the
 * entry that matches currentFaceId highlighted. When the intent carries faceId, the screen loads
 * the avatar card count (task 1001). A confirm button then leads to submitFaceChange (task 1002),
 * which on success returns the new face code to the caller and finishes. Without faceId, the
 * current avatar of the stored user is fetched first (task 1003), and the grid is built only when
 * that reply arrives. selectedIndex and cardCount are shared with the listeners, which receive
 * this activity and, for grid items, a position.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;

import java.net.URLEncoder;
import java.util.Map;

public class UserFaceSelectorActivity extends MyBaseActivity{

	/**
	 * Runs parallel to faceCodes: position i holds the drawable for the code faceCodes[i].
	 */
	private int[] faceDrawableIds;
	
	String currentFaceId;
	
	private TableLayout faceTable;
	
	/**
	 * Holds the four column slots of one row; index p means the same column in all three arrays.
	 */
	private int[] faceLayoutIds = new int[]{R.id.face_layout1, R.id.face_layout2, R.id.face_layout3, R.id.face_layout4};
	private int[] hiddenViewIds = new int[]{R.id.hidden1, R.id.hidden2, R.id.hidden3,R.id.hidden4};
	private int[] faceImageIds = new int[]{R.id.face1, R.id.face2, R.id.face3,R.id.face4};
	
	private TextView numView;
	
	String[] faceCodes;
	
	View[] faceViews;
	
	private TextView buyView;
	
	private Button confirmButton;
	
	private Button cancelButton;
	
	/**
	 * Position of the chosen face in faceCodes; it stays 0 when no code matches currentFaceId.
	 */
	int selectedIndex;
	
	/**
	 * Number of cards owned, parsed from the task 1001 reply.
	 */
	int cardCount;

	private void buildFaceTable(){
		this.faceTable = (TableLayout)this.findViewById(R.id.table_layout);
		this.faceViews = new View[this.faceDrawableIds.length];
		// The row count is the face count divided by four, rounded up: 10 faces give 2 full rows
		// plus 1 for the remainder, so 3 rows.
		int totalRowNum = this.faceDrawableIds.length / 4;
		if (this.faceDrawableIds.length % 4 != 0){
			totalRowNum ++ ;
		}
		int currentPos=0;
		for (int k=0;k<totalRowNum;k++){
			View faceLayout = getLayoutInflater().inflate(R.layout.user_face_selector_row, null);
			this.faceTable.addView(faceLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			for (int p=0;p<this.faceLayoutIds.length;p++){
				if (currentPos<this.faceDrawableIds.length){			
					// The view stored for each position is the hidden background view that carries
					// the highlight, not the image.
					this.faceViews[currentPos] = faceLayout.findViewById(this.hiddenViewIds[p]);
					// With a null currentFaceId nothing matches, so no face is highlighted and
					// selectedIndex keeps its value.
					if (this.faceCodes[currentPos].equals(this.currentFaceId)){
						this.selectedIndex = currentPos;
						this.faceViews[currentPos].setBackgroundDrawable(getResources().getDrawable(R.drawable.face_background));
					}
					ImageView faceView = (ImageView)faceLayout.findViewById(this.faceImageIds[p]);
					faceView.setImageDrawable(getResources().getDrawable(this.faceDrawableIds[currentPos]));
					// Each image's listener gets its grid position, which indexes both faceCodes
					// and faceViews.
					faceView.setOnClickListener(new UserFaceSelectorItemClickListener(this, currentPos));
				}else{
					// Slots past the last face are hidden; with 10 faces, columns 2 and 3 of the
					// third row are hidden.
					faceLayout.findViewById(this.faceLayoutIds[p]).setVisibility(View.INVISIBLE);
				}
				// The position also advances for hidden slots, which keeps it equal to row times
				// four plus column.
				currentPos++;
			}
		}
	}
	
	private void loadCardCount(){	
		SharedPreferences ud = getSharedPreferences("USER_INFORMATION", 0);
		String cookie = ud.getString("cookie", null);
		StringBuffer sb = new StringBuffer().append(UrlBuilder.getServerUrl(this)).append(ApiPaths.userToolNumPath);
		// Asks for the count of the avatar permission type; the reply comes back as task 1001.
		sb.append("perm_type=").append("avatar");
		new HttpTask(this, 1001).execute(sb.toString(), cookie);				
	}
	
	/**
	 * Sends the code at selectedIndex as parameter p, and the reply comes back as task 1002; the
	 * method is synchronized on this activity.
	 */
	final synchronized void submitFaceChange(){
		SharedPreferences ud = getSharedPreferences("USER_INFORMATION", 0);
		String userName = ud.getString("user_name", null);
		String cookie = ud.getString("cookie", null);
		if (userName!=null){
			StringBuffer sb = new StringBuffer().append(UrlBuilder.getServerUrl(this)).append(ApiPaths.usePropPath);
			sb.append("prop_type_id=").append("avatar").append("&");
			sb.append("p=").append(this.faceCodes[selectedIndex]);
			new HttpTask(this, 1002).execute(sb.toString(), cookie);				
		}else{
			com.zenlato.constants.DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}
	
	
	@Override
	public final void onResponse(Map data, int taskID) {
		if (data == null){
			com.zenlato.util.ToastUtil.showShort(this, "网络异常，请稍后重试！");
		}else{
			if (taskID == 1001){
				String content = (String)data.get("content");
				if (content !=null && !"".equals(content)){
					if (content.startsWith("0~")){
						content = content.substring(content.indexOf("~")+1);
						// This check handles an empty payload after "0~", which shows X0.
						if (content !=null && content.length()>0){
							String[] items = content.split("\\|");
							// For example, "0~a_3|b_5" gives items[0] "a_3", so the count is 3 and
							// the label reads X3.
							String[] props = items[0].split("_");//只取第一个道具的数量
							this.cardCount = com.zenlato.util.NumberUtil.parseInt(props[1]);
							this.numView.setText("X"+props[1]);
						}else{
							this.numView.setText("X0");
						}				
					} else if (content.startsWith("1~")) {
						com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
						showDialog(7001);
					} else {
						com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
						showDialog(9999);
					}
				}
			}else if (taskID == 1002){
				String content = (String)data.get("content");
				if (content!=null){
					if (content.startsWith("0~")){
						com.zenlato.util.ToastUtil.showLong(this, content.substring(content.indexOf("~")+1));
						// The caller reads the chosen code from the newFaceId extra of a RESULT_OK
						// result.
						Intent intent= new Intent()
						.putExtra("newFaceId", this.faceCodes[this.selectedIndex]);
						setResult(RESULT_OK, intent);
						finish();
					} else if (content.startsWith("1~")) {
						com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
						showDialog(7001);
					} else {
						com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
						showDialog(9999);
					}
				}
			}else if (taskID == 1003){
				String content = (String)data.get("content");
				if (content!=null){
					if (content.startsWith("0~")){
						// The reply holds the current face code, which must be set before
						// buildFaceTable so the matching face gets highlighted.
						this.currentFaceId = content.substring(content.indexOf("~")+1);
						buildFaceTable();
					} else if (content.startsWith("1~")) {
						com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
						showDialog(7001);
					} else {
						com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
						showDialog(9999);
					}
				}
			}
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 200:
			// Request 200 reports a purchase, and the card count is reloaded only when buySuccess
			// is true.
			if (Activity.RESULT_OK == resultCode && data != null){
				boolean buySuccess = data.getBooleanExtra("buySuccess", false);
				if (buySuccess){
					this.loadCardCount();
				}
			}
			break;

			default:
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		currentFaceId = intent.getStringExtra("faceId");
		this.faceDrawableIds = com.zenlato.simustock.stat.FaceImages.getDrawableIds();
		this.faceCodes = com.zenlato.simustock.stat.FaceImages.getCodes();
		// Whether faceId is present picks the layout, the listeners, and how the current face
		// becomes known.
		if (currentFaceId!=null){
			setupLayout(R.layout.user_face_selector, R.layout.title_base_home_text);
			this.numView = (TextView)this.findViewById(R.id.num);
			this.buyView = (TextView)this.findViewById(R.id.buy);
			this.confirmButton = (Button)this.findViewById(R.id.confirm);
			this.cancelButton = (Button)this.findViewById(R.id.cancel);
			this.buyView.setText(Html.fromHtml("<u>>>购买</u>"));
			this.buyView.setOnClickListener(new UserFaceSelectorBuyClickListener(this));
			this.confirmButton.setOnClickListener(new UserFaceSelectorChangeClickListener(this));
			this.cancelButton.setOnClickListener(new UserFaceSelectorCloseClickListener(this));
			// Here the face id is already known, so the grid is built at once rather than after a
			// reply.
			buildFaceTable();
			loadCardCount();
			titleView.setText("切换头像");
		}else{
			setupLayout(R.layout.user_face_selector_without_prop, R.layout.title_base_home_text);
			SharedPreferences ud = getSharedPreferences("USER_INFORMATION", 0);
			String userName = ud.getString("user_name", null);
			String cookie = ud.getString("cookie", null);
			if (userName!=null){
				StringBuffer sb = new StringBuffer().append(UrlBuilder.getServerUrl(this)).append(ApiPaths.avatarPath);
				// URLEncoder.encode(String) uses the platform's default charset.
				sb.append("uname=").append(URLEncoder.encode(userName));
				new HttpTask(this, 1003).execute(sb.toString(), cookie);				
			}else{
				com.zenlato.constants.DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
				showDialog(7001);
			}
			// The buttons are wired whether or not the user is logged in, using this mode's
			// confirm and cancel listeners.
			this.confirmButton = (Button)this.findViewById(R.id.confirm);
			this.cancelButton = (Button)this.findViewById(R.id.cancel);
			this.confirmButton.setOnClickListener(new UserFaceSelectorConfirmClickListener(this));
			this.cancelButton.setOnClickListener(new UserFaceSelectorCancelClickListener(this));
			titleView.setText("选择新头像");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch(id) {
        // Dialog 100 asks for confirmation before a card is used, and both of its buttons get
        // listeners that receive this activity.
        case 100:
	        	ConfirmDialog confirmDialog = 
	        		new ConfirmDialog(this.context,
	        				com.zenlato.common.ConfirmDialog.STYLE_DOUBLE);
	            dialog = confirmDialog;
	            confirmDialog.show();
	            confirmDialog.setTitleText("提示")
                	.setMessage("本操作需要消耗一张换像卡，是否继续？")
                	.setPositiveText((CharSequence) "是")
                	.setNegativeText("否");
	            //设置按钮的点击事件
	            confirmDialog.getPositiveButton().setOnClickListener(new FaceSelectorResetDialogListener(this));
	            confirmDialog.getNegativeButton().setOnClickListener(new FaceSelectorDismissDialogListener(this));
	            break;
            default:
            	dialog = super.onCreateDialog(id); 
        }
        return dialog;
	}
}
