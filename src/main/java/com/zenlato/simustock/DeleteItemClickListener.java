/*
 * Deletes one row from the activity's parallel stockList and searchResults lists, then refreshes the list.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class DeleteItemClickListener implements View.OnClickListener {
    final SelectedStockAdapter owner;

    final int position;

    DeleteItemClickListener(final SelectedStockAdapter owner, final int position) {
        this.owner = owner;
        // The position is captured when the listener is created, and both lists must still hold
        // this index when the click arrives.
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.owner.activity.context, R.anim.image_view_click));

        // Both lists drop the same index, so symbol i keeps matching name i.
        this.owner.activity.stockList.remove(this.position);
        this.owner.activity.searchResults.remove(this.position);
        this.owner.activity.selectedStockAdapter.notifyDataSetChanged();

    }
}
