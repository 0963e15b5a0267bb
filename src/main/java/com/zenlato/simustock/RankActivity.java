/*
 * Shows the ranking menu screen and gives each of its fifteen tab views a RankMenuItemClickListener
 * built with that view's index in tabViewIds. The other arrays are lookup tables of labels and
 * zero-padded byte codes kept in step by index.
 */
package com.zenlato.simustock;

import android.os.Bundle;
import android.widget.TextView;

public class RankActivity extends MyBaseActivity {
    /**
     * The ids run as three period groups of five sort types each, so index i falls in group i / 5
     * at slot i % 5; for example index 7 is the third slot of the second group, and subtypeCodes
     * has the same fifteen entries in the same order.
     */
    private int[] tabViewIds = { R.id.today_up, R.id.today_down,
            R.id.today_volumn, R.id.today_turnover, R.id.today_change_hand,
            R.id.day5_up, R.id.day5_down, R.id.day5_volumn, R.id.day5_turnover,
            R.id.day5_change_hand, R.id.day30_up, R.id.day30_down,
            R.id.day30_volumn, R.id.day30_turnover, R.id.day30_change_hand };
    /**
     * periodLabels lines up with periodCodes, and sortLabels lines up with rankCodes and
     * columnCode, each by position.
     */
    final String[] periodLabels = { "当日", "5日", "30日" };
    final String[] sortLabels = { "涨幅", "跌幅", "成交量", "成交额", "换手率" };
    byte[] periodCodes = { 0, 1, 3 };
    byte[][] rankCodes = { { 'p', 'c', 'r', 0 }, { 'p', 'c', 'r', 0 },
            { 'v', 'l', 0, 0 }, { 't', 'o', 0, 0 }, { 'c', 'h', 'r', 0 } };
    byte[] columnCode = { 'D', 'U', 'D', 'D', 'D' };
    byte[][] subtypeCodes = { { '0', 0, 0, 0 }, { '0', 0, 0, 0 },
            { '0', '3', 0, 0 }, { '0', '3', 0, 0 }, { '0', '6', 0, 0 },
            { '0', 'a', 0, 0 }, { '0', 'a', 0, 0 }, { '0', 'b', 0, 0 },
            { '0', 'c', 0, 0 }, { '0', 'd', 0, 0 }, { '0', 'g', 0, 0 },
            { '0', 'g', 0, 0 }, { '0', 'h', 0, 0 }, { '0', 'i', 0, 0 },
            { '0', 'j', 0, 0 } };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.rank_main, R.layout.title_base_home_search);
        titleView.setText("排行");
        // Each listener only gets the loop index, so reordering tabViewIds changes which table row
        // a tap selects.
        for (int i = 0; i < tabViewIds.length; i++) {
            TextView view = (TextView) findViewById(tabViewIds[i]);
            view.setOnClickListener(new RankMenuItemClickListener(this, i));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
