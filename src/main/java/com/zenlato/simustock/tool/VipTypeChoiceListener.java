/*
 * Maps the VIP card label picked in dialog 101 to a prop type id on ToolVIPActivity, then calls
 * syncVipCard with false and removes the dialog.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class VipTypeChoiceListener implements DialogInterface.OnClickListener {
    final ToolVIPActivity activity;
    final String[] options;

    VipTypeChoiceListener(ToolVIPActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if ("VIP月卡".equals(options[which])) {
            activity.propTypeId = "vipMonth";
        } else if ("VIP季卡".equals(options[which])) {
            activity.propTypeId = "vipQuarter";
        } else if ("VIP半年卡".equals(options[which])) {
            activity.propTypeId = "vipHalfYear";
        } else if ("VIP年卡".equals(options[which])) {
            activity.propTypeId = "vipYear";
        }
        // If the label matches none of the four, propTypeId keeps its earlier value and
        // syncVipCard still runs.
        activity.syncVipCard(false);
        activity.removeDialog(101);
    }
}
