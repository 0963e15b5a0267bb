package com.zenlato.simustock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.server.LocalServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as the host does it: the local server, the manual server setting pointing at it (as
 * NetSettingActivity saves it), the manifest's launcher, the first-run disclaimer accepted, InitTask
 * left to finish, and the activity it starts shown; prints that screen's texts and writes
 * target/home.png. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** launches the app and returns the intent that InitActivity starts at its end */
	static Intent launch(String host) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit()
				.putBoolean("server_manual_setting", true).putString("server_manual_url", host).commit();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity init = Robolectric.buildActivity(main, launcher).setup().get();
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.assertShown(((ConfirmDialog) disclaimer).getPositiveButton(), "同意");
		((ConfirmDialog) disclaimer).getPositiveButton().performClick();
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(init).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the launcher started no activity");
	}

	@Test
	public void start() throws Exception {
		LocalServer server = LocalServer.start();
		try {
			Intent home = launch("127.0.0.1");
			Activity screen = Robolectric.buildActivity(Class.forName(home.getComponent().getClassName())
					.asSubclass(Activity.class), home).setup().get();
			View root = screen.getWindow().getDecorView();
			System.out.println(screen.getClass().getSimpleName() + ":");
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/home.png");
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
