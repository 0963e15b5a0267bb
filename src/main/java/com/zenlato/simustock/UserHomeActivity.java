/*
 * Shows the logged-in user's home page as six tiles, each with a count above a fixed label and a
 * click listener given its index. onCreate wires the tiles, fires two identical info-number
 * requests tagged 431 and 432, then a user-counts request tagged 421 through loadUserStats, each
 * sending the stored cookie. onResponse writes the 421 counts into the tiles' upper text and a 431
 * or 432 count into the new-item badge of tile 3 or 4.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.callback.ResponseListener;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.bullman.FocusListFragment;
import com.zenlato.simustock.bullman.CurrentPositionFragment;
import com.zenlato.simustock.bullman.TradeRecordFragment;
import com.zenlato.simustock.bullman.ExchangeRecordList;
import com.zenlato.simustock.bullman.FriendList;
import com.zenlato.simustock.bullman.TraceActionList;

import java.net.URLEncoder;
import java.util.Map;

public class UserHomeActivity extends MyBaseActivity implements ResponseListener{

    /**
     * Six tile ids; layoutIds, activityClasses, fragmentClasses and labels are index-aligned, and
     * the view arrays below are sized from layoutIds.length.
     */
    public int[] layoutIds = new int[] { R.id.layout1, R.id.layout2,
            R.id.layout3, R.id.layout4,
            R.id.layout5, R.id.layout6 };
    
    public Class[] activityClasses = new Class[] { 
            PersonalTradingCenterActivity.class, PersonalTradingCenterActivity.class,
            PersonalTradingCenterActivity.class, 
            MyFriendActivity.class,MyFriendActivity.class,
            MyFriendActivity.class };
    
    public Class[] fragmentClasses = new Class[] { 
            CurrentPositionFragment.class, ExchangeRecordList.class,
            TradeRecordFragment.class, 
            TraceActionList.class,FriendList.class,
            FocusListFragment.class };
    
    public FrameLayout[] frameLayouts = new FrameLayout[layoutIds.length];
    
    public TextView[] upViews = new TextView[layoutIds.length];
    public TextView[] downViews = new TextView[layoutIds.length];
    
    public String[] labels = new String[]{"持仓","交易","委托","好友动态","粉丝","关注"};
    private String[] upViewContents = new String[]{"4","66","12","6","4","6"};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupLayout(R.layout.user_home, true);
        super.titleView.setText("个人主页");
        // Each tile layout must contain tv_up and tv_down, or the lookups return null and setText
        // fails.
        for(int i=0;i<layoutIds.length;i++){
            frameLayouts[i]=(FrameLayout)this.findViewById(layoutIds[i]);
            upViews[i]=(TextView)frameLayouts[i].findViewById(R.id.tv_up);
            downViews[i]=(TextView)frameLayouts[i].findViewById(R.id.tv_down);
            downViews[i].setText(labels[i]);
            // The listener gets the tile index, which selects the matching entry in the
            // index-aligned arrays.
            frameLayouts[i].setOnClickListener(new UserHomeClickListener(this, i));
        }
        TextView tv3=(TextView)frameLayouts[3].findViewById(R.id.tv_new_number);
        TextView tv4=(TextView)frameLayouts[4].findViewById(R.id.tv_new_number);
        final SharedPreferences sp=this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        StringBuffer urlBuffer=new StringBuffer();
        urlBuffer.append(UrlBuilder.getServerUrl(this));
        urlBuffer.append(ApiPaths.infoNumPath);
        urlBuffer.append("uname=");
        final String user=sp.getString("user_name", null);
        // With no stored user the URL ends in "uname=" with no value; one-argument
        // URLEncoder.encode uses the platform default charset.
        if(user!=null) urlBuffer.append(URLEncoder.encode(user));
        final String cookie=sp.getString("cookie", null);
        (new HttpTask(this,431)).execute(urlBuffer.toString(),cookie);

        // Second request to the same URL, differing only in its code: onResponse uses the 431
        // reply for tile 3's badge and the 432 reply for tile 4's.
        final SharedPreferences sp4=this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        StringBuffer urlBuffer4=new StringBuffer();
        urlBuffer4.append(UrlBuilder.getServerUrl(this));
        urlBuffer4.append(ApiPaths.infoNumPath);
        urlBuffer4.append("uname=");
        if(user!=null) urlBuffer4.append(URLEncoder.encode(user));
        final String cookie4=sp4.getString("cookie", null);
        (new HttpTask(this,432)).execute(urlBuffer4.toString(),cookie4);
        
        this.loadUserStats();
    }

    /**
     * Requests the counts shown above the tile labels; skipped entirely when no user name is
     * stored.
     */
    public void loadUserStats(){
        final SharedPreferences sp=this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        final String cookie=sp.getString("cookie", null);
        final String user = sp.getString("user_name", null);
        if(user!=null){
            StringBuffer strBuffer=new StringBuffer();
            strBuffer.append(UrlBuilder.getServerUrl(this));
            strBuffer.append(ApiPaths.userNumberPath);
            strBuffer.append("uname=");
            strBuffer.append(URLEncoder.encode(user));
            (new HttpTask(this,421)).execute(strBuffer.toString(),cookie);
        }
    }
    
    @Override
    public void onResponse(Map result, int resourceId) {
        if(result == null) {
            ToastUtil.showShort(this, "网络异常，请稍后重试！");
        } else if(resourceId == 421) {
            String content = (String) result.get("content");
            if(content != null && content.startsWith("0~")) {
                // "0~3_10_2_7_5" gives tile 0 = 3, tile 1 = 10, tile 2 = 2, tile 4 = 7, tile 5 =
                // 5; tile 3 is not set, and fewer than five fields throws.
                String[] items=content.substring(2).split("_");
                upViews[0].setText(items[0]);
                upViews[1].setText(items[1]);
                upViews[2].setText(items[2]);
                upViews[4].setText(items[3]);
                upViews[5].setText(items[4]);
            } else if(content != null && content.startsWith("1~")) {
                DialogMessage.message = content.substring(2);
                showDialog(7001);
            } else {
                // Any other reply, including missing content, goes to dialog 9999.
                DialogMessage.message = StringUtil.substringAfter(content, "~", 1);
                showDialog(9999);
            }
        } else if(resourceId == 431 || resourceId == 432) {
            String content = (String) result.get("content");
            if(content != null && content.startsWith("0~")) {
                // new fans_new trades of the followed users
                String[] counts=content.substring(2).split("_");
                // Only a two-count reply is used: for "0~4_9", 431 puts 9 on tile 3 and 432 puts 4
                // on tile 4; other lengths and non-"0~" replies change nothing.
                TextView tv=(TextView)frameLayouts[resourceId == 431 ? 3 : 4].findViewById(R.id.tv_new_number);
                if(counts.length == 2) tv.setText(counts[resourceId == 431 ? 1 : 0]);
            }
        }
        // The base handler runs after every response, failures included.
        super.onResponse(result, resourceId);
    }
    
}
