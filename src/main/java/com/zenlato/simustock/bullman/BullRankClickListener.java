/*
 * Handles a tap on a row of the ranking list in BullManRankFragment. It logs a stats event, then
 * opens UserPersonalHomePageActivity for the tapped row's "bullName". It also passes every row's
 * name in list order, so the opened page gets the whole ranking along with the chosen user.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.ArrayList;
import java.util.Map;

final class BullRankClickListener implements AdapterView.OnItemClickListener {
    final BullManRankFragment host;

    BullRankClickListener(BullManRankFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long rowId) {
        StatsTracker.trackEvent2("牛人榜", "进入个人页", "进入个人页");
        // The row map at the tapped position supplies the user name, so host.rows must be in the
        // same order as the list the user sees.
        String curusernm = (String) ((Map) this.host.rows.get(position)).get("bullName");
        Intent intent = new Intent(this.host.activity, UserPersonalHomePageActivity.class);
        intent.putExtra("user_name", curusernm);
        ArrayList allusernms = new ArrayList();
        for (int i = 0; i < this.host.rows.size(); i++) {
            allusernms.add(((Map) this.host.rows.get(i)).get("bullName"));
        }
        intent.putStringArrayListExtra("user_names", allusernms);
        // Started for a result with request code 204, so the host activity's onActivityResult
        // receives the outcome.
        this.host.activity.startActivityForResult(intent, 204);
    }
}
