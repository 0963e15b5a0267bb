/*
 * Switches the industry-plate screen to another plate type. It moves the selected tab highlight,
 * records the new type index, empties the current rows and reloads.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

// Referenced classes of package com.zenlato.simustock:
//            IndustryPlateMainActivity

final class IndustryPlateTabClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Position of this listener's tab in tabButtons, and the value stored as plateTypeIndex.
     */
    final int index;
    final IndustryPlateMainActivity activity;

    IndustryPlateTabClickListener(IndustryPlateMainActivity industryplatemainactivity, int i)
    {
        super();
        activity = industryplatemainactivity;
        index = i;
    }

    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        activity.tabButtons[activity.plateTypeIndex].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_unselected));
        activity.tabButtons[index].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tab_page_selected));
        activity.plateTypeIndex = index;
        // The list is emptied before loadPlates so rows of the new plate type replace the old rows
        // instead of being added after them.
        activity.plateList.clear();
        activity.currentPage = 0;
        activity.loadPlates();
    }
}
