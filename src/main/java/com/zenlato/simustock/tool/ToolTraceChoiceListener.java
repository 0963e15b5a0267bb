/*
 * Maps the label picked in the trace-card choice dialog to a prop type id on ToolTraceActivity,
 * then requests the trace and discards the dialog.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class ToolTraceChoiceListener implements DialogInterface.OnClickListener {
	final ToolTraceActivity activity;
	final String opts[];
	ToolTraceChoiceListener(ToolTraceActivity activity,String opts[]){
		this.activity = activity;
		this.opts = opts;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String selectCard = opts[which];
		// Example: a pick of 中级追踪卡 sets propTypeId to traceMed. A label matching none of the four
		// leaves propTypeId unchanged.
		if("初级追踪卡".equals(selectCard)){
			activity.propTypeId = "traceLow";
		}else if("中级追踪卡".equals(selectCard)){
			activity.propTypeId = "traceMed";					
		}else if("高级追踪卡".equals(selectCard)){
			activity.propTypeId = "traceHigh";					
		}else if("极品追踪卡".equals(selectCard)){
			activity.propTypeId = "traceTop";					
		}	
		// buyTraceCard runs even when no label matched, using whatever propTypeId was already set.
		activity.buyTraceCard();
		activity.removeDialog(101);
	}
}
