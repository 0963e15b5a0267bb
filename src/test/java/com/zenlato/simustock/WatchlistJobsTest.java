package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.common.menu.MenuItem2;
import com.zenlato.constants.DialogMessage;
import com.zenlato.constants.SearchType;
import com.zenlato.db.StockDbHelper;
import com.zenlato.portfolio.Position;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.LocalServer;
import com.zenlato.simustock.tool.ToolSyncActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The watchlist, its groups, order, notes, the stock search, backup and restore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for assertShown
public class WatchlistJobsTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
		// the app's database (StockDbHelper) outlives a test
		StockDbHelper db = new StockDbHelper(RuntimeEnvironment.getApplication()).open();
		db.db.execSQL("delete from t_mystock");
		db.db.execSQL("delete from t_mygroup");
		db.db.execSQL("delete from t_user_mark");
		db.db.close();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** the screen that the given one started last */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static MyStockActivity home() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.my_stock).performClick();
		return next(home, MyStockActivity.class);
	}

	/** Home › 我的自选 › 管理 › 添加: each code typed and its suggestion picked, then 确定 */
	private static AddMyStockActivity add(String... codes) throws Exception {
		MyStockActivity mine = home();
		mine.findViewById(R.id.mystock_manage).performClick();
		MyStockManagerActivity manager = next(mine, MyStockManagerActivity.class);
		manager.findViewById(R.id.add_my_stock).performClick();
		AddMyStockActivity add = next(manager, AddMyStockActivity.class);
		for (String code : codes) {
			add.stockNameInput.setText(code);
			settle();
			TestSupport.assertShown(add.stockNameInput, code);
			ListView dropDown = new ListView(add);
			dropDown.setAdapter(add.stockNameInput.getAdapter());
			add.stockNameInput.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
		}
		add.findViewById(R.id.confirm).performClick();
		return add;
	}

	private static String row(MyStockActivity mine, int child, String key) {
		return (String) ((Map) ((List) mine.childGroups.get(0)).get(child)).get(key);
	}

	@Test
	public void theWatchlistShowsTheAddedStocksWithLivePrices() throws Exception {
		assertTrue(add("600000", "600016").isFinishing());
		MyStockActivity mine = home();
		settle();
		TestSupport.assertShown(mine.findViewById(R.id.refresh_icon), null);
		assertEquals("民生银行", row(mine, 0, "stockName"));
		assertTrue(row(mine, 1, "lastPrice"), row(mine, 1, "lastPrice").matches("[1-9]\\d*\\.\\d+"));
		TextView shown = (TextView) mine.getExpandableListView().getChildAt(1).findViewById(R.id.last_price);
		assertEquals(row(mine, 0, "lastPrice"), shown.getText().toString());
	}

	@Test
	public void addingStopsAtTheStockLimitAndWithNothingPicked() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_PERM", Context.MODE_PRIVATE).edit()
				.putInt("perm_stock_num", 1).commit();
		AddMyStockActivity add = add("600000", "600016");
		assertFalse(add.isFinishing());
		assertTrue(DialogMessage.message, DialogMessage.message.contains("此次最多能添加自选股数：1"));
		add();
		assertTrue(ShadowToast.showedToast("您未选择任何股票，放弃”添加自选股“请点击”取消“!"));
	}

	/** a long press on a group (child -1) or a stock of the watchlist, and the menu item chosen */
	private static void menu(MyStockActivity mine, int group, int child, int item) {
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		ContextMenu.ContextMenuInfo info = new ExpandableListView.ExpandableListContextMenuInfo(null, packed, 0);
		mine.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	/** the add-group dialog (1006): a name and 确定 */
	private static void nameGroup(String name) {
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.mygroup_name)).setText(name);
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.assertShown(dialog.findViewById(R.id.mygroup_name), name);
		TestSupport.assertShown(dialog.findViewById(R.id.btn1), "确定");
		dialog.findViewById(R.id.btn1).performClick();
	}

	@Test
	public void stocksMoveAndGoAndGroupsStopAtTheGroupLimit() throws Exception {
		add("600000", "600016");
		MyStockActivity mine = home();
		settle();
		menu(mine, 0, 1, 5);
		assertEquals("浦发银行", row(mine, 0, "stockName"));
		menu(mine, 0, 0, 5);
		assertTrue(ShadowToast.showedToast("该股票已经置顶!"));
		menu(mine, 0, 0, 1);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertEquals("民生银行", row(mine, 0, "stockName"));
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_PERM", Context.MODE_PRIVATE).edit()
				.putInt("perm_group_num", 2).commit();
		menu(mine, 0, -1, 11);
		nameGroup("银行");
		assertEquals("银行", ((Map) mine.groups.get(1)).get("name"));
		menu(mine, 1, -1, 11);
		assertTrue(DialogMessage.message, DialogMessage.message.contains("组合数：2，目前使用数：2"));
	}

	@Test
	public void theQuotePageAddsItsStockToTheGroupChosenUpToTheLimit() throws Exception {
		add("600000");
		MyStockActivity mine = home();
		menu(mine, 0, -1, 11);
		nameGroup("银行");
		ExpandableListView list = mine.getExpandableListView();
		TestSupport.assertShown(list.getChildAt(1).findViewById(R.id.stock_name), "浦发银行");
		list.performItemClick(list.getChildAt(1), 1, 0);
		StockPageActivity page = next(mine, StockPageActivity.class);
		MenuItem2 addToWatchlist = new MenuItem2();
		addToWatchlist.setId(2);
		page.onMenuItemSelected(addToWatchlist);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(ShadowToast.showedToast("自选股：浦发银行，添加成功！"));
		assertEquals(2, page.dbHelper.getAllStocks().size());
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_PERM", Context.MODE_PRIVATE).edit()
				.putInt("perm_stock_num", 2).commit();
		page.onMenuItemSelected(addToWatchlist);
		assertTrue(DialogMessage.message, DialogMessage.message.contains("自选股数：2，目前使用数：2"));
	}

	@Test
	public void aStockDraggedDownKeepsItsNewPlace() throws Exception {
		add("600000", "600016");
		MyStockActivity mine = home();
		mine.findViewById(R.id.mystock_manage).performClick();
		MyStockManagerActivity manager = next(mine, MyStockManagerActivity.class);
		TestSupport.assertShown(manager.getListView().getChildAt(0).findViewById(R.id.sm_stock_code), "排序");
		manager.getListView().getChildAt(0).findViewById(R.id.sm_stock_code).performClick();
		Intent intent = shadowOf(manager).getNextStartedActivity();
		ActivityController<SortStockActivity> screen = Robolectric.buildActivity(SortStockActivity.class, intent).setup();
		SortStockActivity sort = screen.get();
		ListView list = sort.getListView();
		View label = list.getChildAt(0).findViewById(R.id.label);
		int x = (label.getLeft() + label.getRight()) / 2;
		int y = list.getChildAt(0).getHeight() / 2;
		int below = list.getChildAt(1).getBottom() + 32;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, below, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, below, 0));
		screen.pause();
		List<Position> order = new StockDbHelper(sort).open().getStocksInGroup(intent.getIntExtra("group_id", 0));
		assertEquals("sh600016", order.get(1).getSymbol());
	}

	@Test
	public void theManagerCopiesAndDeletesTheTickedStocks() throws Exception {
		add("600000");
		MyStockActivity mine = home();
		mine.findViewById(R.id.mystock_manage).performClick();
		MyStockManagerActivity manager = next(mine, MyStockManagerActivity.class);
		TestSupport.assertShown(manager.findViewById(R.id.add_my_group), "添加组合");
		TestSupport.assertShown(manager.findViewById(R.id.copy_stock), "复制");
		TestSupport.assertShown(manager.findViewById(R.id.delete_stock), "删除");
		manager.findViewById(R.id.add_my_group).performClick();
		nameGroup("银行");
		settle();
		TestSupport.assertShown(manager.getListView().getChildAt(1).findViewById(R.id.cb), "浦发银行");
		manager.getListView().getChildAt(1).findViewById(R.id.cb).performClick();
		manager.findViewById(R.id.copy_stock).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(1);
		choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(2, manager.dbHelper.getAllStocks().size());
		// backed up and restored, the stock stays in both groups
		TestSupport.signIn("copier", "secret");
		sync(manager, R.id.btn1);
		manager.dbHelper.db.execSQL("delete from t_mystock");
		sync(manager, R.id.btn2);
		assertEquals(2, manager.dbHelper.getAllStocks().size());
		manager.getListView().getChildAt(0).findViewById(R.id.cb).performClick();
		manager.findViewById(R.id.delete_stock).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertEquals("银行", ((com.zenlato.portfolio.Holding) manager.dbHelper.getAllGroups().get(0)).getStockSymbol());
		assertEquals(1, manager.dbHelper.getAllStocks().size());
	}

	@Test
	public void notesOnAStockAreAddedEditedAndDeleted() throws Exception {
		// as the quote page's menu 备注 starts the list
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkListActivity.class)
				.putExtra("symbol", "sh600000").putExtra("stock_name", "浦发银行");
		ActivityController<MarkListActivity> screen = Robolectric.buildActivity(MarkListActivity.class, intent).setup();
		MarkListActivity list = screen.get();
		TestSupport.assertShown(list.searchButton, "添加");
		list.searchButton.performClick();
		MarkDetailActivity detail = next(list, MarkDetailActivity.class);
		detail.contentEdit.append("破净");
		TestSupport.assertShown(detail.contentEdit, "破净");
		detail.findViewById(R.id.save).performClick();
		screen.pause().resume();
		assertEquals("浦发银行 : 破净", ((Map) list.marks.get(0)).get("content"));
		list.listView.performItemClick(null, 0, 0);
		detail = next(list, MarkDetailActivity.class);
		detail.contentEdit.setText(" ");
		detail.findViewById(R.id.save).performClick();
		assertTrue(ShadowToast.showedToast("备注内容不能为空"));
		detail.contentEdit.setText("破净股");
		detail.findViewById(R.id.save).performClick();
		screen.pause().resume();
		assertEquals("破净股", ((Map) list.marks.get(0)).get("content"));
		list.listView.getChildAt(0).findViewById(R.id.delete).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertTrue(list.marks.isEmpty());
	}

	@Test
	public void aSearchOpensTheQuotePageAndIsKeptAmongTheLatest() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.search_stock).performClick();
		SearchStockActivity search = next(home, SearchStockActivity.class);
		ListView results = (ListView) search.findViewById(R.id.list);
		// by the first letters of a name: 行 reads h in 银行, and 泸 is found as well
		((EditText) search.findViewById(R.id.symbol_input_text)).setText("zsyh");
		assertEquals("招商银行", ((Map) results.getAdapter().getItem(0)).get("stockName"));
		((EditText) search.findViewById(R.id.symbol_input_text)).setText("lzlj");
		assertEquals("泸州老窖", ((Map) results.getAdapter().getItem(0)).get("stockName"));
		((EditText) search.findViewById(R.id.symbol_input_text)).setText("浦发");
		TestSupport.assertShown(search.findViewById(R.id.symbol_input_text), "浦发");
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(StockPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("sh600000", page.getStringExtra("com.ngb.stock.symbol"));
		assertEquals(SearchType.LATEST_SEARCH, page.getSerializableExtra("com.ngb.stock.searchType"));
		// the title bar's search (dialog 8002) offers it among the latest searches
		MyStockActivity mine = home();
		mine.findViewById(R.id.search_stock).performClick();
		ListView offered = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertEquals("浦发银行", ((Map) offered.getAdapter().getItem(0)).get("stockName"));
	}

	/** 管理 › 同步 (dialog 1003): the watchlist and settings boxes ticked, then 备份 or 恢复 and 是 */
	private static void sync(MyStockManagerActivity manager, int button) throws Exception {
		manager.findViewById(R.id.sync).performClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.assertShown(dialog.findViewById(R.id.checkBox1), "自选股");
		TestSupport.assertShown(dialog.findViewById(R.id.checkBox2), "系统设置");
		((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) dialog.findViewById(R.id.checkBox2)).setChecked(true);
		dialog.findViewById(button).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		settle();
	}

	@Test
	public void theWatchlistIsBackedUpAndRestoredWithinTheMonthlyQuota() throws Exception {
		TestSupport.signIn("watcher", "secret");
		add("600000");
		MyStockActivity mine = home();
		mine.findViewById(R.id.mystock_manage).performClick();
		MyStockManagerActivity manager = next(mine, MyStockManagerActivity.class);
		sync(manager, R.id.btn2);
		assertEquals("您还没有备份过这些数据", DialogMessage.message);
		sync(manager, R.id.btn1);
		assertTrue(ShadowToast.showedToast("备份成功"));
		manager.dbHelper.db.execSQL("delete from t_mystock");
		SharedPreferences settings = manager.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
		settings.edit().putInt("time_gap", 30).commit();
		for (int restore = 1; restore <= 3; restore++) {
			sync(manager, R.id.btn2);
			assertTrue(ShadowToast.showedToast("恢复数据成功，您本月免费同步的次数：3，目前使用次数：" + restore
					+ "，您可以通过升级、开通VIP来增加月免费次数，或者可以用同步卡进行同步。"));
		}
		assertEquals("sh600000", ((Position) manager.dbHelper.getAllStocks().get(0)).getSymbol());
		assertEquals(5, settings.getInt("time_gap", 0));
		// the free restores used up: a sync card (同步卡), bought with gold beans, restores instead
		manager.dbHelper.db.execSQL("delete from t_mystock");
		sync(manager, R.id.btn2);
		Intent card = shadowOf(manager).getNextStartedActivity();
		ToolSyncActivity tool = Robolectric.buildActivity(ToolSyncActivity.class, card).setup().get();
		settle();
		tool.findViewById(R.id.confirm).performClick();
		assertTrue(ShadowToast.showedToast("您的同步卡数量为0，无法完成该操作，请购买同步卡"));
		HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/gm/buy_props?prop_type=syncStock&num=1&pay=bean",
				manager.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
		tool = Robolectric.buildActivity(ToolSyncActivity.class, card).setup().get();
		settle();
		tool.findViewById(R.id.confirm).performClick();
		settle();
		shadowOf(manager).receiveResult(card, Activity.RESULT_OK, shadowOf(tool).getResultIntent());
		assertEquals(1, manager.dbHelper.getAllStocks().size());
	}

	@Test
	public void aBackupNeedsASignedInUser() throws Exception {
		add("600000");
		MyStockActivity mine = home();
		mine.findViewById(R.id.mystock_manage).performClick();
		sync(next(mine, MyStockManagerActivity.class), R.id.btn1);
		assertEquals("本功能需要登录后才能访问，是否登录？", DialogMessage.message);
	}
}
