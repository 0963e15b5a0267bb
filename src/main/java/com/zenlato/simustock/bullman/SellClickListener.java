/*
 * Opens the sell screen for one holding. On tap it plays the click animation, logs a stats event
 * and starts SellActivity with the holding's full code, its name and source 1. It uses request
 * code 200, so the host activity's onActivityResult is called when the sell screen finishes.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.model.HoldingItem;
import com.zenlato.simustock.R;
import com.zenlato.simustock.SellActivity;
import com.zenlato.simustock.stat.StatsTracker;

final class SellClickListener implements View.OnClickListener {

    final HoldingsAdapter adapter;

    final HoldingItem stockItem;

    SellClickListener(HoldingsAdapter adapter, HoldingItem stockItem) {
        this.adapter = adapter;
        this.stockItem = stockItem;
    }

    @Override
    public final void onClick(View v) {
        Animation shake = AnimationUtils.loadAnimation(this.adapter.host.activity, R.anim.image_view_click);

        v.startAnimation(shake);
        StatsTracker.trackEvent2("交易中心", "持仓页内", "卖出按钮点击");
        //goto sell page
        Intent intent = new Intent(this.adapter.host.activity, SellActivity.class);
        intent.putExtra("symbol", this.stockItem.getFullCode());
        intent.putExtra("stockName", this.stockItem.getStockName());
        intent.putExtra("source", 1);
        this.adapter.host.activity.startActivityForResult(intent, 200);
    }
}
