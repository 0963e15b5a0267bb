/*
 * Plays the click animation, then starts the detail screen in "insert" mode for the current stock,
 * passing the activity's symbol and stock name as extras.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class MarkListNoDataListener implements android.view.View.OnClickListener {
    final MarkListActivity activity;
    
    MarkListNoDataListener(MarkListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context,
                R.anim.image_view_click));
        final Intent intent = new Intent(activity, MarkDetailActivity.class);
        // This is the same operator value that MarkDetailSaveListener compares against to build a
        // new mark.
        intent.putExtra("operator", "insert");
        intent.putExtra("symbol", activity.symbol);
        intent.putExtra("stock_name", activity.stockName);
        activity.startActivity(intent);
    }
}
