/*
 * Applies the chosen sub-category from the rank page dialog. It copies that index's rank type,
 * sub-type and sub-header into the activity, relabels the rank column according to the header
 * category, restarts paging, requests data and dismisses dialog 1.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class RankPageTabClickListener implements View.OnClickListener {
    final RankPageNewActivity activity;
    final int index;

    RankPageTabClickListener(final RankPageNewActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        this.activity.rankType = this.activity.rankTypes[this.index];
        this.activity.subType = this.activity.subTypes[this.index];
        this.activity.subHeaderText = this.activity.subHeaderTexts[this.index];
        this.activity.rankTitle.setText(this.activity.subHeaderText);
        if ("分时形态".equals(this.activity.headerText)) {
            // Skips the first two characters and compares the rest exactly; a sub-header shorter
            // than two characters throws StringIndexOutOfBoundsException.
            if (this.activity.subHeaderText.substring(2).equals("高走")) {
                this.activity.rankColumn.setText("高走幅度");
            } else {
                this.activity.rankColumn.setText("低走幅度");
            }
        } else if ("成交量".equals(this.activity.headerText)) {
            // Sub-headers containing 日 keep the 成交量 label, and all others show 量比.
            if (this.activity.subHeaderText.contains("日")) {
                this.activity.rankColumn.setText("成交量");
            } else {
                this.activity.rankColumn.setText("量比");
            }
        } else if ("买卖盘".equals(this.activity.headerText)) {
            // Here the sub-header itself becomes the column label; header categories not matched
            // above leave the column text unchanged.
            this.activity.rankColumn.setText(this.activity.subHeaderText);
        }
        activity.resetPaging();
        activity.requestPage();
        // dismissDialog only hides dialog 1, so it keeps its state for the next show, unlike
        // removeDialog.
        this.activity.dismissDialog(1);
    }
}
