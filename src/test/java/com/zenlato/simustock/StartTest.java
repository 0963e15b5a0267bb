package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;

import com.zenlato.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes: the disclaimer's long message must leave its buttons on the screen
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
