/*
 * Steps the integer in the task's EditText up or down by one on each run, treating empty text as
 * 0. Increasing stops at 999 and decreasing stops at 0.
 */
package com.zenlato.repeat;

import android.widget.EditText;

final class AdjustRunnable implements Runnable {

    final RepeatAdjustTask task;

    AdjustRunnable(RepeatAdjustTask task) {
        this.task = task;
    }

    @Override
    public final void run() {

        if (task.increasing) {
            String txt = task.editText.getText().toString();
            int t = 0;
            // Text that is not a plain integer makes parseInt throw NumberFormatException.
            if (txt != null && !"".equals(txt)) {
                t = Integer.parseInt(txt);
            }
            if (t < 999) {
                task.editText.setText("" + (t + 1));
            }
        } else {
            String txt = task.editText.getText().toString();
            int t = 0;
            if (txt != null && !"".equals(txt)) {
                t = Integer.parseInt(txt);
            }
            if (t > 0) {
                task.editText.setText("" + (t - 1));
            }
        }
    }
}
