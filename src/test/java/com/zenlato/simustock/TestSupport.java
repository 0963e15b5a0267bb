package com.zenlato.simustock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.LocalServer;
import com.zenlato.util.Md5Util;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the local server, the app's manual server setting, a signed-in user. */
final class TestSupport {
	/** a loopback address of this checkout's own, so that test runs of several checkouts don't collide */
	static final String HOST = "127.0.0." + (2 + Math.floorMod(System.getProperty("user.dir").hashCode(), 250));

	/** starts the local server and points the app at it, with the disclaimer already accepted */
	static LocalServer startServer() throws Exception {
		LocalServer server = LocalServer.start(HOST);
		RuntimeEnvironment.getApplication().getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit()
				.putBoolean("server_manual_setting", true).putString("server_manual_url", HOST)
				.putBoolean("app_statement", true).commit();
		return server;
	}

	/** registers a user on the server and stores the session as LoginActivity does */
	static void signIn(String name, String password) throws Exception {
		String pass = Md5Util.md5(password);
		HttpRequester.httpGet("http://" + HOST + ":8000/reg?user=" + name + "&pass=" + pass + "&mail=", null);
		Map result = HttpRequester.httpGet("http://" + HOST + ":8000/login?user=" + name + "&pass=" + pass, null);
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit()
				.putString("cookie", (String) result.get("cookie")).putString("user_name", name)
				.putString("user_pwd", pass).commit();
	}

	/** lets the main looper and the app's background requests run until the condition holds (20 s at most) */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** fails unless a person sees the view on the default screen: shown, with a size, on the window, with the word */
	static void assertShown(View view, String word) {
		Assert.assertTrue(view + " is not shown", view.isShown());
		Assert.assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
		Assert.assertTrue(view + " lies off the screen", view.getGlobalVisibleRect(new Rect()));
		Assert.assertTrue(view + " doesn't read " + word, word == null || reads(view, word));
	}

	/** whether the view, or a shown view inside it, reads the word */
	static boolean reads(View view, String word) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(word)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (((ViewGroup) view).getChildAt(i).isShown() && reads(((ViewGroup) view).getChildAt(i), word)) {
					return true;
				}
			}
		}
		return false;
	}
}
