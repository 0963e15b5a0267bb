/*
 * Removes dialog 6005 and opens the shop screen. The "currentIndexSimpleName" extra names
 * ShopTopUpFragment by its simple class name.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlato.simustock.bullman.ShopTopUpFragment;

public final class MyBaseShopListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseShopListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(6005);
        final Intent intent = new Intent(activity, ShopMainActivity.class);
        intent.putExtra("currentIndexSimpleName",
                ShopTopUpFragment.class.getSimpleName());
        activity.startActivity(intent);
    }
}
