/*
 * Plays the click animation, then opens the stock page for a symbol fixed when the listener was
 * created. It uses the same "com.ngb.stock.symbol" extra as MessageContentClickListener but
 * ignores the activity's pendingLink.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class StockDetailLinkListener implements android.view.View.OnClickListener {
    final MessageDetailActivity activity;
    /**
     * Captured per link, so each stock link in a message opens its own symbol.
     */
    final String symbol;
    
    StockDetailLinkListener(MessageDetailActivity activity, String symbol) {
        super();
        this.activity = activity;
        this.symbol = symbol;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));
        final Intent intent = new Intent(activity, StockPageActivity.class);
        intent.putExtra("com.ngb.stock.symbol", symbol);
        activity.startActivity(intent);
    }
}
