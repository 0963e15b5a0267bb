/*
 * Plays the click animation, then opens the stock page for the activity's pendingLink, passed
 * under the "com.ngb.stock.symbol" extra.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class MessageContentClickListener implements android.view.View.OnClickListener {
    final MessageDetailActivity activity;
    
    MessageContentClickListener(MessageDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));
        final Intent intent = new Intent(activity, StockPageActivity.class);
        // pendingLink is read when the click happens, not when the listener is built, so the value
        // the activity holds at that moment is the one sent.
        intent.putExtra("com.ngb.stock.symbol", activity.pendingLink);
        activity.startActivity(intent);
    }
}
