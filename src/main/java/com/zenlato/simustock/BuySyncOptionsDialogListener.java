/*
 * Handles confirmation in buy dialog 101, which offers syncing to Weibo and Tencent. It confirms
 * the buy, copies each check box into the activity's syncSina or syncTencent flag, saves any
 * changed choice to preferences and removes the dialog. The two initial flags passed in serve as
 * the baseline for detecting a change.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class BuySyncOptionsDialogListener implements View.OnClickListener {

    final BuyActivity activity;
    final CheckBox weiboCheckBox;
    final boolean initialWeiboChecked;
    final SharedPreferences preferences;
    final CheckBox tencentCheckBox;
    final boolean initialTencentChecked;

    BuySyncOptionsDialogListener(BuyActivity activity,
                                 CheckBox weiboCheckBox, boolean initialWeiboChecked,
                                 SharedPreferences preferences,
                                 CheckBox tencentCheckBox, boolean initialTencentChecked) {
        this.activity = activity;
        this.weiboCheckBox = weiboCheckBox;
        this.initialWeiboChecked = initialWeiboChecked;
        this.preferences = preferences;
        this.tencentCheckBox = tencentCheckBox;
        this.initialTencentChecked = initialTencentChecked;
    }

    @Override
    public void onClick(View view) {
        // confirmBuy is called before the sync flags below are updated from the check boxes.
        activity.confirmBuy();

        boolean weiboSyncCheck = weiboCheckBox.isChecked();
        if (weiboSyncCheck) {
            activity.syncSina = true;
        } else {
            activity.syncSina = false;
        }
        // Preferences are written only when the box differs from its initial state, so an
        // unchanged choice causes no write.
        if (weiboSyncCheck != initialWeiboChecked) {
            preferences.edit().putBoolean("sync_weibo_check",
                    weiboSyncCheck).commit();
        }

        boolean tencentSyncCheck = tencentCheckBox.isChecked();
        if (tencentSyncCheck) {
            activity.syncTencent = true;
        } else {
            activity.syncTencent = false;
        }
        // The same rule applies to the Tencent box, under its own key.
        if (tencentSyncCheck != initialTencentChecked) {
            preferences.edit().putBoolean("sync_weibo_tencent_check",
                    tencentSyncCheck).commit();
        }
        // The dialog is removed last, after both choices are saved.
        activity.removeDialog(101);

    }
}
