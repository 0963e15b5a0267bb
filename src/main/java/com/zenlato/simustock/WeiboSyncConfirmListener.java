/*
 * Confirm handler for the sync dialog 101. It places the buy order of the trade screen when that
 * is the current tab, and copies the Sina and Tencent checkbox states into the activity's syncSina and
 * syncTencent flags. Each state is written to preferences only when it differs from the value
 * captured when the dialog was built. The dialog is then discarded.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.zenlato.simustock.bullman.TradeActivity;

final class WeiboSyncConfirmListener implements View.OnClickListener {
    final PersonalTradingCenterActivity activity;
    final CheckBox checkBox;
    /**
     * Checkbox state when the dialog opened, compared on confirm to skip needless preference
     * writes.
     */
    final boolean wasChecked;
    final SharedPreferences sp;
    final CheckBox tencentCheckBox;
    final boolean wasTencentChecked;

    WeiboSyncConfirmListener(final PersonalTradingCenterActivity activity, final CheckBox checkBox,
            final boolean wasChecked, final SharedPreferences sp, final CheckBox tencentCheckBox,
            final boolean wasTencentChecked) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.wasChecked = wasChecked;
        this.sp = sp;
        this.tencentCheckBox = tencentCheckBox;
        this.wasTencentChecked = wasTencentChecked;
    }

    @Override
    public final void onClick(final View v) {
        // Compares the class registered for the current tab, so the cast below only happens when
        // the fragment is a TradeActivity.
        if (this.activity.tabClasses[this.activity.currentTab] == TradeActivity.class) {
            ((TradeActivity) this.activity.tabFragments[this.activity.currentTab]).buy();
        }
        boolean sina = this.checkBox.isChecked();
        if (sina) {
            this.activity.syncSina = true;
        } else {
            this.activity.syncSina = false;
        }
        // Example: the box was checked when the dialog opened and is still checked on confirm, so
        // nothing is written; unchecking it writes false under sync_weibo_check.
        if (sina != this.wasChecked) {
            this.sp.edit().putBoolean("sync_weibo_check", sina).commit();
        }
        boolean tencent = this.tencentCheckBox.isChecked();
        if (tencent) {
            this.activity.syncTencent = true;
        } else {
            this.activity.syncTencent = false;
        }
        if (tencent != this.wasTencentChecked) {
            this.sp.edit().putBoolean("sync_weibo_tencent_check", tencent).commit();
        }
        this.activity.removeDialog(101);
    }
}
