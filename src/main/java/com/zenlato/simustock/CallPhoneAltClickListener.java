/*
 * Follows the same flow as the other call listener: animate the tapped view, format the first
 * number in the array and launch an ACTION_CALL intent with a tel: URI.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

final class CallPhoneAltClickListener implements View.OnClickListener {
    final OpenVipTraceActivity activity;
    final String[] phoneNumbers;

    CallPhoneAltClickListener(final OpenVipTraceActivity activity, final String[] phoneNumbers) {
        this.activity = activity;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        Intent it = new Intent(Intent.ACTION_CALL);
        // Only element 0 is used, so any further numbers are ignored, and the array must hold at
        // least one entry.
        String sdan = OpenVipTraceActivity.removeDashes(this.phoneNumbers[0]);
        it.setData(Uri.parse("tel:" + sdan));
        this.activity.startActivity(it);
    }
}
