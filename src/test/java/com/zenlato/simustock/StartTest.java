package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;

import com.zenlato.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesHomePageOnceTheDisclaimerIsAccepted() throws Exception {
		LocalServer server = LocalServer.start(TestSupport.HOST);
		try {
			assertEquals(HomePageActivity.class.getName(), AppStart.launch(TestSupport.HOST).getComponent().getClassName());
		} finally {
			server.stop();
		}
	}
}
