/*
 * Shows the alert list screen and hands its work to an AlertListLogic object. onCreate links that
 * object to this activity and initialises it, onCreateDialog offers it each dialog id first, and
 * onRestart copies currentState into it and refreshes.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.os.Bundle;

import com.zenlato.alert.AlertListLogic;

public class AlertListActivity extends MyBaseActivity {
	
	AlertListLogic alertLogic;
	int currentState;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setupLayout(R.layout.alert_list_main, true);
    	titleView.setText("提醒列表");

    	alertLogic = new AlertListLogic();
    	// The activity reference is set before init() runs, so init already has it.
    	alertLogic.activity = this;
    	alertLogic.init();
    	super.onCreate(savedInstanceState);
    	
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog tDialog = alertLogic.createDialog(id);
		if (tDialog != null) {
			return tDialog;
		}
    	return super.onCreateDialog(id);
    }
    
    

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		alertLogic.state = currentState;
		alertLogic.refresh();   
	}

	
}
