/*
 * Logs the user out from the user info screen. It signs out of Tencent when that was the login
 * source, wipes both user preference files, restarts the background service with a restart action,
 * opens LoginActivity and finishes this screen.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.tencent.tauth.Tencent;

final class UserInfoLogoutListener implements View.OnClickListener {

    final UserInfoActivity activity;

    UserInfoLogoutListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        SharedPreferences userInfo = activity.getSharedPreferences("USER_INFORMATION", 0);
        // Read before the preferences are cleared below; a missing key defaults to 0, which skips
        // the Tencent step.
        int loginType = userInfo.getInt("login_source", 0);
        // Logged in via Tencent: log out there as well
        if (loginType == 1) {
            Tencent mTencent = SocialAuthStore.createTencentInstance(activity);
            // logout is called only on a valid session, but the stored Tencent token is cleared
            // either way.
            if (mTencent.isSessionValid()) {
                mTencent.logout(activity);
            }
            SocialAuthStore.clearTencentToken(activity);
        }
        userInfo.edit().clear().commit();
        activity.getSharedPreferences("NGB_USER_INFO", 0).edit().clear().commit();
        Intent serviceIntent = new Intent(activity, BackgroundService.class);
        serviceIntent.setAction("com.zenlato.simustock.messagepush.RESTART");
        activity.startService(serviceIntent);
        Intent intent = new Intent(activity, LoginActivity.class);
        // LoginActivity gets SystemActivity's simple class name as its source extra.
        intent.putExtra("source", SystemActivity.class.getSimpleName());
        activity.startActivity(intent);
        activity.finish();
    }
}
