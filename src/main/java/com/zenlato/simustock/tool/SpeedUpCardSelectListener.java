/*
 * Maps the speed-up card label picked in dialog 101 to a prop type id, then calls useSpeedUpCard
 * with false and removes that dialog.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class SpeedUpCardSelectListener implements DialogInterface.OnClickListener {
    final ToolSpeedUpActivity activity;
    final String[] options;

    SpeedUpCardSelectListener(ToolSpeedUpActivity context, String[] options) {
        activity = context;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if ("初级加速卡".equals(options[which])) {
            activity.propTypeId = "ptSpeedUpLow";
        } else if ("中级加速卡".equals(options[which])) {
            activity.propTypeId = "ptSpeedUpMed";
        } else if ("高级加速卡".equals(options[which])) {
            activity.propTypeId = "ptSpeedUpHigh";
        } else if ("极品加速卡".equals(options[which])) {
            activity.propTypeId = "ptSpeedUpTop";
        }
        // An unmatched label keeps the previous propTypeId, and the card use is still attempted.
        activity.useSpeedUpCard(false);
        activity.removeDialog(101);
    }
}
