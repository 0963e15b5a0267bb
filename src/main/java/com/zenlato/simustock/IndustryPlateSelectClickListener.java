/*
 * Handles taps on the sort headers of the industry-plate list. It keeps sortColumnIndex and
 * sortDescending on the activity, redraws header backgrounds and sort icons, then empties the rows
 * and reloads. The first and last header columns act as one linked pair: both are highlighted and
 * show icons together, and moving between them only flips the direction.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

// Referenced classes of package com.zenlato.simustock:
//            IndustryPlateMainActivity

final class IndustryPlateSelectClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Header column this listener stands for; it indexes titleViews and titleIcons.
     */
    final int index;
    final IndustryPlateMainActivity activity;

    IndustryPlateSelectClickListener(IndustryPlateMainActivity industryplatemainactivity, int i)
    {
        super();
        activity = industryplatemainactivity;
        index = i;
    }

    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // The previous column is kept in i because sortColumnIndex is overwritten on the next line
        // and every branch below compares old and new.
        int i = activity.sortColumnIndex;
        activity.sortColumnIndex = index;
        // Same column tapped again: only the direction flips. An inner column updates its own
        // icon; for the first or last column both paired icons are updated so they stay in step.
        if(i == activity.sortColumnIndex)
        {
            if(activity.sortDescending)
                activity.sortDescending = false;
            else
                activity.sortDescending = true;
            if(activity.sortColumnIndex != 0 && activity.sortColumnIndex != -1 + activity.titleViews.length)
                IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[activity.sortColumnIndex], activity.sortColumnIndex);
            else
            {
                IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[0], 0);
                IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[-1 + activity.titleViews.length], -1 + activity.titleViews.length);
            }
        } else
        if(i == 0 && activity.sortColumnIndex == -1 + activity.titleViews.length || i == -1 + activity.titleViews.length && activity.sortColumnIndex == 0)
        {
            if(activity.sortDescending)
                activity.sortDescending = false;
            else
                activity.sortDescending = true;
            IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[activity.sortColumnIndex], activity.sortColumnIndex);
            IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[i], i);
            activity.titleViews[activity.sortColumnIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            activity.titleViews[i].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
        } else
        if(i == 0 || i == -1 + activity.titleViews.length)
        {
            activity.sortDescending = false;
            activity.titleViews[0].setBackgroundDrawable(null);
            activity.titleIcons[0].setVisibility(View.INVISIBLE);
            activity.titleViews[-1 + activity.titleViews.length].setBackgroundDrawable(null);
            activity.titleIcons[-1 + activity.titleViews.length].setVisibility(View.INVISIBLE);
            activity.titleViews[activity.sortColumnIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            activity.titleIcons[activity.sortColumnIndex].setVisibility(View.VISIBLE);
            IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[activity.sortColumnIndex], activity.sortColumnIndex);
        } else
        if(activity.sortColumnIndex == 0 || activity.sortColumnIndex == -1 + activity.titleViews.length)
        {
            activity.sortDescending = false;
            activity.titleViews[i].setBackgroundDrawable(null);
            activity.titleIcons[i].setVisibility(View.INVISIBLE);
            activity.titleViews[0].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            activity.titleIcons[0].setVisibility(View.VISIBLE);
            activity.titleViews[-1 + activity.titleViews.length].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            activity.titleIcons[-1 + activity.titleViews.length].setVisibility(View.VISIBLE);
            IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[0], 0);
            IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[-1 + activity.titleViews.length], -1 + activity.titleViews.length);
        } else
        {
            // Inner column to another inner column: the sort resets to ascending and the highlight
            // moves from the old header to the new one.
            activity.sortDescending = false;
            activity.titleViews[i].setBackgroundDrawable(null);
            activity.titleIcons[i].setVisibility(View.INVISIBLE);
            activity.titleViews[activity.sortColumnIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            activity.titleIcons[activity.sortColumnIndex].setVisibility(View.VISIBLE);
            IndustryPlateMainActivity.updateSortIcon(activity, activity.sortDescending, activity.titleIcons[activity.sortColumnIndex], activity.sortColumnIndex);
        }
        // Rows are cleared before reloading so the list holds only rows fetched under the new
        // sort.
        activity.plateList.clear();
        activity.currentPage = 0;
        activity.loadPlates();
    }
}
