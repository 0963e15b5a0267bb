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

    private InitTask(InitActivity initactivity)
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
        // access$2700 runs unless the user has turned on server_manual_setting.
        if(!activity.getSharedPreferences("SYSTEM_SETTING", 0).getBoolean("server_manual_setting", false))
            InitActivity.access$2700(activity);
        String s2 = activity.getSharedPreferences("INIT_DATA", 0).getString("id_init_date", null);
        // access$3200 runs only when id_init_date is missing or differs from today, so on a normal
        // path it runs at most once per date string.
        if(s2 == null || !s2.equals(s))
            InitActivity.access$3200(activity);
        String s1 = activity.getSharedPreferences("RELATIVE_APPS", 0).getString("check_update_date", null);
        // access$3300 uses the same check against check_update_date in the RELATIVE_APPS
        // preferences.
        if(s1 == null || !s.equals(s1))
            InitActivity.access$3300(activity);
        // access$3400 runs on every start, whatever the stored dates say.
        InitActivity.access$3400(activity);
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        Void void1 = (Void)obj;
        // access$2400 runs before finish, on the UI thread, after all background steps are done.
        InitActivity.access$2400(activity);
        activity.finish();
        super.onPostExecute(void1);
    }
}
