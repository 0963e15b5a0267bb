/*
 * Handles a tap on the convert button. It animates the button, logs a stats event, and then checks
 * the typed amount against the owner's current score. Only a positive amount no larger than the
 * score reaches requestConvert; zero, negative or too-large amounts show a toast.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class ConvertClickListener implements OnClickListener {
	
	final ScoreConvertPage owner;
	ConvertClickListener ( ScoreConvertPage _owner ) {
		owner = _owner;
	}
	@Override
	public final void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click);
		v.startAnimation(animation);
		StatsTracker.trackEvent2("商城", "兑换事件", "兑换按钮");
		String scoreNumberToConvert = owner.scoreInput.getText().toString();
		if (scoreNumberToConvert==null ||"".equals(scoreNumberToConvert))
			return;
		Integer costScore;
		Integer curScore;
		try {
			costScore = Integer.parseInt(scoreNumberToConvert);
			// currentScore is null until the first balance reply arrives, and parseInt on null
			// throws NumberFormatException, so a tap before then returns silently.
			curScore = Integer.parseInt(owner.currentScore);
		} catch (NumberFormatException e) {
			return;
		}
		if (costScore<=0) {
			ToastUtil.showShort(owner.activity, "当前无积分可兑换！");
			return;
		}
		if (costScore>curScore) {
			ToastUtil.showLong(owner.activity, "您要兑换的积分数大于您所拥有的积分数！");
			return;
		}
		owner.requestConvert();
	}

	
}
