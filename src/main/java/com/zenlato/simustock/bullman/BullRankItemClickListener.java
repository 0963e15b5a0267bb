/*
 * Opens a user's personal page when a ranking row is tapped. It passes the row's name as user_name
 * and the names of all loaded rows, in list order, as user_names. The activity is started for a
 * result with request code 204.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.ArrayList;
import java.util.Map;

final class BullRankItemClickListener implements OnItemClickListener {

    final BullRankFragment fragment;

    BullRankItemClickListener(final BullRankFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        StatsTracker.trackEvent2("牛人榜", "进入个人页",
                "进入个人页");
        // No header view is added to the list, and the footer is not selectable, so position is
        // also the row's index in bulls.
        String bullName = (String) ((Map) fragment.bulls.get(position))
                .get("bullName");
        Intent intent = new Intent(fragment.activity,
                UserPersonalHomePageActivity.class);
        intent.putExtra("user_name", bullName);
        // Built in the same order as bulls, so the tapped name sits at index position in this list
        // too.
        ArrayList names = new ArrayList();
        for (int i = 0; i < fragment.bulls.size(); i++) {
            names.add(((Map) fragment.bulls.get(i)).get("bullName"));
        }
        intent.putStringArrayListExtra("user_names", names);
        fragment.activity.startActivityForResult(intent,
                204);
    }

}
