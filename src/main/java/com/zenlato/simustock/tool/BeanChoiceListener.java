/*
 * Turns the card label picked in the bean-card choice dialog into a prop type id on
 * ToolBeanActivity, then asks the activity to use that card and discards dialog 101.
 */
package com.zenlato.simustock.tool;

import android.content.DialogInterface;

final class BeanChoiceListener implements DialogInterface.OnClickListener {
    final ToolBeanActivity activity;
    final String[] options;

    BeanChoiceListener(ToolBeanActivity context, String[] options) {
        activity = context;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if ("初级金豆卡".equals(options[which])) {
            activity.propTypeId = "goldBeanLow";
        } else if ("中级金豆卡".equals(options[which])) {
            activity.propTypeId = "goldBeanMed";
        } else if ("高级金豆卡".equals(options[which])) {
            activity.propTypeId = "goldBeanHigh";
        } else if ("极品金豆卡".equals(options[which])) {
            activity.propTypeId = "goldBeanTop";
        }
        // A label matching none of the four leaves propTypeId at its previous value, yet
        // useBeanCard still runs.
        activity.useBeanCard();
        activity.removeDialog(101);
    }
}
