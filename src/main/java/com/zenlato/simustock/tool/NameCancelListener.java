/*
 * Finishes ToolChangeNameActivity on tap; unlike most cancel listeners here it plays no click
 * animation.
 */
package com.zenlato.simustock.tool;

import android.view.View;

final class NameCancelListener implements View.OnClickListener {
    final ToolChangeNameActivity activity;

    NameCancelListener(ToolChangeNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
