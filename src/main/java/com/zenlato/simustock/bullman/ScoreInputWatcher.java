/*
 * Copies the score field's text into the owner's gold-bean field after every edit, so both fields
 * show the same amount. The other two callbacks do nothing.
 */
package com.zenlato.simustock.bullman;

import android.text.Editable;
import android.text.TextWatcher;

final class ScoreInputWatcher implements TextWatcher {
	final ScoreConvertPage owner;
	ScoreInputWatcher ( ScoreConvertPage _owner ) {owner = _owner;}
	
	@Override
	public final void afterTextChanged(Editable e) {
		String message = "afterTextChanged: " + " " + e.toString();
		String scoreNum = e.toString();
		owner.goldBeanInput.setText(scoreNum);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}


}
