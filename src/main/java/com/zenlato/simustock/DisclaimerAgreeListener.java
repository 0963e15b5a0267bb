/*
 * Handles agreement to the disclaimer. It saves the acceptance flag, starts the app's
 * initialization task and removes the disclaimer dialog.
 */
package com.zenlato.simustock;

import android.view.View;

// Referenced classes of package com.zenlato.simustock:
//            InitActivity

final class DisclaimerAgreeListener
    implements android.view.View.OnClickListener
{

    final InitActivity activity;

    DisclaimerAgreeListener(InitActivity initactivity)
    {
        super();
        activity = initactivity;
    }

    public final void onClick(View view)
    {
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("SYSTEM_SETTING", 0).edit();
        editor.putBoolean("app_statement", true);
        // commit writes synchronously, so the flag is stored before initialization starts.
        editor.commit();
        (new InitTask(activity, (byte)0)).execute(new Void[0]);
        // removeDialog discards the managed dialog with id 6003 rather than only hiding it.
        activity.removeDialog(6003);
    }
}
