/*
 * Handles a tap on a ranking column header. It animates the header, sends the header label to
 * StatsTracker, and works out the new sortColumn and sortDescending. It then repaints header
 * backgrounds and arrows, empties the list and reloads from page 0. The first and last columns act
 * as a pair: both are highlighted and given arrows together, and moving between them flips the
 * direction just as tapping the same column does. Any other change of column restarts with
 * sortDescending false.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

final class SortHeaderClickListener implements View.OnClickListener {
	final RankListFragment fragment;
	final int column;

	SortHeaderClickListener(RankListFragment fragment, int column) {
		this.fragment = fragment;
		this.column = column;
	}

	@Override
	public final void onClick(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(fragment.activity,
				R.anim.image_view_click));
		String label = ((TextView)(fragment.headerViews[column].findViewById(fragment.headerTextIds[column]))).getText().toString();
		StatsTracker.trackEvent2("", "", label);
		// sortColumn is overwritten before the comparisons below, so oldSortColumn is the only
		// record of the previous column.
		int oldSortColumn = fragment.sortColumn;
		fragment.sortColumn = column;
		// The same column was tapped again: flip the direction. For the paired first and last
		// columns, both arrows are redrawn so they stay in step.
		if (oldSortColumn == fragment.sortColumn) {
			if (fragment.sortDescending) {
				fragment.sortDescending = false;
			} else {
				fragment.sortDescending = true;
			}
			if (fragment.sortColumn != 0
					&& fragment.sortColumn != fragment.headerViews.length - 1) {
				fragment.updateSortArrow(fragment.sortDescending,
						fragment.sortArrows[fragment.sortColumn], fragment.sortColumn);
			} else {
				fragment.updateSortArrow(fragment.sortDescending, fragment.sortArrows[0], 0);
				fragment.updateSortArrow(fragment.sortDescending,
						fragment.sortArrows[fragment.headerViews.length - 1],
						fragment.headerViews.length - 1);
			}
		} else if (oldSortColumn == 0
				&& fragment.sortColumn == fragment.headerViews.length - 1
				|| oldSortColumn == fragment.headerViews.length - 1
				&& fragment.sortColumn == 0) {
			// Moving from first to last column, or back, keeps the pair highlighted and flips the
			// direction, as if the same column were tapped.
			if (fragment.sortDescending) {
				fragment.sortDescending = false;
			} else {
				fragment.sortDescending = true;
			}
			fragment.updateSortArrow(fragment.sortDescending, fragment.sortArrows[fragment.sortColumn],
					fragment.sortColumn);
			fragment.updateSortArrow(fragment.sortDescending, fragment.sortArrows[oldSortColumn],
					oldSortColumn);
			fragment.headerViews[fragment.sortColumn].setBackgroundDrawable(fragment.activity
					.getResources().getDrawable(R.drawable.background_record_header));
			fragment.headerViews[oldSortColumn].setBackgroundDrawable(fragment.activity.getResources()
					.getDrawable(R.drawable.background_record_header));
		} else if (oldSortColumn != 0
				&& oldSortColumn != fragment.headerViews.length - 1) {
			// Moving from a middle column to the pair: clear the old header, then highlight both
			// the first and last columns and show their arrows.
			if (fragment.sortColumn == 0
					|| fragment.sortColumn == fragment.headerViews.length - 1) {
				fragment.sortDescending = false;
				fragment.headerViews[oldSortColumn].setBackgroundDrawable(null);
				fragment.sortArrows[oldSortColumn].setVisibility(View.INVISIBLE);
				fragment.headerViews[0].setBackgroundDrawable(fragment.activity
						.getResources().getDrawable(
								R.drawable.background_record_header));
				fragment.sortArrows[0].setVisibility(View.VISIBLE);
				fragment.headerViews[fragment.headerViews.length - 1].setBackgroundDrawable(fragment.activity
						.getResources().getDrawable(
								R.drawable.background_record_header));
				fragment.sortArrows[fragment.headerViews.length - 1].setVisibility(View.VISIBLE);
				fragment.updateSortArrow(fragment.sortDescending, fragment.sortArrows[0], 0);
				fragment.updateSortArrow(fragment.sortDescending,
						fragment.sortArrows[fragment.headerViews.length - 1],
						fragment.headerViews.length - 1);
			} else {
				// Moving between middle columns, for example from 1 to 3: sortDescending becomes
				// false, so updateSortArrow shows rank_down and sets sortOrder 'D'.
				fragment.sortDescending = false;
				fragment.headerViews[oldSortColumn].setBackgroundDrawable(null);
				fragment.sortArrows[oldSortColumn].setVisibility(View.INVISIBLE);
				fragment.headerViews[fragment.sortColumn].setBackgroundDrawable(fragment.activity
						.getResources().getDrawable(
								R.drawable.background_record_header));
				fragment.sortArrows[fragment.sortColumn].setVisibility(View.VISIBLE);
				fragment.updateSortArrow(fragment.sortDescending, fragment.sortArrows[fragment.sortColumn],
						fragment.sortColumn);
			}
		} else {
			// Moving from the pair to a middle column: clear both paired headers before
			// highlighting the new one.
			fragment.sortDescending = false;
			fragment.headerViews[0].setBackgroundDrawable(null);
			fragment.sortArrows[0].setVisibility(View.INVISIBLE);
			fragment.headerViews[fragment.headerViews.length - 1].setBackgroundDrawable(null);
			fragment.sortArrows[fragment.headerViews.length - 1].setVisibility(View.INVISIBLE);
			fragment.headerViews[fragment.sortColumn].setBackgroundDrawable(fragment.activity.getResources()
							.getDrawable(R.drawable.background_record_header));
			fragment.sortArrows[fragment.sortColumn].setVisibility(View.VISIBLE);
			fragment.updateSortArrow(fragment.sortDescending, fragment.sortArrows[fragment.sortColumn],
					fragment.sortColumn);
		}
		// Clearing items and both counters before loadData makes the new RankLoadTask fetch page 0
		// with the updated sortOrder and number rows from 1.
		fragment.items.clear();
		((SimpleAdapter) fragment.adapter).notifyDataSetChanged();

		fragment.rankIndex = 0;
		fragment.pageIndex = 0;
		fragment.loadData();
	}
}
