/*
 * Opens the rank detail for a cell addressed directly by row and column, with no page offset. It
 * passes the row's keys and sub-values, its header, the cell's header value and the whole row of
 * header values.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankRowClickListener implements View.OnClickListener {
    final RankNewActivity activity;
    final int row;
    final int column;

    RankRowClickListener(final RankNewActivity activity, final int row, final int column) {
        this.activity = activity;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        // column indexes the row arrays unchanged, so it must lie within allKeys[row],
        // allSubValues[row] and headerValues[row].
        final String title = this.activity.allKeys[this.row][this.column];
        final String titleAlt = this.activity.allSubValues[this.row][this.column];
        activity.startRankPage(title, titleAlt, this.activity.allKeys[this.row],
                this.activity.allSubValues[this.row], this.activity.headers[this.row], this.activity.headerValues[this.row][this.column],
                this.activity.headerValues[this.row]);
    }
}
