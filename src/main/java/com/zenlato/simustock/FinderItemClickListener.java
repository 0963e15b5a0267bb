/*
 * Opens UserPersonalHomePageActivity for a tapped search result. It passes the tapped user's name
 * under "user_name" and every result's name under "user_names".
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

final class FinderItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String s = (String)((Map)activity.results.get(i)).get("userName");
        Intent intent = new Intent(activity, UserPersonalHomePageActivity.class);
        intent.putExtra("user_name", s);
        ArrayList arraylist = new ArrayList();
        // Names are collected in results order, so the tapped name sits at the same index i in the
        // passed list.
        for(int j = 0; j < activity.results.size(); j++)
            arraylist.add(((Map)activity.results.get(j)).get("userName"));

        // Each "userName" value must be a String for the string-list extra to be read back
        // correctly.
        intent.putStringArrayListExtra("user_names", arraylist);
        activity.startActivity(intent);
    }

    final FinderActivity activity;

    FinderItemClickListener(FinderActivity finderactivity)
    {
        activity = finderactivity;
    }
}
