// Stands in for AndroidX FragmentManager under its obfuscated name: a() is beginTransaction().
package a.k.a;

import android.app.FragmentManager;

public class B {
	private final FragmentManager fragmentManager;

	public B(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public L a() {
		return new L(fragmentManager.beginTransaction());
	}
}
