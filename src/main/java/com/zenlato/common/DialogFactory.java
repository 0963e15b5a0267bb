/*
 * Adds a stock to a watchlist group after checking a per-user limit kept in preferences. The stock
 * being added is parked in static fields. With several groups, addStock fills the parallel
 * groupNames and groupIds arrays and shows dialog 8003; createGroupDialog builds that list, and
 * WatchlistClickListener handles the pick using the same static state. With one group the stock is
 * added at once, and with none a default group is created first.
 */
package com.zenlato.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.zenlato.constants.DialogMessage;
import com.zenlato.db.StockDbHelper;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class DialogFactory {

    private static String[] groupNames;
    static String pendingStockCode;
    static String pendingStockName;
    static String pendingStockType;
    
    static int[] groupIds;

    /**
     * Reads groupNames as it stands, so addStock must have filled the array first; the click
     * handler maps the chosen index into groupIds.
     */
    public static AlertDialog createGroupDialog(Activity activity,StockDbHelper dbHelper) {
        return new AlertDialog.Builder(activity)
                 .setTitle("请选择组合名称")
                 .setItems(groupNames, new WatchlistClickListener(dbHelper,activity))
                 .create();
     }
    
    

    public static void addStock(Activity activity, StockDbHelper stockDbHepler, String code, String name, String type) {
    	
		List stocks = stockDbHepler.getAllStocks();		
		
		SharedPreferences preferences = activity.getSharedPreferences("USER_PERM", Activity.MODE_PRIVATE);
		// The limit defaults to 20 when the preference is absent, so with 20 stocks saved and no
		// stored value, 20 >= 20 blocks the add.
		int maxStockNum = preferences.getInt("perm_stock_num", 20);
		if(stocks.size() >= maxStockNum){

			// showDialog passes only an id, so the text is left in DialogMessage.message
			// for the code that builds dialog 9999.
			DialogMessage.message = "您的用户级别能够拥有的自选股数：" + maxStockNum
					+ "，目前使用数：" + stocks.size()
					+ ", 您可以通过升级或者开通VIP来扩大您的自选股数！";
			activity.showDialog(9999);
			return;
			
		}
    	
    	// Stored before branching so that the dialog path, which finishes later in
    	// WatchlistClickListener, still has the stock to add.
    	pendingStockCode = code;
        pendingStockName = name;
        pendingStockType = type;
        List<Holding> groups = stockDbHepler.getAllGroups();
        
        if(groups.size() > 1){
            
			groupNames = new String[groups.size()];
			groupIds = new int[groups.size()];
			
			for(int i=0;i<groups.size();i++){
				// Index i in both arrays describes the same group, which is how a list position
				// becomes a group id.
				groupNames[i] = groups.get(i).getStockSymbol();
				groupIds[i] = groups.get(i).getId();
			}
			
			activity.showDialog(8003);
        	
        }else if(groups.size() == 1){	//已存在分组

        	int groupId = groups.get(0).getId();
			Position position = new Position();
			position.setGroupId(groupId);
			position.setSymbol(pendingStockCode);
			position.setStockName(pendingStockName);
			position.setStockType(pendingStockType);
			String message = stockDbHepler.addStock(position);
			
			// A non-blank message from addStock is shown as is; null or blank counts as success.
			if (message!= null && !"".equals(message.trim())) {
				ToastUtil.showLong(activity, message);
			} else {
				ToastUtil.showShort(activity, "自选股：" + pendingStockName + "，添加成功！");
			}
        	activity.removeDialog(8003);
        	
        }else{	//初始分组
        	
        	// The new group's second argument is the first entry of the StringArrayIds.stringResId
        	// array; the group is then read back by name to learn its id.
        	String[] groups_def = activity.getResources().getStringArray(StringArrayIds.stringResId);
        	stockDbHepler.addGroup(new Holding("默认", groups_def[0]));//添加默认分组
        	Holding h = stockDbHepler.getGroupByName("默认");
        	int groupId = h.getId();
        	
			Position position = new Position();
			position.setGroupId(groupId);
			position.setSymbol(pendingStockCode);
			position.setStockName(pendingStockName);
			position.setStockType(pendingStockType);
			String message = stockDbHepler.addStock(position);
			
			if (message!= null && !"".equals(message.trim())) {
				ToastUtil.showLong(activity, message);
			} else {
				ToastUtil.showLong(activity, "自选股：" + pendingStockName + "，添加成功！");
			}
        }
    }

    /** takes the stock out of every watchlist group that holds it */
    public static void removeStock(Activity activity, StockDbHelper stockDbHepler, String code, String name) {
        List<Position> removed = new ArrayList<Position>();
        for (Object stock : stockDbHepler.getAllStocks()) {
            if (code.equals(((Position) stock).getSymbol())) {
                removed.add((Position) stock);
            }
        }
        stockDbHepler.deleteStockEntries(removed);
        ToastUtil.showShort(activity, removed.isEmpty() ? "自选股中没有：" + name : "自选股：" + name + "，删除成功！");
    }
}
