/*
 * Recomputes how many shares the user can afford when the custom price field loses focus, then
 * stores the result in the activity's maxBuyNumber and displays it; gaining focus only logs.
 */
package com.zenlato.simustock;

import android.util.Log;
import android.view.View;

/**
 * 此函数主要是用来自动计算可以买的数量
 */
final class BuyPriceFocusChangeListener implements View.OnFocusChangeListener {

    final BuyActivity activity;

    BuyPriceFocusChangeListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Log.e("BuyViewData", "获得焦点");
        } else {
            Log.e("BuyViewData", "失去焦点");
            String currentPrice = activity.customPriceInput.getText().toString();
            // Empty text and the 最新价 placeholder, which the price-type spinner writes into the
            // field, are skipped and leave the previous count on screen.
            if ((currentPrice != null) && (!"".equals(currentPrice))
                    && (!"最新价".equals(currentPrice))) {
                double realPrice;
                try {
                    realPrice = Double.parseDouble(currentPrice);
                } catch (NumberFormatException e) {
                    return;
                }
                // Unparsable, zero or negative prices return early, which also keeps the division
                // below away from zero.
                if (realPrice <= 0) {
                    return;
                }
                // Rounds down to whole lots of 100: with leftMoney 10000 and price 13, 10000/13 is
                // 769.2, /100 is 7.69, truncated to 7, giving 700.
                activity.maxBuyNumber = ((int) (activity.leftMoney / realPrice / 100.0)) * 100;
                activity.numberCanBuyView.setText(String.valueOf(activity.maxBuyNumber));
            }
        }
    }
}
