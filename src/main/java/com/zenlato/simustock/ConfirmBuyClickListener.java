/*
 * Validates the requested quantity before buying and opens the purchase confirmation dialog only
 * for a positive number.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class ConfirmBuyClickListener implements OnClickListener {

	final ShopToolDetailActivity activity;
	
	ConfirmBuyClickListener(ShopToolDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
		// The tap is logged with the tool's displayed name before any validation, so it is counted
		// even when nothing is bought.
		StatsTracker.trackEvent2("商城", "道具购买事件", activity.toolNameView.getText()
				+ "购买按钮");
		String buyInput = activity.buyNumInput.getText().toString();
		// Empty input is ignored without any message.
		if (buyInput != null && !"".equals(buyInput)) {
			Integer buyNum = Integer.valueOf(Integer.parseInt(buyInput));
			// Zero shows a short warning instead of dialog 102.
			if (buyNum > 0) {
				activity.showDialog(102);
			} else
				ToastUtil.showShort(activity, "购买数量不能为0！");
		}
	}

}
