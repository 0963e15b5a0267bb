/*
 * Performs one repeat step for a held plus or minus button, with the same bounds as the click
 * listeners: plus stops at 999 and minus stops at 3.
 */
package com.zenlato.simustock;

final class RepeatAdjustRunnable implements Runnable {
	final StockDatabase task;

	RepeatAdjustRunnable(StockDatabase stockDatabase) {
		this.task = stockDatabase;
	}

	@Override
	public final void run() {
		int value;
		String text;
		if (this.task.increase) {
			text = this.task.activity.timeGapEdit.getText().toString();
			if (text == null || "".equals(text)) {
				value = 0;
			} else {
				value = Integer.parseInt(text);
			}
			if (value < 999) {
				this.task.activity.timeGapEdit.setText(new StringBuilder().append(value + 1).toString());
				return;
			}
			return;
		}
		// Empty text counts as 0: plus turns it into "1", while minus leaves it empty because 0 is
		// not above 3.
		text = this.task.activity.timeGapEdit.getText().toString();
		if (text == null || "".equals(text)) {
			value = 0;
		} else {
			value = Integer.parseInt(text);
		}
		if (value > 3) {
			this.task.activity.timeGapEdit.setText(new StringBuilder().append(value - 1).toString());
		}
	}
}
