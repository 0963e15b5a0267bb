/*
 * Opens the personal page of the tapped ranked user and starts it for result with request code
 * 204. It passes the chosen name and also every loaded name, in list order.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.stat.StatsTracker;

import java.util.ArrayList;
import java.util.Map;

final class BullItemClickListener implements AdapterView.OnItemClickListener {

    final BullRankPage page;

    BullItemClickListener(BullRankPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(
            AdapterView adapterView, View view, int i, long l) {
        StatsTracker.trackEvent2("牛人榜", "进入个人页", "进入个人页");
        // The position indexes bulls directly because the list has a footer but no header, and the
        // footer was added as non-clickable.
        String bullName = (String) ((Map) this.page.bulls.get(i)).get("bullName");
        Intent intent = new Intent(this.page.activity, UserPersonalHomePageActivity.class);
        intent.putExtra("user_name", bullName);
        ArrayList list = new ArrayList();
        for (int j = 0; j < this.page.bulls.size(); j++) {
            list.add(((Map) this.page.bulls.get(j)).get("bullName"));
        }
        intent.putStringArrayListExtra("user_names", list);
        this.page.activity.startActivityForResult(intent, 204);
    }
}
