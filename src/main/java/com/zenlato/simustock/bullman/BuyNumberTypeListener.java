/*
 * Fills the buy-quantity field when the user picks a fraction from the quantity spinner, starting
 * from the owner's current maximum buyable count.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AdapterView;

final class BuyNumberTypeListener implements AdapterView.OnItemSelectedListener {
    
    final TradeActivity owner;
    
    BuyNumberTypeListener(TradeActivity tradeactivity) {
        super();
        owner = tradeactivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        // The maximum is divided by the chosen divisor, then cut down to whole lots of 100. For
        // example, maxBuyNumber 1500 with the "1/4" entry (divisor 4) gives 375, then 3.75 lots,
        // truncated to 3, so the result is 300.
        double d = ((double)owner.maxBuyNumber / (double)TradeActivity.numberTypeDivisors[i]) / 100D;
        int j = ((int)d) * 100;
        owner.buyNumberInput.setText(String.valueOf(j));
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
