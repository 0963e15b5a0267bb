/*
 * The watchlist's part of the back end. The watchlist itself lives on the phone; the server keeps
 * each user's backup (the kv map that set_data posts: the watchlist and the settings as the client
 * encodes them) and gives it back on get_data (or gm/sync_recovery_stock), counting the restores of
 * the month: ShopArea reports them as the used part of the monthly free quota
 * (gm/user_perm_value?perm_type=syncStock), and its sync card (gm/use_prop syncStock) restores
 * through backup() without counting.
 */
package com.zenlato.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WatchlistArea implements LocalServer.Area {
	private static final Pattern PAIR = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"");

	private final Map<String, Map<String, String>> backups = new HashMap<>();
	/** user name -> "yyyyMM" of a restore of that month */
	private final Map<String, String> restoreMonth = new HashMap<>();
	private final Map<String, Integer> restoreCount = new HashMap<>();

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		if (!"set_data".equals(path) && !"get_data".equals(path) && !"gm/sync_recovery_stock".equals(path)) {
			return null;
		}
		if (user == null) {
			return "1~请先登录";
		}
		if ("set_data".equals(path)) {
			Map<String, String> backup = backups.computeIfAbsent(user.name, k -> new LinkedHashMap<>());
			Matcher m = PAIR.matcher(p.getOrDefault("kv", ""));
			int n = 0;
			for (; m.find(); n++) {
				backup.put(m.group(1), m.group(2));
			}
			return n == 0 ? "2~没有需要备份的数据" : "0~备份成功";
		}
		String data = backup(server, user.name, p.get("keys"));
		if (data == null) {
			return "2~您还没有备份过这些数据";
		}
		int used = restores(server, user.name);
		restoreMonth.put(user.name, month(server));
		restoreCount.put(user.name, used + 1);
		return "0~" + data;
	}

	/** the stored values of the keys ("key1|key2") as {"key":"value",...}, or null when none is stored */
	static String backup(LocalServer server, String user, String keys) {
		Map<String, String> backup = server.area(WatchlistArea.class).backups.getOrDefault(user, Map.of());
		StringBuilder b = new StringBuilder();
		for (String key : (keys == null ? "" : keys).split("\\|")) {
			if (backup.containsKey(key)) {
				b.append(b.length() == 0 ? "" : ",").append('"').append(key).append("\":\"").append(backup.get(key)).append('"');
			}
		}
		return b.length() == 0 ? null : "{" + b + "}";
	}

	/** the restores the user made this month */
	static int restores(LocalServer server, String user) {
		WatchlistArea area = server.area(WatchlistArea.class);
		return month(server).equals(area.restoreMonth.get(user)) ? area.restoreCount.get(user) : 0;
	}

	private static String month(LocalServer server) {
		return server.accounts.day().substring(0, 6);
	}
}
