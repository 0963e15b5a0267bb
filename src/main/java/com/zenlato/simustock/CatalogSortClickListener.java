/*
 * Handles a tap on a catalog column header. It logs a stats event, sets the sort field and
 * direction the loaders send, updates the header arrows and backgrounds, and reloads the list from
 * the start. sortAscending[column] decides the direction: true sends 'U', shows rank_up and flips
 * to false, while false sends 'D', shows rank_down and flips to true. Columns primarySortIndex and
 * secondarySortIndex form a pair whose flags, arrows and backgrounds change together. sortIndex
 * holds the active column, so the old header can be cleared when a different one is chosen.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.stat.StatsTracker;

final class CatalogSortClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // This plays the click animation on the tapped header.
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // The header's visible text is read from the title view and passed as both label arguments
        // of the tracking event.
        int i = activity.titleTextIds[rowIndex];
        String s = ((TextView)activity.titleViews[rowIndex].findViewById(i)).getText().toString();
        StatsTracker.trackEvent2("\u80A1\u7968\u957F\u5217\u8868\u6392\u5E8F", s, s);
        // sortFieldCodes maps the header index to the field code that both loading tasks send as
        // defaultCatalogType.
        activity.defaultCatalogType = activity.sortFieldCodes[rowIndex];
        if(activity.sortAscending[rowIndex])
        {
            activity.defaultSortType = 'U';
            // A single column updates only its own header; a tap on either member of the pair
            // updates both.
            if(rowIndex != activity.primarySortIndex && rowIndex != activity.secondarySortIndex)
            {
                activity.titleArrows[rowIndex].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
                activity.titleArrows[rowIndex].setVisibility(View.VISIBLE);
                activity.titleViews[rowIndex].setBackgroundDrawable(null);
                activity.titleViews[rowIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
                activity.sortAscending[rowIndex] = false;
            } else
            {
                activity.titleArrows[activity.primarySortIndex].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
                activity.titleArrows[activity.primarySortIndex].setVisibility(View.VISIBLE);
                activity.titleArrows[activity.secondarySortIndex].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
                activity.titleArrows[activity.secondarySortIndex].setVisibility(View.VISIBLE);
                activity.sortAscending[activity.primarySortIndex] = false;
                activity.sortAscending[activity.secondarySortIndex] = false;
                activity.titleViews[activity.primarySortIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
                activity.titleViews[activity.secondarySortIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            }
            // True only when the active column really changes. E.g. with sortIndex at
            // primarySortIndex, tapping secondarySortIndex counts as the same column, so nothing
            // is reset and sortIndex stays put.
            if(rowIndex != activity.sortIndex && (activity.sortIndex != activity.primarySortIndex || rowIndex != activity.secondarySortIndex) && (activity.sortIndex != activity.secondarySortIndex || rowIndex != activity.primarySortIndex))
            {
                // If the previously active header was in the pair, both pair flags become true and
                // their arrows and backgrounds are hidden. Otherwise only the old column is
                // cleared, and its flag becomes false, so its next tap sends 'D' while the pair's
                // next tap sends 'U'.
                if(activity.sortIndex == activity.primarySortIndex || activity.sortIndex == activity.secondarySortIndex)
                {
                    activity.sortAscending[activity.primarySortIndex] = true;
                    activity.sortAscending[activity.secondarySortIndex] = true;
                    activity.titleArrows[activity.primarySortIndex].setVisibility(View.INVISIBLE);
                    activity.titleArrows[activity.secondarySortIndex].setVisibility(View.INVISIBLE);
                    activity.titleViews[activity.primarySortIndex].setBackgroundDrawable(null);
                    activity.titleViews[activity.secondarySortIndex].setBackgroundDrawable(null);
                } else
                {
                    activity.sortAscending[activity.sortIndex] = false;
                    activity.titleArrows[activity.sortIndex].setVisibility(View.INVISIBLE);
                    activity.titleViews[activity.sortIndex].setBackgroundDrawable(null);
                }
                // sortIndex is only reassigned when the active column changes.
                activity.sortIndex = rowIndex;
            }
        } else
        {
            // This mirrors the branch above with 'D' and rank_down, and each flag flips back to
            // true.
            activity.defaultSortType = 'D';
            if(rowIndex != activity.primarySortIndex && rowIndex != activity.secondarySortIndex)
            {
                activity.sortAscending[rowIndex] = true;
                activity.titleArrows[rowIndex].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
                activity.titleArrows[rowIndex].setVisibility(View.VISIBLE);
                activity.titleViews[rowIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            } else
            {
                activity.titleArrows[activity.primarySortIndex].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
                activity.titleArrows[activity.primarySortIndex].setVisibility(View.VISIBLE);
                activity.titleArrows[activity.secondarySortIndex].setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
                activity.titleArrows[activity.secondarySortIndex].setVisibility(View.VISIBLE);
                activity.sortAscending[activity.primarySortIndex] = true;
                activity.sortAscending[activity.secondarySortIndex] = true;
                activity.titleViews[activity.primarySortIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
                activity.titleViews[activity.secondarySortIndex].setBackgroundDrawable(activity.resources.getDrawable(R.drawable.background_record_header));
            }
            // The same active-column test and reset as in the 'U' branch.
            if(rowIndex != activity.sortIndex && (activity.sortIndex != activity.primarySortIndex || rowIndex != activity.secondarySortIndex) && (activity.sortIndex != activity.secondarySortIndex || rowIndex != activity.primarySortIndex))
            {
                if(activity.sortIndex == activity.primarySortIndex || activity.sortIndex == activity.secondarySortIndex)
                {
                    activity.sortAscending[activity.primarySortIndex] = true;
                    activity.sortAscending[activity.secondarySortIndex] = true;
                    activity.titleArrows[activity.primarySortIndex].setVisibility(View.INVISIBLE);
                    activity.titleArrows[activity.secondarySortIndex].setVisibility(View.INVISIBLE);
                    activity.titleViews[activity.primarySortIndex].setBackgroundDrawable(null);
                    activity.titleViews[activity.secondarySortIndex].setBackgroundDrawable(null);
                } else
                {
                    activity.sortAscending[activity.sortIndex] = false;
                    activity.titleArrows[activity.sortIndex].setVisibility(View.INVISIBLE);
                    activity.titleViews[activity.sortIndex].setBackgroundDrawable(null);
                }
                // sortIndex is only reassigned when the active column changes.
                activity.sortIndex = rowIndex;
            }
        }
        // reload the list from the first page with the new sort order
        while(!activity.endReached)
        {
            // The body runs only while endReached is false. If a load or refresh is already
            // running, nothing is reloaded. The loop ends once a started CatalogFirstPageLoadTask
            // sets endReached in its onPreExecute.
            activity.stockList.clear();
            ((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();
            // Fresh buffers mean the item click extras only list rows loaded under the new order.
            activity.requestBuffer = new StringBuffer();
            activity.responseBuffer = new StringBuffer();
            activity.pendingBuffer = new StringBuffer();
            // pageIndex 0 makes the next load ask for rows 0 to pageSize.
            activity.pageIndex = 0;
            activity.endReached = false;
            activity.loading = false;
            // The list scrolls back to the top so the view matches the reset data.
            activity.listView.setSelection(0);
            activity.loadFirstPage();
        }
    }

    final CatalogPageActivity activity;
    final int rowIndex;

    CatalogSortClickListener(CatalogPageActivity catalogpageactivity, int i)
    {
        activity = catalogpageactivity;
        rowIndex = i;
    }
}
