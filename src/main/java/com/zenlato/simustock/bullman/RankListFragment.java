/*
 * Shows a paged, sortable ranking list. loadData starts a RankLoadTask that fetches one page and
 * appends rows to items, and onScroll requests the next page when the list end comes into view.
 * Each column header gets a SortHeaderClickListener, which sets sortColumn, sortDescending and
 * sortOrder and then reloads from page 0. The first and last header columns are treated as a pair
 * that is highlighted and sorted together. reset clears the rows, the paging counters and the
 * running rank number.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.base.BaseListFragment;
import com.zenlato.entity.PlateDataLoader;
import com.zenlato.simustock.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankListFragment extends BaseListFragment implements AbsListView.OnScrollListener{
/**
 * These keys are handed to the adapter with emptyIds as target ids, so SimpleAdapter binds none of
 * them to views. RankRowAdapter sets the change-ratio cell itself.
 */
private String[] rankKeys = { "rankIndex", "stockName", "stockCode",
			"changeRatio", "upNum", "downNum", "nochangeNum", "upRatio",
			"avgPrice", "volumn", "turnover", "swing", "changeHandRatio",
			"priceEarningRatio", "stockName", "stockCode", "rankIndex",
			"stockName", "stockCode", "stockName", "stockCode" };

	private int[] emptyIds = {};
	private byte[][] emptyCodes = {};
	private String[] emptyNames = new String[0];
	
	List items = new ArrayList();
	ListAdapter adapter;
	private ListView listView;
	View footerView;
	
	/**
	 * RankLoadTask indexes this with sortColumn to choose the code sent with each page request.
	 */
	byte[][] plateCodes = {};
	/**
	 * headerLayoutIds, headerTextIds and headerImageIds line up by index: entry i is the clickable
	 * cell, its label and its arrow for column i.
	 */
	private int[] headerLayoutIds = { R.id.title_plate_name,
			R.id.title_change_ratio, R.id.title_up_num, R.id.title_down_num,
			R.id.title_nochange_num, R.id.title_up_ratio, R.id.title_avg_price,
			R.id.title_volumn, R.id.title_turnover, R.id.title_swing,
			R.id.title_change_hand_ratio, R.id.title_price_earning,
			 R.id.title_plate_name2 };
	int[] headerTextIds = { R.id.title_plate_name_tv,
			R.id.title_change_ratio_tv, R.id.title_up_num_tv,
			R.id.title_down_num_tv, R.id.title_nochange_num_tv,
			R.id.title_up_ratio_tv, R.id.title_avg_price_tv,
			R.id.title_volumn_tv, R.id.title_turnover_tv, R.id.title_swing_tv,
			R.id.title_change_hand_ratio_tv, R.id.title_price_earning_tv,
			R.id.title_plate_name2_tv };
	private int[] headerImageIds = { R.id.title_plate_name_iv,
			R.id.title_change_ratio_iv, R.id.title_up_num_iv,
			R.id.title_down_num_iv, R.id.title_nochange_num_iv,
			R.id.title_up_ratio_iv, R.id.title_avg_price_iv,
			R.id.title_volumn_iv, R.id.title_turnover_iv, R.id.title_swing_iv,
			R.id.title_change_hand_ratio_iv, R.id.title_price_earning_iv, 
			R.id.title_plate_name2_iv };
	
	View[] headerViews = new View[headerLayoutIds.length];
	ImageView[] sortArrows = new ImageView[headerLayoutIds.length];
	/**
	 * Column 1 starts as the sort column. initViews calls updateSortArrow(false, arrow, 1), which
	 * for a middle column shows rank_down and changes sortOrder from 'U' to 'D' before the first
	 * load.
	 */
	int sortColumn = 1;
	boolean sortDescending = false;
	byte sortOrder = 'U';
	
	/**
	 * RankLoadTask post-increments pageIndex for each request. rankIndex numbers rows across pages
	 * and is reset together with it.
	 */
	int pageIndex = 0;
	int pageSize = 40;
	boolean noMoreData = false;
	boolean loading = false;
	PlateDataLoader loadResult;
	int rankIndex;
	
	@Override
	public final void initViews() {
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_loading, null);
		adapter = new RankRowAdapter(this, activity, items, rankKeys, emptyIds);
		listView = (ListView)rootView.findViewById(android.R.id.list);
		// The footer is added as selectable, which is why RankItemClickListener checks position
		// against items.size().
		listView.addFooterView(footerView,null, true);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setFocusableInTouchMode(false);
		listView.setOnItemClickListener(new RankItemClickListener(this));
		for (int i = 0; i < headerLayoutIds.length; i++) {
			headerViews[i] = (View)activity.findViewById(headerLayoutIds[i]);
			sortArrows[i] = (ImageView)activity.findViewById(headerImageIds[i]);
			headerViews[i].setOnClickListener(new SortHeaderClickListener(this, i));
		}
		// Highlights the initial sort column's header and shows its arrow.
		headerViews[sortColumn].setBackgroundDrawable(activity
				.getResources().getDrawable(R.drawable.background_record_header));
		sortArrows[sortColumn].setVisibility(View.VISIBLE);
		updateSortArrow(sortDescending, sortArrows[sortColumn], sortColumn);
	}

	@Override
	public final void reset() {
		this.items.clear();
		((SimpleAdapter) adapter).notifyDataSetChanged();
		pageIndex=0;
		noMoreData=false;
		loading=false;
		rankIndex=0;
	}
	
	@Override
	public final void loadData() {
		new RankLoadTask(this).execute(new Void[0]);
	}
	
	@Override
	public final void onResponse(Map inputResultMap, int requestId) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastVisibleItem = firstVisibleItem+visibleItemCount;
		// Here totalItemCount>0 is enough, so with only the footer (first 0, visible 1, total 1)
		// the first page is requested.
		if(!noMoreData && lastVisibleItem>=totalItemCount && totalItemCount>0 && !loading){
			loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Sets the arrow image and sortOrder, the value RankLoadTask sends. For a middle column, false
	 * gives rank_down and 'D' and true gives rank_up and 'U'; columns 0 and last use the opposite
	 * mapping.
	 */
	void updateSortArrow(boolean sortDescending, ImageView imageView, int idx) {
		// the first and last columns show their arrow the other way round
		if (idx == 0 || idx == headerViews.length - 1) {
			if (sortDescending) {
				imageView.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.rank_down));
				sortOrder = 'D';
			} else {
				imageView.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.rank_up));
				sortOrder = 'U';
			}
			return;
		}
		if (!sortDescending) {
			imageView.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.rank_down));
			sortOrder = 'D';
		} else {
			imageView.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.rank_up));
			sortOrder = 'U';
		}
	}
	
}
