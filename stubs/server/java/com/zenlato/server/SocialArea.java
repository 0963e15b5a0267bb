/*
 * Stand-in for the social part of the back end: leaderboards of the users' accounts, user pages,
 * follows and traces (kept here, by user name), fans, the latest trades of followed users and
 * finding users. Returns and win ratios come from the accounts and fills in Accounts; tracing and
 * the hidden parts of a user page need 追踪达人, read from the server's own gm/get_user_info.
 */
package com.zenlato.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SocialArea implements LocalServer.Area {
	/** user name to the names that user follows, and to the names that user traces */
	private final Map<String, Set<String>> follows = new LinkedHashMap<>();
	private final Map<String, Set<String>> traces = new LinkedHashMap<>();

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		Accounts accounts = server.accounts;
		String uname = p.get("uname");
		Accounts.User target = uname == null ? null : accounts.users.get(uname);
		switch (path) {
		case "get_income_rank":
		case "get_sel_niuren":
		case "get_accuracy_rank":
			return rank(server, p.getOrDefault("type", p.get("sort")), p, user);
		case "gm/get_his_profit":
			return target == null ? "{\"error_code\":2,\"error\":\"该用户不存在\"}" : history(server, target);
		case "get_user_ex_sum_info":
			return target == null ? "2~该用户不存在" : "0~" + exchangeSums(server, target);
		case "find_user": {
			List<String> names = new ArrayList<>();
			for (String name : accounts.users.keySet()) {
				if (uname != null && name.contains(uname)) {
					names.add(name);
				}
			}
			return "0~" + users(server, names, null, p);
		}
		}
		if (user == null) {
			return path.matches("follow|unfollow|gm/trace|gm/untrace|get_follow_trace_status|gm/have_access2|get_user_number"
					+ "|fans_follow_number|get_fans|get_follows|trace_rank|get_follow_last_op|get_user_id|get_info_num")
					? "1~请先登录" : null;
		}
		Set<String> followed = of(follows, user.name);
		Set<String> traced = of(traces, user.name);
		switch (path) {
		case "follow":
		case "gm/trace": {
			if (target == null) {
				return "2~该用户不存在";
			}
			if (target == user) {
				return "2~不能关注或追踪自己";
			}
			if (path.equals("gm/trace") && !traceDaren(server, user)) {
				return "11~您尚未开通追踪达人";
			}
			(path.equals("follow") ? followed : traced).add(uname);
			return path.equals("follow") ? "0~添加关注成功" : "0~添加追踪成功";
		}
		case "unfollow":
			return followed.remove(uname) ? "0~取消关注成功" : "2~您没有关注该用户";
		case "gm/untrace":
			return traced.remove(uname) ? "0~取消追踪成功" : "2~您没有追踪该用户";
		case "get_follow_trace_status":
			return "0~" + yn(followed.contains(uname)) + "_" + yn(traced.contains(uname));
		case "gm/have_access2": {
			String open = yn(target == user || traceDaren(server, user));
			return "0~" + open + "_" + open;
		}
		case "get_user_number":
			if (target == null) {
				return "2~该用户不存在";
			}
			// holdings, trades, orders, fans, follows, traces, guesses (kept by the games' part)
			return "0~" + target.lots.size() + "_" + target.fills.size() + "_" + target.orders.size() + "_"
					+ fans(target.name).size() + "_" + of(follows, target.name).size() + "_"
					+ of(traces, target.name).size() + "_" + server.area(GameArea.class).guessCount(target.name);
		case "fans_follow_number":
			return "0~" + fans(uname).size() + "_" + of(follows, uname).size() + "_" + of(traces, uname).size();
		case "get_fans":
			return "0~" + users(server, fans(uname), user, p);
		case "get_follows":
			return "0~" + users(server, new ArrayList<>(of(follows, uname)), user, p);
		case "trace_rank":
			return "0~" + users(server, new ArrayList<>(of(traces, uname)), user, p);
		case "get_follow_last_op":
			return "0~" + LocalServer.page(lastOperations(server, of(follows, uname)), p);
		case "get_user_id":
			return target == null ? "2~该用户不存在" : "0~" + (new ArrayList<>(accounts.users.keySet()).indexOf(uname) + 1);
		case "get_info_num":
			// new fans and new trades of the followed users
			return "0~" + fans(user.name).size() + "_" + lastOperations(server, followed).size();
		}
		return null;
	}

	private static Set<String> of(Map<String, Set<String>> relation, String name) {
		return relation.computeIfAbsent(name, k -> new LinkedHashSet<>());
	}

	private List<String> fans(String name) {
		List<String> fans = new ArrayList<>();
		for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
			if (e.getValue().contains(name)) {
				fans.add(e.getKey());
			}
		}
		return fans;
	}

	private static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	/** 追踪达人 is open when the server's user info says is_trace */
	private static boolean traceDaren(LocalServer server, Accounts.User user) {
		return server.route("gm/get_user_info", Map.of(), user, null).contains("\"is_trace\":true");
	}

	/** return on the starting cash in percent */
	private static double income(Accounts accounts, Accounts.User u) {
		return (accounts.assets(u) - Accounts.START_CASH) * 100.0 / Accounts.START_CASH;
	}

	/** the share of sells, in percent, above the average price of the earlier buys of that stock */
	private static double winRatio(Accounts.User u) {
		int sells = 0;
		int wins = 0;
		for (int i = 0; i < u.fills.size(); i++) {
			Accounts.Fill f = u.fills.get(i);
			if (f.direction != 'S') {
				continue;
			}
			long cost = 0;
			int n = 0;
			for (Accounts.Fill b : u.fills.subList(0, i)) {
				if (b.direction == 'B' && b.symbol.equals(f.symbol)) {
					cost += b.price * b.volume;
					n += b.volume;
				}
			}
			sells++;
			wins += n > 0 && f.price * n > cost ? 1 : 0;
		}
		return sells == 0 ? 0 : wins * 100.0 / sells;
	}

	private static String pct(double d) {
		return String.format(Locale.ROOT, "%.2f", Math.round(d * 100) / 100.0 + 0.0);
	}

	/**
	 * The leaderboards: every account as [name, id, total, month, year, win ratio, first and latest
	 * trade date, trades, trades a month, followed, traced]. The accounts here are younger than a
	 * month, so the month and year returns are the total return.
	 */
	private String rank(LocalServer server, String type, Map<String, String> p, Accounts.User viewer) {
		Accounts accounts = server.accounts;
		List<Accounts.User> users = new ArrayList<>(accounts.users.values());
		Comparator<Accounts.User> byIncome = Comparator.comparingDouble(u -> -income(accounts, u));
		Comparator<Accounts.User> byWins = Comparator.comparingDouble(u -> -winRatio(u));
		users.sort("accuracy".equals(type) || "exchange_win_ratio".equals(type) ? byWins.thenComparing(byIncome)
				: byIncome.thenComparing(byWins));
		List<String> rows = new ArrayList<>();
		List<String> ids = new ArrayList<>(accounts.users.keySet());
		for (Accounts.User u : users) {
			String ratio = pct(income(accounts, u));
			String first = u.fills.isEmpty() ? "" : u.fills.get(0).time.substring(0, 10);
			String latest = u.fills.isEmpty() ? "" : u.fills.get(u.fills.size() - 1).time.substring(0, 10);
			boolean followed = viewer != null && of(follows, viewer.name).contains(u.name);
			boolean traced = viewer != null && of(traces, viewer.name).contains(u.name);
			rows.add("[\"" + u.name + "\",\"" + (ids.indexOf(u.name) + 1) + "\",\"" + ratio + "\",\"" + ratio + "\",\""
					+ ratio + "\",\"" + pct(winRatio(u)) + "\",\"" + first + "\",\"" + latest + "\",\"" + u.fills.size()
					+ "\",\"" + u.fills.size() + "\",\"" + yn(followed) + "\",\"" + yn(traced) + "\"]");
		}
		return "{\"error_code\":0,\"error\":\"\",\"data\":[" + LocalServer.page(rows, p).replace('|', ',') + "]}";
	}

	/** name^win ratio[^followed^traced by the viewer] rows for a list of names */
	private String users(LocalServer server, List<String> names, Accounts.User viewer, Map<String, String> p) {
		List<String> rows = new ArrayList<>();
		for (String name : names) {
			Accounts.User u = server.accounts.users.get(name);
			String row = name + "^" + pct(u == null ? 0 : income(server.accounts, u));
			if (viewer != null) {
				row += "^" + yn(of(follows, viewer.name).contains(name)) + "^" + yn(of(traces, viewer.name).contains(name));
			}
			rows.add(row);
		}
		return LocalServer.page(rows, p);
	}

	/** the trades of the given users, latest first: name^action^0 (a trade)^symbol */
	private static List<String> lastOperations(LocalServer server, Set<String> names) {
		List<String[]> ops = new ArrayList<>();
		for (String name : names) {
			Accounts.User u = server.accounts.users.get(name);
			for (Accounts.Fill f : u == null ? List.<Accounts.Fill>of() : u.fills) {
				ops.add(new String[] {f.time, name + "^" + name + " " + f.time.substring(5, 16) + "以" + LocalServer.money(f.price) + "元"
						+ (f.direction == 'B' ? "买入" : "卖出") + "stockname " + f.volume + "股^0^" + f.symbol});
			}
		}
		ops.sort((a, b) -> b[0].compareTo(a[0]));
		List<String> rows = new ArrayList<>();
		for (String[] op : ops) {
			rows.add(op[1]);
		}
		return rows;
	}

	/** the month's return of the account beside those of the two indices, and its summary */
	private static String history(LocalServer server, Accounts.User u) {
		String ratio = pct(income(server.accounts, u));
		String month = server.accounts.day().substring(0, 4) + "-" + server.accounts.day().substring(4, 6);
		return "{\"error_code\":0,\"error\":\"\",\"his_prof\":[[\"" + month + "\",\"" + ratio + "\",\""
				+ pct(server.market.changeRatio("sh000001") / 1000.0) + "\",\"" + pct(server.market.changeRatio("sz399001") / 1000.0)
				+ "\"]],\"income_ratio\":[\"" + ratio + "\",\"" + ratio + "\",\"" + ratio + "\",\"" + ratio + "\"]}";
	}

	/**
	 * per stock traded: symbol_first day_latest day_buys_sells_bought_sold_average buy price_average
	 * sell price (the latest price while none is sold)
	 */
	private static String exchangeSums(LocalServer server, Accounts.User u) {
		Map<String, long[]> sums = new LinkedHashMap<>(); // buys, sells, bought, sold, buy amount, sell amount
		Map<String, String[]> days = new LinkedHashMap<>();
		for (Accounts.Fill f : u.fills) {
			long[] s = sums.computeIfAbsent(f.symbol, k -> new long[6]);
			int side = f.direction == 'B' ? 0 : 1;
			s[side]++;
			s[2 + side] += f.volume;
			s[4 + side] += f.price * f.volume;
			days.computeIfAbsent(f.symbol, k -> new String[] {f.time.substring(0, 10), null})[1] = f.time.substring(0, 10);
		}
		List<String> rows = new ArrayList<>();
		for (Map.Entry<String, long[]> e : sums.entrySet()) {
			long[] s = e.getValue();
			long in = s[2] == 0 ? 0 : s[4] / s[2];
			long out = s[3] == 0 ? server.market.price(e.getKey()) : s[5] / s[3];
			rows.add(e.getKey() + "_" + days.get(e.getKey())[0] + "_" + days.get(e.getKey())[1] + "_" + s[0] + "_" + s[1]
					+ "_" + s[2] + "_" + s[3] + "_" + LocalServer.money(in) + "_" + LocalServer.money(out));
		}
		return String.join("|", rows);
	}
}
