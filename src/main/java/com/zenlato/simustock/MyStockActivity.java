/*
 * Shows the user's watchlist stocks grouped in an expandable list, and lets the user add, delete,
 * rename, reorder and sort groups and stocks through long-press context menus and a group "more
 * action" dialog. rebuildGroups refills the groups and childGroups lists from dbHelper; these are
 * the same list objects the StockGroupAdapter was built with. reload then starts a
 * StockQuoteLoadTask unless one is already running, and redraws the list. The refreshing flag is
 * read and written only through synchronized accessors, and an optional Timer runs
 * QuoteRefreshTimerTask between onResume and onPause. Each database move returns a message string:
 * a non-empty message is shown as a toast, otherwise the list reloads.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.portfolio.Trade;
import com.zenlato.simustock.search.GroupLimitChecker;
import com.zenlato.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 按分组展示自选股
 */
public class MyStockActivity extends MyBaseExpandableListActivity implements View.OnClickListener {

	private static String TAG = "MyStockActivity";

	Resources resources;

	/** Group data list */
	List groups = new ArrayList();

	/** Child data list */
	List childGroups = new ArrayList();

	// the buffer to hold all the stock symbols in my stock
	StringBuffer symbolBuffer = new StringBuffer();

	/**
	 * Maps each stock symbol to its stock type. It is cleared and refilled on every rebuildGroups.
	 */
	private Map symbolIdMap = new HashMap();

	// 当前选中的组名
	String selectedGroupName = null;
	/**
	 * Database id of the group last long-pressed, not its list position. The sort and move actions
	 * pass it to dbHelper.
	 */
	int selectedGroupId = 0;

	// 选中的股票代码
	String selectedSymbol = null;

	/**
	 * Keys read from each child map, paired index by index with viewIds. Both arrays must keep the
	 * same order and length.
	 */
	String[] mapKeys = { "stockName", "stockCode", "lastPrice", "changeValue",
			"changeRatio" };
	int[] viewIds = new int[] { R.id.stock_name, R.id.stock_code,
			R.id.last_price, R.id.change_value, R.id.change_ratio };

	// the expandableListView for expanding and collapsing activity components
	private ExpandableListView expandableListView;

	// the adapter to bind data to the expandableListView
	ExpandableListAdapter adapter;

	/**
	 * Strings joined and saved under "mystock_selected_position" in onDestroy. onResume compares
	 * them with each group's "id" to decide which groups to expand.
	 */
	List selectedPositions = new ArrayList();

	Handler handler = new Handler();

	/**
	 * The "BULK_STOCK" preferences, which hold the saved expanded-group ids across activity
	 * instances.
	 */
	private SharedPreferences bulkStockPrefs;

	/**
	 * The refresh task currently scheduled on timer, or null when auto refresh is stopped.
	 */
	private QuoteRefreshTimerTask timerTask;

	/**
	 * One Timer for the activity's whole life. Pause only cancels its task, and onDestroy cancels
	 * the Timer itself.
	 */
	private Timer timer = new Timer();

	/**
	 * Read from "SYSTEM_SETTING" once in onCreate. A changed setting applies only when the
	 * activity is created again.
	 */
	private boolean autoRefresh = false;

	/**
	 * Refresh period in seconds. It is multiplied by 1000 when the task is scheduled.
	 */
	private int refreshInterval = 5;

	/**
	 * True while a quote load is in progress. It is accessed only through the synchronized
	 * setRefreshing and isRefreshing.
	 */
	private boolean refreshing = false;

	boolean networkErrorShown = false;

	/**
	 * List position into groups used by the more-action handlers in onClick. The move actions read
	 * that group's "order" value through it.
	 */
	public int selectedGroupIndex;

	// the action views of the group "more action" dialog
	private int[] moreActionIds = { R.id.tv_add_group, R.id.tv_remove_group,
			R.id.tv_rename_group, R.id.tv_add_stock, R.id.tv_sort_stock,
			R.id.tv_up_group, R.id.tv_down_group, R.id.tv_top_group };

	/**
	 * The list is rebuilt synchronously first, so new rows show "0.00" quotes until the load task
	 * fills them. The quote load is skipped while another one is running.
	 */
	final void reload() {
		rebuildGroups();
		if (!isRefreshing()) {
			new StockQuoteLoadTask(this).execute();
		}
		((StockGroupAdapter) adapter).notifyDataSetChanged();
	}

	private void moveGroupUp(final int groupId, final int order) {
		// A null or empty result means the move succeeded. Any other text is an error message
		// shown as a toast, and the list is left as it was.
		String result = dbHelper.moveGroupUp(groupId, order);
		if (result != null && !"".equals(result)) {
			ToastUtil.showLong(MyStockActivity.this, result);
		} else {
			reload();
		}
	}

	synchronized void setRefreshing(boolean isRefreshing) {
		this.refreshing = isRefreshing;
	}

	/**
	 * Same guard as reload without rebuilding the lists. The activity's lock is held across both
	 * the check and the start.
	 */
	final synchronized void loadIfIdle() {
		if (!isRefreshing()) {
			new StockQuoteLoadTask(this).execute();
		}
	}

	/**
	 * Passes the group's list position under "group_pos", not its database id. onActivityResult
	 * reloads whatever the result code is.
	 */
	private void addStock(final int groupPosition) {
		final Intent intent = new Intent(MyStockActivity.this,
				AddMyStockActivity.class);
		// pass the group position to the next activity
		intent.putExtra("group_pos", groupPosition);
		startActivityForResult(intent, 0);
	}

	private void moveGroupDown(final int groupId, final int order) {
		String result = dbHelper.moveGroupDown(groupId, order);
		if (result != null && !"".equals(result)) {
			ToastUtil.showLong(MyStockActivity.this, result);
		} else {
			reload();
		}
	}

	// opens the group and stock management screen
	void openStockManager() {
		// Request code 202, though onActivityResult reloads for every request code alike.
		startActivityForResult(new Intent(MyStockActivity.this,
				MyStockManagerActivity.class), 202);
	}

	/**
	 * 根据保存的分组和自选股构造列表数据
	 */
	synchronized private void rebuildGroups() {
		// symbolBuffer becomes a comma-led list of all symbols. For example, symbols A and B give
		// ",A,B".
		List<Position> allPositions = dbHelper.getAllStocks();
		symbolBuffer.delete(0, symbolBuffer.length());
		symbolIdMap.clear();
		for (final Position position : allPositions) {
			symbolBuffer.append(",");
			symbolBuffer.append(position.getSymbol());
			symbolIdMap.put(position.getSymbol(), position.getStockType());
		}

		// Built into fresh lists first, so the adapter's lists are cleared only after every
		// database read has finished.
		List currentGroups = new ArrayList();
		List currentChildGroups = new ArrayList();
		List myGroupNames = new ArrayList();
		final List<Holding> myGroups = dbHelper.getAllGroups();
		for (final Holding group : myGroups) {
			// create new group and add to group list
			final Map grp = new HashMap();
			grp.put("name", group.getStockSymbol());
			grp.put("id", String.valueOf(group.getId()));
			// "order" holds the value from getGroupId. The move actions pass it to dbHelper as the
			// group's current order.
			grp.put("order", String.valueOf(group.getGroupId()));
			myGroupNames.add(group.getStockSymbol());
			currentGroups.add(grp);

			// create new list for child items under the group,
			// and add them to the newly created group object
			List tempChild = new ArrayList();
			final List<Position> tmpPositions = dbHelper
					.getStocksInGroup(group.getId());
			for (final Position pos : tmpPositions) {
				Map child = new HashMap();
				// Each child row looks up its Trade by symbol to get the display name, symbol and
				// code.
				final Trade trade = dbHelper.getStock(pos.getSymbol());
				child.put("stockName", trade.getAccount());
				child.put("id", String.valueOf(pos.getId()));
				child.put("order", String.valueOf(pos.getRank()));
				child.put("symbol", trade.getOrderId());
				child.put("stockCode", trade.getCode());
				child.put("stockType", pos.getStockType());
				child.put("groupId", String.valueOf(group.getId()));
				// Placeholder quote values until StockQuoteLoadTask supplies real ones.
				child.put("lastPrice", "0.00");
				child.put("changeValue", "0.00");
				child.put("changeRatio", "0.00");
				tempChild.add(child);
			}
			// The child list at index i always belongs to the group map at index i in groups.
			currentChildGroups.add(tempChild);
		}

		// clear the old group data and put in new data
		groups.clear();
		childGroups.clear();

		groups.addAll(currentGroups);
		childGroups.addAll(currentChildGroups);

	}

	/**
	 * Passes the group's database id under "group_id".
	 */
	private void sortStocks(final int groupId) {
		Intent intent = new Intent(MyStockActivity.this, SortStockActivity.class);
		intent.putExtra("group_id", groupId);
		startActivityForResult(intent, 0);
	}

	private void moveGroupToTop(final int groupId, final int order) {
		String result = dbHelper.moveGroupToTop(groupId, order);
		if (result != null && !"".equals(result)) {
			ToastUtil.showLong(MyStockActivity.this, result);
		} else {
			reload();
		}
	}

	private synchronized boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Delay and period are the same. For example, 5 becomes 5000 ms: the first run comes after 5
	 * s, then one run every 5 s. A new task is created each time because a cancelled TimerTask
	 * cannot be scheduled again.
	 */
	private synchronized void startAutoRefresh() {
		if (autoRefresh) {
			timerTask = new QuoteRefreshTimerTask(this);
			timer.schedule(timerTask, refreshInterval * 1000,
					refreshInterval * 1000);
		}
	}

	private synchronized void stopAutoRefresh() {
		if (autoRefresh && timerTask != null) {
			timerTask.cancel();
			// purge drops the cancelled task from the Timer's queue. The Timer itself stays usable
			// for the next onResume.
			timer.purge();
			timerTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after any returned screen, including a cancelled one, since groups or stocks may
		// have changed there.
		reload();
		((StockGroupAdapter) adapter).notifyDataSetChanged();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Bounds check so a click on a position that no longer exists after a rebuild does
		// nothing.
		if ((groupPosition < childGroups.size())
				&& (childPosition < ((List) childGroups.get(groupPosition)).size())) {
			Intent intent = new Intent();
			Map selected = (Map) ((List) childGroups.get(groupPosition))
					.get(childPosition);
			String stockName = (String) (selected.get("stockName"));
			// The source extra is sent as the char '0', not as a string.
			intent.putExtra("com.ngb.stock.source", '0');
			intent.putExtra("com.ngb.stock.symbol",
					(String) (selected.get("symbol")));
			intent.putExtra("com.ngb.stock.stockName", stockName);
			intent.putExtra("com.ngb.stock.stockType",
					(String) (selected.get("stockType")));
			intent.putExtra("com.ngb.stock.groupId", (String) selected.get("groupId"));
			intent.setClass(MyStockActivity.this, StockPageActivity.class);

			// mark the current stock as selected
			dbHelper.recordAccess((String) (selected.get("symbol")));

			startActivityForResult(intent, 0);
		}
		// Returns the superclass result whether or not the stock page was opened.
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	public void onClick(View v) {
		// Handles the rows of dialog 1007. They act on selectedGroupIndex or selectedGroupId, and
		// the dialog is removed after any row.
		final Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click);
		v.startAnimation(anim);
		switch (v.getId()) {
		case R.id.tv_add_group:
			final int myGroupSize = groups.size();
			GroupLimitChecker.checkGroupLimit(MyStockActivity.this, myGroupSize);
			break;
		case R.id.tv_remove_group:
			showDialog(1001);
			break;
		case R.id.tv_rename_group:
			showDialog(1003);
			break;
		case R.id.tv_add_stock:
			// The limit comes from "USER_PERM", defaulting to 20, and counts stocks in all groups.
			// For example, groups of 8, 7 and 5 give 20 ≥ 20, so dialog 9999 shows the message;
			// with 19 the add screen opens.
			int stock_max_limit = getSharedPreferences("USER_PERM",
					Context.MODE_PRIVATE).getInt("perm_stock_num", 20);
			int myStockNum = 0;
			for (int i = 0; i < childGroups.size(); i++) {
				myStockNum += ((List) (childGroups.get(i))).size();
			}
			if (myStockNum >= stock_max_limit) {
				DialogMessage.message = "您的用户级别能够拥有的自选股数：" + stock_max_limit
						+ "，目前使用数：" + myStockNum
						+ ", 您可以通过升级或者开通VIP来扩大您的自选股数！";
				showDialog(9999);
			} else {
				addStock(selectedGroupIndex);
			}
			break;
		case R.id.tv_sort_stock:
			sortStocks(selectedGroupId);
			break;
		case R.id.tv_up_group:
			// The group's order is parsed from the string stored by rebuildGroups.
			moveGroupUp(selectedGroupId, Integer.parseInt((String) ((Map) groups.get(selectedGroupIndex)).get("order")));
			break;
		case R.id.tv_down_group:
			moveGroupDown(selectedGroupId, Integer.parseInt((String) ((Map) groups.get(selectedGroupIndex)).get("order")));
			break;
		case R.id.tv_top_group:
			moveGroupToTop(selectedGroupId, Integer.parseInt((String) ((Map) groups.get(selectedGroupIndex)).get("order")));
			break;
		}
		// close the dialog
		removeDialog(1007);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids match those added in onCreateContextMenu: 1, 3, 4 and 5 for stock rows, and 2
		// and 11 to 17 for group rows.
		final ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
				.getMenuInfo();

		final int type = ExpandableListView.getPackedPositionType(info.packedPosition);

		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			final int groupPosition = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			final int childPosition = ExpandableListView
					.getPackedPositionChild(info.packedPosition);
			String groupName = (String) ((Map) groups.get(groupPosition)).get("name");
			Map child = (Map) ((List) (childGroups.get(groupPosition))).get(childPosition);
			String symbol = (String) child.get("symbol");
			// The id, groupId and order were stored as strings by rebuildGroups, so they are
			// parsed back to int here.
			int stockId = Integer.parseInt((String) child.get("id"));
			int portfolioId = Integer
					.parseInt((String) child.get("groupId"));
			int rankId = Integer.parseInt((String) child.get("order"));
			switch (item.getItemId()) {
			case 1:
				// Stored for the delete listener of dialog 1002, which runs after this method has
				// returned.
				this.selectedGroupName = groupName;
				this.selectedSymbol = symbol;
				showDialog(1002);
				break;
			case 2:
				break;
			case 3:
				String result = dbHelper.moveStockUp(portfolioId, stockId, rankId);
				if (result != null && !"".equals(result)) {
					ToastUtil.showLong(MyStockActivity.this, result);
				} else {
					reload();
				}
				break;
			case 4:
				result = dbHelper.moveStockDown(portfolioId, stockId, rankId);
				if (result != null && !"".equals(result)) {
					ToastUtil.showLong(MyStockActivity.this, result);
				} else {
					reload();
				}
				break;
			case 5:
				result = dbHelper.moveStockToTop(portfolioId, stockId, rankId);
				if (result != null && !"".equals(result)) {
					ToastUtil.showLong(MyStockActivity.this, result);
				} else {
					reload();
				}
				break;
			}
			// The stock-row branch always consumes the event, even for an id it does not handle.
			return true;
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			// Get the group position that was long-pressed
			final int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			// Set before the switch so that dialogs 1001 and 1003 and the sort and move actions
			// all see the pressed group.
			selectedGroupName = (String) ((Map) groups.get(groupPosition)).get("name");
			selectedGroupId = Integer.parseInt((String) ((Map) groups.get(groupPosition)).get("id"));
			switch (item.getItemId()) {
			case 2:
				int stock_max_limit = getSharedPreferences("USER_PERM",
						Context.MODE_PRIVATE).getInt("perm_stock_num", 20);
				int myStockNum = 0;
				for (int i = 0; i < childGroups.size(); i++) {
					myStockNum += ((List) (childGroups.get(i))).size();
				}
				if (myStockNum >= stock_max_limit) {
					DialogMessage.message = "您的用户级别能够拥有的自选股数："
							+ stock_max_limit + "，目前使用数：" + myStockNum
							+ ", 您可以通过升级或者开通VIP来扩大您的自选股数！";
					showDialog(9999);
				} else {
					// Uses the pressed group's list position here, not selectedGroupIndex as the
					// onClick path does.
					addStock(groupPosition);
				}
				return true;

			case 11:
				final int myGroupSize = groups.size();
				GroupLimitChecker.checkGroupLimit(MyStockActivity.this, myGroupSize);
				return true;
			case 12:
				showDialog(1001);
				return true;
			case 13:
				sortStocks(selectedGroupId);
				return true;
			case 14:
				showDialog(1003);
				return true;
			case 15:
				moveGroupUp(selectedGroupId, Integer.parseInt((String) ((Map) groups.get(groupPosition)).get("order")));
				return true;
			case 16:
				moveGroupDown(selectedGroupId, Integer.parseInt((String) ((Map) groups.get(groupPosition)).get("order")));
				return true;
			case 17:
				moveGroupToTop(selectedGroupId, Integer.parseInt((String) ((Map) groups.get(groupPosition)).get("order")));
				return true;
			}
		}
		// Unhandled group ids and other position types go to the superclass.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both refresh settings come from "SYSTEM_SETTING", defaulting to off and 5 seconds.
		autoRefresh = getSharedPreferences("SYSTEM_SETTING",
				Context.MODE_PRIVATE).getBoolean("auto_refresh",
				false);
		refreshInterval = getSharedPreferences("SYSTEM_SETTING",
				Context.MODE_PRIVATE).getInt("time_gap", 5);

		resources = getResources();

		bulkStockPrefs = getSharedPreferences("BULK_STOCK",
				Context.MODE_PRIVATE);

		initLayout(R.layout.title_mystock);
		titleText.setText("我的自选");
		refreshLayout.setOnClickListener(new MyStockActivityRefreshListener(this));

		findViewById(R.id.mystock_manage).setOnClickListener(
				new MyStockManageClickListener(this));

		// Set up our adapter
		adapter = new StockGroupAdapter(this, this, groups,
				new String[] { "name" }, new int[] { R.id.group_name },
				childGroups, mapKeys, viewIds);
		// The adapter binds group rows through the "name" key and child rows through mapKeys and
		// viewIds.
		setListAdapter(adapter);
		expandableListView = this.getExpandableListView();

		registerForContextMenu(expandableListView);
		// First fill of the lists; onResume then expands groups based on this data.
		reload();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		if (menuInfo instanceof ExpandableListContextMenuInfo) {
			final ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
			// The packed position says whether a stock row or a group header was long-pressed.
			final int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				// Get the group position of the long-pressed child
				final int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
				// Get the child position that was long-pressed
				final int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
				// Set up the context menu header
				Map child = (Map) ((List) (childGroups.get(groupPosition))).get(childPosition);
				String stockName = (String) (child.get("stockName"));
				menu.setHeaderTitle(stockName);
				// Add the menu items to delete and move the stock
				menu.add(0, 1, 1, "删除");
				// Arguments are menu group, item id, order and title. The item ids must stay in
				// step with onContextItemSelected.
				menu.add(2, 3, 2, "上移");
				menu.add(2, 4, 3, "下移");
				menu.add(2, 5, 4, "置顶");
			} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				// Get the group position that was long-pressed
				final int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
				menu.setHeaderTitle((String) ((Map) groups.get(groupPosition)).get("name"));
				// Item id 2 is "add stock" here, while on stock rows id 2 is not added.
				menu.add(0, 11, 0, "添加");
				menu.add(0, 12, 2, "删除");
				menu.add(0, 14, 3, "重命名");
				menu.add(1, 2, 4, "添加股票");
				menu.add(1, 13, 5, "组内股票排序");
				menu.add(2, 15, 6, "上移");
				menu.add(2, 16, 7, "下移");
				menu.add(2, 17, 8, "置顶");
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android keeps each dialog created for an id and reuses it on later showDialog calls. So
		// the titles and texts filled from selectedGroupName are fixed when the dialog is first
		// built, unless the dialog is removed, as onClick does for 1007.
		Dialog dialog = null;
		LayoutInflater factory = LayoutInflater.from(this);
		ConfirmDialog confirmDialog;
		CustomDialog customDialog;
		switch (id) {
		case 1006:
			customDialog = new CustomDialog(activity,
					R.layout.dialog_add_group);
			customDialog.show();
			final EditText et = (EditText) customDialog
					.findViewById(R.id.mygroup_name);
			customDialog.findViewById(R.id.btn1).setOnClickListener(new MyStockActivityCreateGroupListener(this, et));
			customDialog.findViewById(R.id.btn2).setOnClickListener(new MyStockActivityDismiss1006Listener(this));
			dialog = customDialog;
			break;
		case 1000:
			// 删除所有股票
			confirmDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
			confirmDialog.show();
			confirmDialog.setTitleText("删除股票")
					.setMessage("删除所有股票？").setPositiveText((CharSequence) "是")
					.setNegativeText("否");

			confirmDialog.getPositiveButton().setOnClickListener(
					new MyStockActivityClearStocksListener(this));

			confirmDialog.getNegativeButton().setOnClickListener(
					new MyStockActivityDismiss1000Listener(this));
			dialog = confirmDialog;
			break;
		case 1001:
			// 删除我的组合对话框
			confirmDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
			confirmDialog.show();
			confirmDialog.setTitleText("删除我的组合")
					.setMessage("您确认删除该组合，以及组合下的自选股吗？")
					.setPositiveText((CharSequence) "是")
					.setNegativeText("否");

			confirmDialog.getPositiveButton().setOnClickListener(
					new MyStockActivityDeleteGroupListener(this));

			confirmDialog.getNegativeButton().setOnClickListener(
					new MyStockActivityDismiss1001Listener(this));
			dialog = confirmDialog;
			break;
		case 1002:
			// 删除股票
			confirmDialog = new ConfirmDialog(activity, ConfirmDialog.STYLE_DOUBLE);
			confirmDialog.show();
			confirmDialog.setTitleText("确认删除")
					.setMessage("您确定删除该自选股吗？").setPositiveText((CharSequence) "是")
					.setNegativeText("否");

			confirmDialog.getPositiveButton().setOnClickListener(
					new MyStockActivityDeleteStockListener(this));

			confirmDialog.getNegativeButton().setOnClickListener(
					new MyStockActivityDismiss1002Listener(this));
			dialog = confirmDialog;
			break;
		case 1003:
			customDialog = new CustomDialog(activity,
					R.layout.dialog_mystock_rename_group);
			customDialog.show();
			final EditText newGroupName = (EditText) customDialog
					.findViewById(R.id.mygroup_newname);
			// Prefills the current name and selects it, so typing replaces it.
			newGroupName.setText(selectedGroupName);
			newGroupName.selectAll();
			customDialog.findViewById(R.id.btn1).setOnClickListener(
					new MyStockActivitySearchListener(this, newGroupName));
			customDialog.findViewById(R.id.btn2).setOnClickListener(
					new MyStockActivityDismiss1003Listener(this));
			dialog = customDialog;
			break;
		case 1007:
			CustomDialog moreActionDialog = new CustomDialog(activity,
					R.layout.dialog_mystock_group_more_action);
			moreActionDialog.show();
			TextView dialogTitle = (TextView) moreActionDialog
					.findViewById(R.id.title);
			dialogTitle.setText(selectedGroupName);
			// Every action row routes to this activity's onClick, which switches on the row's view
			// id.
			for (int i = 0; i < moreActionIds.length; i++) {
				((TextView) moreActionDialog.findViewById(moreActionIds[i]))
						.setOnClickListener(this);
			}
			((Button) moreActionDialog.findViewById(R.id.btn1))
					.setOnClickListener(new MyStockActivityDismiss1007Listener(this));
			dialog = moreActionDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Saved as a comma-led string. For example, entries "3" and "7" give ",3,7", and an empty
		// list saves "".
		final SharedPreferences.Editor editor = bulkStockPrefs.edit();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < selectedPositions.size(); i++) {
			buffer.append(",");
			buffer.append((String) selectedPositions.get(i));
		}
		editor.putString("mystock_selected_position", buffer.toString());
		editor.commit();
		// Stops the Timer thread. After this the Timer can no longer schedule tasks.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Auto refresh stops whenever the screen is not in the foreground, and onResume schedules
		// a new task.
		stopAutoRefresh();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAutoRefresh();

		String prevSelected = bulkStockPrefs
				.getString("mystock_selected_position", null);
		// A length of 1 or less, such as "", counts as nothing saved. substring(1) drops the
		// leading comma, so ",3,7" splits into "3" and "7", and only groups whose "id" matches are
		// expanded.
		if ((prevSelected != null) && (prevSelected.length() > 1)) {
			prevSelected = prevSelected.substring(1);
			String[] prevSelectedIndexes = prevSelected.split(",");
			for (int i = 0; i < prevSelectedIndexes.length; i++) {
				String prev = prevSelectedIndexes[i];
				for (int j = 0; j < groups.size(); j++) {
					if (prev.equals(((Map) groups.get(j)).get("id"))) {
						expandableListView.expandGroup(j);
					}
				}
			}
		} else {
			// With nothing saved, only the first group is expanded, and only if one exists.
			if (groups.size() > 0)
				expandableListView.expandGroup(0);
		}
	}

}
