/*
 * Recomputes the maximum buyable quantity from the custom price field whenever that field loses
 * focus; gaining focus only writes a log line.
 */
package com.zenlato.simustock.bullman;

import android.util.Log;
import android.view.View;

final class CustomPriceFocusListener implements android.view.View.OnFocusChangeListener {
   
    final TradeActivity owner;

    CustomPriceFocusListener(TradeActivity tradeactivity)
    {
        super();
        owner = tradeactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        if(flag)
        {
            Log.e("BuyViewData", "\u83B7\u5F97\u7126\u70B9");
        } else
        {
            Log.e("BuyViewData", "\u5931\u53BB\u7126\u70B9");
            String s = owner.customPriceInput.getText().toString();
            // Skips empty text and the placeholder text that OfferMethodListener writes for the
            // latest-price method. Text that fails to parse returns without changing anything.
            if(s != null && !"".equals(s) && !"\u6700\u65B0\u4EF7".equals(s))
            {
                double d;
                try
                {
                    d = Double.parseDouble(s);
                } catch(NumberFormatException e)
                {
                    return;
                }
                // A zero price is skipped. Otherwise, leftMoney 10000 at price 7.3 gives 1369.86
                // shares, then 13.69 lots, truncated to 13, so 1300 is shown in the can-buy view.
                if(d != 0D)
                {
                    owner.maxBuyNumber = ((int)(owner.leftMoney / d / 100D)) * 100;
                    owner.canBuyView.setText(String.valueOf(owner.maxBuyNumber));
                }
            }
        }
    }
}
