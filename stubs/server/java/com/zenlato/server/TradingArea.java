/*
 * Stand-in for the trading centre's side of the app's back end, beside the trading endpoints of
 * LocalServer: a user's level and experience (earned by filled trades), the points a shared trade
 * earns once a day, and the scrolling links of the holdings page (the latest fills of all users and
 * today's biggest move).
 */
package com.zenlato.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TradingArea implements LocalServer.Area {
	private static final int SHARE_POINTS = 10;

	/** user name to {points, day of the last rewarded share} */
	private final Map<String, String[]> shares = new HashMap<>();

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		switch (path) {
		case "gm/user_rank_new":
		case "gm/scroll_info":
		case "gm/finish_oper":
			break;
		default:
			return null;
		}
		if (user == null) {
			return "1~请先登录";
		}
		switch (path) {
		case "gm/user_rank_new": {
			Accounts.User u = server.accounts.users.getOrDefault(p.get("uname"), user);
			int experience = 10 * u.fills.size();
			int level = 1 + experience / 100;
			// level, VIP level, experience for the next level, experience, points, face
			return "0~" + level + "_0_" + level * 100 + "_" + experience + "_" + points(u.name)[0] + "_0";
		}
		case "gm/scroll_info":
			return "0~" + String.join("|", links(server));
		default: {
			if (!"shareEx".equals(p.get("oper"))) {
				return "2~未知的操作";
			}
			String[] points = points(user.name);
			if (server.accounts.day().equals(points[1])) {
				return "0~";
			}
			points[0] = String.valueOf(Integer.parseInt(points[0]) + SHARE_POINTS);
			points[1] = server.accounts.day();
			return "0~分享成功，获得" + SHARE_POINTS + "积分";
		}
		}
	}

	private String[] points(String name) {
		return shares.computeIfAbsent(name, k -> new String[] {"0", ""});
	}

	/** id^title^url: the five latest fills of all users, then the stock with today's biggest move */
	private static List<String> links(LocalServer server) {
		List<Object[]> fills = new ArrayList<>();
		for (Accounts.User u : server.accounts.users.values()) {
			for (Accounts.Fill f : u.fills) {
				fills.add(new Object[] {u.name, f});
			}
		}
		fills.sort((a, b) -> ((Accounts.Fill) b[1]).time.compareTo(((Accounts.Fill) a[1]).time));
		List<String> rows = new ArrayList<>();
		for (Object[] e : fills.subList(0, Math.min(5, fills.size()))) {
			Accounts.Fill f = (Accounts.Fill) e[1];
			rows.add(rows.size() + 1 + "^" + e[0] + (f.direction == 'B' ? "买入" : "卖出") + f.volume + "股"
					+ server.market.names.get(f.symbol) + "^sys://user?uname=" + e[0] + "&tab=exchange");
		}
		String top = null;
		for (String s : server.market.symbols()) {
			if (top == null || Math.abs(server.market.changeRatio(s)) > Math.abs(server.market.changeRatio(top))) {
				top = s;
			}
		}
		if (top != null) {
			rows.add(rows.size() + 1 + "^" + server.market.names.get(top) + "今日涨跌"
					+ String.format(Locale.ROOT, "%.2f%%", server.market.changeRatio(top) / 1000.0)
					+ "^sys://stock_page?symbol=" + top);
		}
		return rows;
	}
}
