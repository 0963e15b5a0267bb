/*
 * Handles a tap on a cancel button: it plays the click animation, remembers which row the button
 * belongs to and opens dialog 102.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;

final class CancelOrderClickListener implements View.OnClickListener {

    final WithdrawAdapter adapter;
    final int position;

    CancelOrderClickListener(WithdrawAdapter withdrawAdapter, int position) {
        this.adapter = withdrawAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(adapter.page.activity, R.anim.image_view_click));
        // cancelOrder reads orders at this index, and this position is the adapter's own with no
        // header offset, so it matches orders directly.
        adapter.page.selectedIndex = position;
        adapter.page.activity.showDialog(102);
    }
}
