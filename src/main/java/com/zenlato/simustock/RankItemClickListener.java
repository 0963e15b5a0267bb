/*
 * Opens the detail view for one cell of a paged rank grid. The array column is the on-screen
 * column plus six per page. The activity's arrays for the row supply the keys, sub-values, header
 * and header values.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankItemClickListener implements View.OnClickListener {
    final RankNewActivity activity;
    final int row;
    final int column;
    final int page;

    RankItemClickListener(final RankNewActivity activity, final int row, final int column, final int page) {
        this.activity = activity;
        this.row = row;
        this.column = column;
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        // Example: page 2, column 3 reads index 3 + 2*6 = 15 of the row's arrays.
        final String title = this.activity.allKeys[this.row][this.column + (this.page * 6)];
        final String titleAlt = this.activity.allSubValues[this.row][this.column + (this.page * 6)];
        activity.startRankPage(title, titleAlt, this.activity.allKeys[this.row],
                this.activity.allSubValues[this.row], this.activity.headers[this.row],
                this.activity.headerValues[this.row][this.column + (this.page * 6)], this.activity.headerValues[this.row]);
    }
}
