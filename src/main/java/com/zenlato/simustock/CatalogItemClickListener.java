/*
 * After a click animation and a stats event, opens the catalog page for the tapped entry, passing
 * its label, market prefix and sort field code.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class CatalogItemClickListener implements View.OnClickListener {

    final CatalogActivity activity;
    final int position;
    
    CatalogItemClickListener(CatalogActivity catalogactivity, int i){
    	 activity = catalogactivity;
         position = i;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // position indexes catalogLabels, marketPrefixes and sortFieldCodes alike, so these arrays
        // must be parallel and at least position+1 long.
        StatsTracker.trackEvent2("分类", activity.catalogLabels[position],activity.catalogLabels[position]);
        Intent intent = new Intent(activity, CatalogPageActivity.class);
        intent.putExtra( "symbolListType", (byte) 82);
        intent.putExtra("market", activity.marketPrefixes[position]);
	    intent.putExtra("stockType", activity.sortFieldCodes[position]);
	    intent.putExtra("catalogRankName", activity.catalogLabels[position]);	       
	    activity.startActivity(intent);
    }
}
