/*
 * Finishes ToolVIPActivity when tapped, with no click animation, unlike VipCardBuyListener and
 * VipOpenClickListener.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class VipCancelClickListener implements View.OnClickListener {
    final ToolVIPActivity activity;

    VipCancelClickListener(ToolVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
