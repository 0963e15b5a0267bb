/*
 * Opens the saved start-screen advert link in a browser or another app. The title and URL are read
 * from the INIT_DATA preferences, and nothing opens unless both values are present.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

// Referenced classes of package com.zenlato.simustock:
//            InitActivity

final class InitAdvertTask extends AsyncTask
{

    final InitActivity activity;

    private InitAdvertTask(InitActivity initactivity)
    {
        super();
        activity = initactivity;
    }

    InitAdvertTask(InitActivity initactivity, byte byte0)
    {
        this(initactivity);
    }

    protected final Object doInBackground(Object aobj[])
    {
        // Mode 0 is MODE_PRIVATE, the same file that InitTask reads its init date from.
        SharedPreferences sharedpreferences = activity.getSharedPreferences("INIT_DATA", 0);
        String s = null;
        String s1 = sharedpreferences.getString("id_adv_title", null);
        String s2 = sharedpreferences.getString("id_adv_url", null);
        // Both values must be non-null and non-empty; the title is only checked here and is never
        // shown.
        if(s1 != null && s2 != null && !"".equals(s1) && !"".equals(s2))
        {
            s = s2;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(s));
            activity.startActivity(intent);
        }
        super.onPreExecute();
        return null;
    }

    protected final void onPreExecute()
    {
    }
}
