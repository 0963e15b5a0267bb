package com.zenlato.simustock;

import static com.zenlato.simustock.GamesJobsTest.get;
import static com.zenlato.simustock.GamesJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.server.LocalServer;
import com.zenlato.simustock.tool.ToolVIPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop, props, gold beans, top-up and VIP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for assertShown
public class ShopJobsTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** the view showing a text, searched from a root */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** clicks the cell of a three-cell row (layout1..3) whose text (text1..3) is given, once it shows with that text */
	static void clickCell(View text) {
		int cell = text.getId() == R.id.text1 ? 0 : text.getId() == R.id.text2 ? 1 : 2;
		View layout = ((View) text.getParent()).findViewById(new int[] {R.id.layout1, R.id.layout2, R.id.layout3}[cell]);
		TestSupport.assertShown(layout, ((TextView) text).getText().toString());
		layout.performClick();
	}

	private static ShopMainActivity shop() {
		return Robolectric.buildActivity(ShopMainActivity.class).setup().get();
	}

	@Test
	public void buyAPropWithGoldBeansInTheToolShop() throws Exception {
		TestSupport.signIn("buyer", "pw");
		ShopMainActivity shop = shop();
		View root = shop.getWindow().getDecorView();
		TestSupport.waitUntil(() -> find(root, "VIP月卡") != null);
		clickCell(find(root, "VIP月卡"));
		ShopToolDetailActivity detail = Robolectric.buildActivity(ShopToolDetailActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> "VIP月卡".equals(text(detail.getWindow().getDecorView(), R.id.tool_name)));
		TestSupport.assertShown(detail.findViewById(R.id.radio_gold_bean), "金豆");
		detail.findViewById(R.id.radio_gold_bean).performClick();
		TestSupport.assertShown(detail.findViewById(R.id.confirm_buy), "确定");
		detail.findViewById(R.id.confirm_buy).performClick();
		((com.zenlato.common.ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		TestSupport.waitUntil(detail::isFinishing);
		assertTrue(ShadowToast.showedToast("购买成功"));
		TestSupport.assertShown(shop.findViewById(R.id.my_wealth), "我的财富");
		shop.findViewById(R.id.my_wealth).performClick();
		TestSupport.waitUntil(() -> find(root, "道具：1") != null && find(root, "VIP月卡X1") != null);
		assertNotNull(find(root, "金豆余额：0"));
	}

	@Test
	public void notEnoughIngotsOpensTheTopUpDialogAndNotEnoughBeansTheBeansDialog() throws Exception {
		TestSupport.signIn("poor", "pw");
		ShopToolDetailActivity detail = Robolectric.buildActivity(ShopToolDetailActivity.class,
				new Intent().putExtra("toolId", "vipYear")).setup().get();
		TestSupport.waitUntil(() -> "VIP年卡".equals(text(detail.getWindow().getDecorView(), R.id.tool_name)));
		detail.findViewById(R.id.confirm_buy).performClick();
		((com.zenlato.common.ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		TestSupport.waitUntil(() -> shadowOf(detail).getDialogById(6005) != null);
		assertNotNull(shadowOf(detail).getDialogById(6005));
		detail.findViewById(R.id.radio_gold_bean).performClick();
		detail.findViewById(R.id.confirm_buy).performClick();
		((com.zenlato.common.ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		TestSupport.waitUntil(() -> shadowOf(detail).getDialogById(6004) != null);
		assertNotNull(shadowOf(detail).getDialogById(6004));
		assertEquals("0~0_1000_200_0", get("gm/get_property"));
	}

	@Test
	public void anEmptyQuantityLeavesTheStepButtonsAndThePaymentChoiceWorking() throws Exception {
		TestSupport.signIn("stepper", "pw");
		ShopToolDetailActivity detail = Robolectric.buildActivity(ShopToolDetailActivity.class,
				new Intent().putExtra("toolId", "vipYear")).setup().get();
		TestSupport.waitUntil(() -> "VIP年卡".equals(text(detail.getWindow().getDecorView(), R.id.tool_name)));
		EditText num = detail.findViewById(R.id.buy_num);
		num.setText("");
		detail.findViewById(R.id.num_minus).performClick();
		detail.findViewById(R.id.num_plus).performClick();
		assertEquals("", num.getText().toString());
		detail.findViewById(R.id.radio_gold_bean).performClick();
		assertEquals("", ((EditText) detail.findViewById(R.id.buy_price)).getText().toString());
		num.setText("2");
		detail.findViewById(R.id.num_plus).performClick();
		assertEquals("3", num.getText().toString());
	}

	@Test
	public void convertScorePointsToGoldBeans() throws Exception {
		TestSupport.signIn("converter", "pw");
		ShopMainActivity shop = shop();
		View root = shop.getWindow().getDecorView();
		TestSupport.assertShown(shop.findViewById(R.id.convert), "兑换");
		shop.findViewById(R.id.convert).performClick();
		TestSupport.waitUntil(() -> find(root, "当前积分：200") != null);
		((EditText) root.findViewById(R.id.convert_score_num)).setText("150");
		TestSupport.assertShown(root.findViewById(R.id.convert_score_num), "150");
		TestSupport.assertShown(shop.pageViews[2].findViewById(R.id.convert), "确认兑换");
		shop.pageViews[2].findViewById(R.id.convert).performClick();
		TestSupport.waitUntil(() -> find(root, "当前金豆：1150") != null);
		assertNotNull(find(root, "当前积分：50"));
		assertEquals("0~0_1150_50_0", get("gm/get_property"));
		((EditText) root.findViewById(R.id.convert_score_num)).setText("60");
		shop.pageViews[2].findViewById(R.id.convert).performClick();
		assertTrue(ShadowToast.showedToast("您要兑换的积分数大于您所拥有的积分数！"));
	}

	@Test
	public void convertingAScoreTooLongToCountConvertsNothing() throws Exception {
		TestSupport.signIn("converter", "pw");
		ShopMainActivity shop = shop();
		View root = shop.getWindow().getDecorView();
		shop.findViewById(R.id.convert).performClick();
		TestSupport.waitUntil(() -> find(root, "当前积分：200") != null);
		((EditText) root.findViewById(R.id.convert_score_num)).setText("10000000000");
		shop.pageViews[2].findViewById(R.id.convert).performClick();
		TestSupport.waitUntil(() -> true);
		assertNotNull(find(root, "当前积分：200"));
		assertEquals("0~0_1000_200_0", get("gm/get_property"));
	}

	@Test
	public void useSpeedUpCardsOverwritingTheActiveOneAndDiscardAnotherFromMyWealth() throws Exception {
		TestSupport.signIn("user", "pw");
		get("gm/buy_props?prop_type=ptSpeedUpLow&num=3&pay=bean");
		ShopMainActivity shop = shop();
		View root = shop.getWindow().getDecorView();
		shop.findViewById(R.id.my_wealth).performClick();
		TestSupport.waitUntil(() -> find(root, "初级加速卡X3") != null);
		clickCell(find(root, "初级加速卡X3"));
		ShopToolListActivity list = Robolectric.buildActivity(ShopToolListActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		ListView items = list.getListView();
		TestSupport.waitUntil(() -> items.getAdapter().getCount() == 3);
		shadowOf(items).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tool_use).performClick();
		TestSupport.waitUntil(() -> items.getAdapter().getCount() == 2);
		assertTrue(ShadowToast.showedToast("初级加速卡使用成功"));
		shadowOf(items).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tool_use).performClick();
		TestSupport.waitUntil(() -> shadowOf(list).getDialogById(108) != null);
		((com.zenlato.common.ConfirmDialog) shadowOf(list).getDialogById(108)).getPositiveButton().performClick();
		TestSupport.waitUntil(() -> items.getAdapter().getCount() == 1);
		shadowOf(items).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tool_discard).performClick();
		((com.zenlato.common.ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		TestSupport.waitUntil(() -> items.getAdapter().getCount() == 0);
		assertTrue(get("gm/get_effective_props").endsWith("_初级加速卡"));
		assertEquals("0~0_400_200_0", get("gm/get_property"));
	}

	@Test
	public void restoreTheWatchlistWithASyncCardFromMyWealth() throws Exception {
		TestSupport.signIn("syncer", "pw");
		get("set_data?kv=" + java.net.URLEncoder.encode("{\"MYSTOCK\":\"1_自选_0_1|1_sh600036_1_1_招商银行_ag\"}", "UTF-8"));
		get("gm/buy_props?prop_type=syncStock&num=1&pay=bean");
		ShopMainActivity shop = shop();
		View root = shop.getWindow().getDecorView();
		shop.findViewById(R.id.my_wealth).performClick();
		TestSupport.waitUntil(() -> find(root, "同步卡X1") != null);
		clickCell(find(root, "同步卡X1"));
		ShopToolListActivity list = Robolectric.buildActivity(ShopToolListActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> list.getListView().getAdapter().getCount() == 1);
		shadowOf(list.getListView()).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tool_use).performClick();
		android.app.Dialog sync = shadowOf(list).getDialogById(106);
		((android.widget.CheckBox) sync.findViewById(R.id.checkBox1)).setChecked(true);
		TestSupport.waitUntil(() -> sync.findViewById(R.id.btn1).getWidth() > 0);
		TestSupport.assertShown(sync.findViewById(R.id.btn1), "恢复到本地");
		assertEquals(null, sync.findViewById(R.id.btn3)); // only its two buttons
		sync.findViewById(R.id.btn1).performClick();
		TestSupport.waitUntil(() -> ShadowToast.showedToast("同步卡使用成功"));
		assertEquals("sh600036", ((com.zenlato.portfolio.Position) list.dbHelper.getAllStocks().get(0)).getSymbol());
	}

	@Test
	public void openVipWithACardOnTheVipScreen() throws Exception {
		TestSupport.signIn("vip", "pw");
		get("gm/buy_props?prop_type=vipMonth&num=1&pay=bean");
		ToolVIPActivity vip = Robolectric.buildActivity(ToolVIPActivity.class).setup().get();
		TestSupport.waitUntil(() -> find(vip.getWindow().getDecorView(), "X1") != null);
		TestSupport.assertShown(vip.findViewById(R.id.confirm), "确定");
		vip.findViewById(R.id.confirm).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		TestSupport.waitUntil(vip::isFinishing);
		assertTrue(ShadowToast.showedToast("VIP月卡使用成功"));
		assertTrue(get("gm/user_perm_value?perm_type=stock").startsWith("0~1_50_1_50_"));
	}

	@Test
	public void changeTheAvatarWithAnAvatarCard() throws Exception {
		TestSupport.signIn("face", "pw");
		UserFaceSelectorActivity none = Robolectric.buildActivity(UserFaceSelectorActivity.class,
				new Intent().putExtra("faceId", "")).setup().get();
		TestSupport.waitUntil(() -> "X0".equals(text(none.getWindow().getDecorView(), R.id.num)));
		none.findViewById(R.id.confirm).performClick();
		assertTrue(ShadowToast.showedToast("您的换像卡数量为0，无法完成该操作，请购买换像卡"));
		get("gm/buy_props?prop_type=avatar&num=1&pay=bean");
		UserFaceSelectorActivity faces = Robolectric.buildActivity(UserFaceSelectorActivity.class,
				new Intent().putExtra("faceId", "")).setup().get();
		TestSupport.waitUntil(() -> "X1".equals(text(faces.getWindow().getDecorView(), R.id.num)));
		TestSupport.assertShown(faces.findViewById(R.id.face3), null);
		faces.findViewById(R.id.face3).performClick();
		TestSupport.assertShown(faces.findViewById(R.id.confirm), "确定");
		faces.findViewById(R.id.confirm).performClick();
		TestSupport.waitUntil(faces::isFinishing);
		assertEquals("2", shadowOf(faces).getResultIntent().getStringExtra("newFaceId"));
		assertEquals("0~2", get("gm/get_avatar?uname=face"));
	}

	@Test
	public void topUpWithAlipayShowsThatNothingWasPaid() throws Exception {
		TestSupport.signIn("payer", "pw");
		ShopMainActivity shop = shop();
		TestSupport.assertShown(shop.findViewById(R.id.top_up), "充值");
		shop.findViewById(R.id.top_up).performClick();
		ListView list = (ListView) shop.getWindow().getDecorView().findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() > 1);
		shadowOf(list).performItemClick(1);
		TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		topUp.findViewById(R.id.pay_app).performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("6001"));
		assertEquals("6001。交易状态码:6001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		topUp.findViewById(R.id.pay_sft).performClick();
		TestSupport.waitUntil(() -> "盛付通支付不可用".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals("盛付通支付不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		TestSupport.assertShown(topUp.findViewById(R.id.server_phone1), "12345678901");
		topUp.findViewById(R.id.server_phone1).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(topUp).getNextStartedActivity().getAction());
		assertEquals("0~0_1000_200_0", get("gm/get_property"));
	}

	@Test
	public void inviteCodeAndFlashTrackScreens() throws Exception {
		TestSupport.signIn("inviter", "pw");
		InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		String code = get("gm/get_invite_code").substring(2);
		TestSupport.waitUntil(() -> code.equals(text(invite.getWindow().getDecorView(), R.id.invite_code)));
		assertEquals(code, text(invite.getWindow().getDecorView(), R.id.invite_code));
		OpenFlashTrackActivity open = Robolectric.buildActivity(OpenFlashTrackActivity.class).setup().get();
		open.findViewById(R.id.open_flash_track).performClick();
		assertEquals(FlashTrackActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRenameCardTakesOnlyAFreeNameAndTheUserKeepsEverythingUnderIt() throws Exception {
		TestSupport.signIn("taken", "pw");
		TestSupport.signIn("oldname", "pw");
		get("gm/buy_props?prop_type=rename&num=1&pay=bean");
		String prop = get("gm/get_props?prop_type=rename").substring(2).split("_")[0];
		assertTrue(get("gm/use_prop?propid=" + prop + "&overwrite=false&p=taken").startsWith("2~"));
		assertEquals("0~更名卡使用成功", get("gm/use_prop?propid=" + prop + "&overwrite=false&p=newname"));
		assertEquals("0~0_500_200_0", get("gm/get_property"));
		assertTrue(get("login?user=oldname&pass=x").startsWith("2~"));
	}
}
