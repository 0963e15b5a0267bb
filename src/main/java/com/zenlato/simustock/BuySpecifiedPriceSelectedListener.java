/*
 * Switches the custom price field between editable and locked whenever the price-type spinner
 * selection changes, keyed by the entry of BuyActivity.priceTypes at the selected position.
 */
package com.zenlato.simustock;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分两种：指定价格，和其它价格类型
 */
final class BuySpecifiedPriceSelectedListener implements AdapterView.OnItemSelectedListener {

    final BuyActivity activity;

    BuySpecifiedPriceSelectedListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView adapter, View view, int position, long id) {
        // Only 指定价格 unlocks the field and prefills it with the current price; every other type
        // shows the 最新价 placeholder, which BuyPriceFocusChangeListener skips.
        if ("指定价格".equals(BuyActivity.priceTypes[position])) {
            activity.customPriceInput.setEnabled(true);
            activity.customPriceInput.setFocusableInTouchMode(true);
            activity.customPriceInput.setText(activity.currentPrice);
            activity.customPriceInput.setFocusable(true);
        } else {
            activity.customPriceInput.setText("最新价");
            activity.customPriceInput.setEnabled(false);
            activity.customPriceInput.setFocusableInTouchMode(false);
            activity.customPriceInput.setFocusable(false);
        }
    }

    /**
     * With no selection the field keeps whatever state it had.
     */
    @Override
    public void onNothingSelected(AdapterView adapterView) {

    }
}
