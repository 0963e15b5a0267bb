// Stands in for AndroidX FragmentTransaction under its obfuscated name: a(id, fragment, tag, op)
// is doAddOp (the only op used is 1, add) and a() is commit(), over the platform transaction.
package a.k.a;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class L {
	private final FragmentTransaction transaction;

	L(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public L a(int containerViewId, Fragment fragment, String tag, int op) {
		transaction.add(containerViewId, fragment, tag);
		return this;
	}

	public int a() {
		return transaction.commit();
	}
}
