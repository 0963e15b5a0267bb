/*
 * Used for holdings with nothing sellable. A tap plays the click animation on the button and asks
 * the host activity to show dialog 104 instead of opening the sell screen.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;

final class ShowDialogClickListener implements View.OnClickListener {

    final HoldingsAdapter adapter;

    ShowDialogClickListener(HoldingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Animation shake = AnimationUtils.loadAnimation(this.adapter.host.activity, R.anim.image_view_click);

        view.startAnimation(shake);
        this.adapter.host.activity.showDialog(104);
    }
}
