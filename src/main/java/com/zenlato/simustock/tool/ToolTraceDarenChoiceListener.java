/*
 * Turns the label chosen in dialog 101 into a prop type id on ToolTraceDarenActivity, then starts
 * the purchase and discards the dialog.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class ToolTraceDarenChoiceListener implements DialogInterface.OnClickListener {
	final ToolTraceDarenActivity activity;
	final String opts[];
	ToolTraceDarenChoiceListener(ToolTraceDarenActivity activity,String opts[]){
		this.activity = activity;
		this.opts = opts;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String selectCard = opts[which];
		// Example: 追踪达人季卡 maps to traceQuarter. Unknown labels keep the previous propTypeId.
		if("追踪达人月卡".equals(selectCard)){
			activity.propTypeId = "traceMonth";
		}else if("追踪达人季卡".equals(selectCard)){
			activity.propTypeId = "traceQuarter";					
		}else if("追踪达人半年卡".equals(selectCard)){
			activity.propTypeId = "traceHalfYear";					
		}else if("追踪达人年卡".equals(selectCard)){
			activity.propTypeId = "traceYear";					
		}	
		// First attempt passes false. ToolTraceDarenConfirmListener repeats the call with true
		// from dialog 102.
		activity.buyDarenCard(false);
		activity.removeDialog(101);
	}
}
