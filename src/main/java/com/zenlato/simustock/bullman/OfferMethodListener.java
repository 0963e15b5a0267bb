/*
 * Switches the custom price field between editable and locked as the price-method spinner changes.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AdapterView;

final class OfferMethodListener implements AdapterView.OnItemSelectedListener {
    
    final TradeActivity owner;
    
    OfferMethodListener(TradeActivity tradeactivity) {
        super();
        owner = tradeactivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The branch is chosen by the label text rather than the position, so renaming an entry in
        // priceMethodLabels changes which branch runs.
        if("指定价格".equals(TradeActivity.priceMethodLabels[i]))
        {
            // For a specified price the field is unlocked and seeded with the owner's current
            // latestPrice as a starting value.
            owner.customPriceInput.setEnabled(true);
            owner.customPriceInput.setFocusableInTouchMode(true);
            owner.customPriceInput.setText(owner.latestPrice);
            owner.customPriceInput.setFocusable(true);
        } else
        {
            // CustomPriceFocusListener ignores this placeholder text when it recomputes the
            // maximum. ConfirmBuyListener also ignores the field while position 0 is selected.
            owner.customPriceInput.setText("\u6700\u65B0\u4EF7");
            owner.customPriceInput.setEnabled(false);
            owner.customPriceInput.setFocusableInTouchMode(false);
            owner.customPriceInput.setFocusable(false);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
