/*
 * Click handler that plays the tap animation on the pressed view and then starts a direct phone
 * call to the first number in the array, formatted by the activity's static helper.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

final class CallPhoneClickListener implements View.OnClickListener {
    final OpenVipTraceActivity activity;
    final String[] phoneNumbers;

    CallPhoneClickListener(final OpenVipTraceActivity activity, final String[] phoneNumbers) {
        this.activity = activity;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.image_view_click));
        Intent it = new Intent(Intent.ACTION_CALL);
        // Only index 0 is dialled; an empty array throws here before any intent is sent.
        String sdan = OpenVipTraceActivity.removeDashes(this.phoneNumbers[0]);
        it.setData(Uri.parse("tel:" + sdan));
        this.activity.startActivity(it);
    }
}
