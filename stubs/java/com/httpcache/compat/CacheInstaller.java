// Stands in for the HTTP response cache backport that InitActivity falls back on: installs the
// platform android.net.http.HttpResponseCache, with the 10 MB InitActivity asks of it.
package com.httpcache.compat;

import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.IOException;

public class CacheInstaller {

	public static void install(File directory) throws IOException {
		HttpResponseCache.install(directory, 10L * 1024 * 1024);
	}
}
