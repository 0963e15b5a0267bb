/*
 * Opens ToolTraceDarenActivity for the shown user, passed as the tracee extra with request code
 * 207, and closes dialog 6008.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;

import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.simustock.tool.ToolTraceDarenActivity;

final class PersonalHomePageTraceDaRenListener implements View.OnClickListener {
    final UserPersonalHomePageActivity activity;

    PersonalHomePageTraceDaRenListener(UserPersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatsTracker.trackEvent2("用户个人主页", "查看牛人主页对话框", "开通追踪达人链接");
        Intent intent = new Intent(activity, ToolTraceDarenActivity.class);
        intent.putExtra("tracee",
                activity.userName);
        activity.startActivityForResult(intent,
                207);
        // dismissDialog needs dialog 6008 to have been shown through showDialog; removeDialog then
        // drops the kept instance so it is built anew next time.
        activity.dismissDialog(6008);
        activity.removeDialog(6008);
    }
}
