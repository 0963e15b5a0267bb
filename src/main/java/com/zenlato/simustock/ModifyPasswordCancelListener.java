/*
 * Removes dialog 1000 of the password change screen; nothing is submitted.
 */
package com.zenlato.simustock;

import android.view.View;

final class ModifyPasswordCancelListener implements android.view.View.OnClickListener {
    final ModifyPasswordActivity activity;
    
    ModifyPasswordCancelListener(ModifyPasswordActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(1000);
    }
}
