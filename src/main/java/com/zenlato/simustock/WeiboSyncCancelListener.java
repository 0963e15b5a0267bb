package com.zenlato.simustock;

import android.view.View;

final class WeiboSyncCancelListener implements View.OnClickListener {
    final PersonalTradingCenterActivity activity;

    WeiboSyncCancelListener(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.removeDialog(101);
    }
}
