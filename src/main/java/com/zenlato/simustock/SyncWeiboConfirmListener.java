/*
 * Applies the share dialog's choices (the share text is built with the dialog): copies each checkbox into the
 * activity's syncSina and syncTencent flags, and saves a checkbox only when it differs from its
 * state when the dialog was made, then removes dialog 206.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class SyncWeiboConfirmListener implements View.OnClickListener {
	final StockPageActivity activity;
	final CheckBox weiboCheckBox,tencentCheckBox;
	/**
	 * Checkbox states captured when the dialog was built, used only to tell whether the user
	 * changed them.
	 */
	final boolean weiboChecked,tencentChecked;
	final SharedPreferences pref;
	SyncWeiboConfirmListener(StockPageActivity activity,CheckBox weiboCheckBox,boolean weiboChecked,SharedPreferences pref,CheckBox tencentCheckBox,boolean tencentChecked){
		this.activity=activity;
		this.weiboCheckBox=weiboCheckBox;
		this.weiboChecked=weiboChecked;
		this.pref=pref;
		this.tencentCheckBox=tencentCheckBox;
		this.tencentChecked=tencentChecked;
	}
	@Override
	public final void onClick(View v) {
		StockPageActivity.submitGuess(activity);
		boolean newWeiboChecked=weiboCheckBox.isChecked();
		if (newWeiboChecked){
			activity.syncSina=true;
		}else{
			activity.syncSina=false;
		}
		if (newWeiboChecked!=weiboChecked){
			// commit writes synchronously, and skipping it when nothing changed avoids a write on
			// every confirm.
			pref.edit().putBoolean("sync_weibo_check", newWeiboChecked).commit();
		}
		boolean newTencentChecked=tencentCheckBox.isChecked();
		if (newTencentChecked){
			activity.syncTencent=true;
		}else{
			activity.syncTencent=false;
		}
		if (newTencentChecked!=tencentChecked){
			pref.edit().putBoolean("sync_weibo_tencent_check", newTencentChecked).commit();
		}
		activity.removeDialog(206);
		
	}
	
}
