/*
 * Runs the start-up steps in the background. Each step runs according to a preference or a
 * once-per-day date check, and the start activity finishes when the steps are done.
 */
package com.zenlato.simustock;

import android.os.AsyncTask;

import com.zenlato.util.Formats;

import java.util.Date;

// Referenced classes of package com.zenlato.simustock:
//            InitActivity

final class InitTask extends AsyncTask
{

    final InitActivity activity;

    InitTask(InitActivity initactivity)
    {
        super();
        activity = initactivity;
    }

    InitTask(InitActivity initactivity, byte byte0)
    {
        this(initactivity);
    }

    protected final Object doInBackground(Object aobj[])
    {
        // Today's date as text; the stored dates below count as current only when they are exactly
        // equal to this string.
        String s = Formats.dateFormat.format(new Date());
        // requestServerDistribution runs unless the user has turned on server_manual_setting.
        if(!activity.getSharedPreferences("SYSTEM_SETTING", 0).getBoolean("server_manual_setting", false))
            InitActivity.requestServerDistribution(activity);
        String s2 = activity.getSharedPreferences("INIT_DATA", 0).getString("id_init_date", null);
        // loadInitData runs only when id_init_date is missing or differs from today, so on a normal
        // path it runs at most once per date string.
        if(s2 == null || !s2.equals(s))
            InitActivity.loadInitData(activity);
        String s1 = activity.getSharedPreferences("RELATIVE_APPS", 0).getString("check_update_date", null);
        // checkUpdate uses the same check against check_update_date in the RELATIVE_APPS
        // preferences.
        if(s1 == null || !s.equals(s1))
            InitActivity.checkUpdate(activity);
        // updateStockData runs on every start, whatever the stored dates say.
        InitActivity.updateStockData(activity);
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        Void void1 = (Void)obj;
        // startHomePage runs before finish, on the UI thread, after all background steps are done.
        InitActivity.startHomePage(activity);
        activity.finish();
        super.onPostExecute(void1);
    }
}
