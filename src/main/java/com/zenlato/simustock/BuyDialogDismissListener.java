/*
 * Click handler for a button in the buy screen's dialog 101; removing that dialog is its only
 * action.
 */
package com.zenlato.simustock;

import android.view.View;

final class BuyDialogDismissListener implements View.OnClickListener {

    final BuyActivity activity;

    BuyDialogDismissListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.removeDialog(101);
    }
}
