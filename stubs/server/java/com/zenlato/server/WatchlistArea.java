/*
 * The watchlist's part of the back end. The watchlist itself lives on the phone; the server keeps
 * each user's backup (the kv map that set_data posts: the watchlist and the settings as the client
 * encodes them) and gives it back on get_data (or gm/sync_recovery_stock), counting the restores of
 * the month against the monthly free quota that gm/user_perm_value?perm_type=syncStock reports.
 * perm_type grp and stock report the group and stock limits, with the counts of the last backup.
 */
package com.zenlato.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WatchlistArea implements LocalServer.Area {
	/** what a user of the first level gets: groups, watchlist stocks, free restores a month */
	private static final Map<String, Integer> LIMITS = Map.of("grp", 10, "stock", 20, "syncStock", 3);
	private static final Pattern PAIR = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"");

	private final Map<String, Map<String, String>> backups = new HashMap<>();
	/** user name -> "yyyyMM" of the month counted and the restores made in it */
	private final Map<String, String> restoreMonth = new HashMap<>();
	private final Map<String, Integer> restores = new HashMap<>();

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		switch (path) {
		case "set_data":
		case "get_data":
		case "gm/sync_recovery_stock":
			break;
		case "gm/user_perm_value":
			if (!LIMITS.containsKey(p.get("perm_type"))) {
				return null;
			}
			break;
		default:
			return null;
		}
		if (user == null) {
			return "1~请先登录";
		}
		Map<String, String> backup = backups.computeIfAbsent(user.name, k -> new LinkedHashMap<>());
		String month = server.accounts.day().substring(0, 6);
		if (!month.equals(restoreMonth.put(user.name, month))) {
			restores.put(user.name, 0);
		}
		switch (path) {
		case "set_data": {
			Matcher m = PAIR.matcher(p.getOrDefault("kv", ""));
			int n = 0;
			for (; m.find(); n++) {
				backup.put(m.group(1), m.group(2));
			}
			return n == 0 ? "2~没有需要备份的数据" : "0~备份成功";
		}
		case "gm/user_perm_value": {
			String type = p.get("perm_type");
			int used = restores.get(user.name);
			if (!"syncStock".equals(type)) {
				// the groups ("^" between them) or the stocks ("|" before each) of the last watchlist backup
				String list = backup.getOrDefault("MYSTOCK", "");
				char mark = "grp".equals(type) ? '^' : '|';
				used = list.isEmpty() ? 0 : (int) list.chars().filter(c -> c == mark).count() + (mark == '^' ? 1 : 0);
			}
			return "0~1_" + LIMITS.get(type) + "_0_0_0_0_" + LIMITS.get(type) + "_" + used;
		}
		default: {
			StringBuilder b = new StringBuilder();
			for (String key : p.getOrDefault("keys", "").split("\\|")) {
				if (backup.containsKey(key)) {
					b.append(b.length() == 0 ? "" : ",").append('"').append(key).append("\":\"").append(backup.get(key)).append('"');
				}
			}
			if (b.length() == 0) {
				return "2~您还没有备份过这些数据";
			}
			if (restores.get(user.name) >= LIMITS.get("syncStock")) {
				return "2~本月免费同步次数已用完，请使用同步卡";
			}
			restores.merge(user.name, 1, Integer::sum);
			return "0~{" + b + "}";
		}
		}
	}
}
