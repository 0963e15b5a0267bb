/*
 * Switches the input type of the register screen's password field whenever the show-password box
 * changes. It reads the box's state from the activity rather than from the isChecked argument.
 */
package com.zenlato.simustock;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    PasswordToggleListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        if (!this.activity.showPasswordCheck.isChecked()) {
            this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etext = this.activity.passwordInput.getText();
            // Places the cursor after the last character, so typing continues at the end after the
            // input type changes.
            Selection.setSelection(etext, etext.length());
        } else {
            this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etext = this.activity.passwordInput.getText();
            // Same cursor move as the other branch, so either state leaves the caret at the end of
            // the text.
            Selection.setSelection(etext, etext.length());
        }
    }
}
