package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import com.zenlato.server.LocalServer;
import com.zenlato.simustock.act.game.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmokeGamesTmp {
	void run(Class<? extends Activity> c, Intent i) {
		try {
			Activity a = Robolectric.buildActivity(c, i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), c)).setup().get();
			GamesJobsTest.waitUntil(() -> false);
			System.out.println("SMOKE OK " + c.getSimpleName() + " dialog=" + com.zenlato.constants.DialogMessage.message);
		} catch (Throwable t) {
			System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
			t.printStackTrace(System.out);
		}
	}
	@Test
	public void smoke() throws Exception {
		LocalServer server = TestSupport.startServer();
		try {
			TestSupport.signIn("smoker", "pw");
			GamesJobsTest.get("gm/crt_match?title=t&bre=b&apply_begin_time=2000-01-01&apply_end_time=2099-01-01&begin_time=2099-01-02&end_time=2099-02-01&introduce=i");
			Intent m = new Intent().putExtra("match_id", "1");
			run(StockGameListBaseActivity.class, new Intent());
			run(StockGameMineActivity.class, new Intent());
			run(StockGameMineListActivity.class, new Intent());
			run(StockGameModifyActivity.class, new Intent(m));
			run(StockGameRankListActivity.class, new Intent(m));
			run(StockGameGroupActivity.class, new Intent(m));
			run(AnteActivity.class, new Intent().putExtra("symbol", "sh600000").putExtra("stockName", "浦发银行"));
			run(ShopMainActivity.class, new Intent());
			run(com.zenlato.simustock.tool.ToolBeanActivity.class, new Intent());
			run(com.zenlato.simustock.tool.ToolSpeedUpActivity.class, new Intent());
			run(com.zenlato.simustock.tool.ToolSyncActivity.class, new Intent());
			run(com.zenlato.simustock.tool.ToolVIPActivity.class, new Intent());
			run(com.zenlato.simustock.tool.ToolTraceDarenActivity.class, new Intent());
			run(com.zenlato.simustock.tool.ToolTraceActivity.class, new Intent());
			run(com.zenlato.simustock.tool.ToolClearActivity.class, new Intent());
			run(com.zenlato.simustock.tool.ToolChangeNameActivity.class, new Intent());
			run(OpenVipTraceActivity.class, new Intent());
			run(OpenFlashTrackActivity.class, new Intent());
			run(FlashTrackActivity.class, new Intent());
			run(UserFaceSelectorActivity.class, new Intent());
			run(InviteCodeActivity.class, new Intent());
			run(TopUpActivity.class, new Intent());
		} finally {
			server.stop();
		}
	}
}
