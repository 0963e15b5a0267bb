// Stands in for AndroidX AppCompatActivity: a plain android.app.Activity, plus the obfuscated
// getSupportFragmentManager() (d()) that HomeNewActivity calls, over the platform FragmentManager.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

	public a.k.a.B d() {
		return new a.k.a.B(getFragmentManager());
	}
}
