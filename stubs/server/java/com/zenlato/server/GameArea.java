/*
 * Stand-in for the games part of the app's back end: guesses on a stock's move (settled against the
 * market's price at the end of the chosen period), long/short duels (settled against the price at the
 * duel's result time, the winning side sharing the losers' beans) and stock contests that users create,
 * join, follow and rank by the return of their simulated accounts. Gold beans come from ShopArea.
 */
package com.zenlato.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class GameArea implements LocalServer.Area {

	static final class Guess {
		String user, symbol, interval, time;
		char dir, status = 'N';
		int price, beans;
		long at;
	}

	static final class Bet {
		int id;
		String creator, symbol, resTime, endTime, openTime, price;
		char status = 'N';
		final Map<String, int[]> entries = new LinkedHashMap<>(); // user -> {dir U=1 D=0, beans}
	}

	static final class Match {
		int id;
		String creator, version = "1", inviteCode;
		final Map<String, String> info = new LinkedHashMap<>();
		final Set<String> members = new LinkedHashSet<>();
		final Set<String> followers = new LinkedHashSet<>();
	}

	/** the result times of a duel that its screens know, the closing auction counting as the close */
	private static final String[] RESULT_TIMES = {"09:25:00", "09:30:00", "11:30:00", "13:00:00", "15:00:00"};
	private static final Map<String, Long> PERIODS = Map.of("1d", 86_400_000L, "1w", 7 * 86_400_000L,
			"1m", 30 * 86_400_000L, "3m", 90 * 86_400_000L);

	private final List<Guess> guesses = new ArrayList<>();
	private final List<Bet> bets = new ArrayList<>();
	private final List<Match> matches = new ArrayList<>();

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		switch (path) {
		case "gm/guess_list":
		case "gm/user_guess_list":
		case "gm/game_overview":
		case "gm/game_overview2":
		case "gm/guess":
			settleGuesses(server);
			return user == null ? "1~请先登录" : guess(server, path, p, user);
		case "gm/bet_list":
		case "gm/bet_list_all":
		case "gm/latest_bet_list":
		case "gm/get_bet_detail":
		case "gm/get_bet_users":
		case "gm/enter_bet":
		case "gm/crt_bet":
			settleBets(server);
			return user == null ? "1~请先登录" : bet(server, path, p, user);
		case "gm/match_list":
		case "gm/user_match_list":
		case "gm/get_match_detail":
		case "gm/get_match_user_info":
		case "gm/get_match_info":
		case "gm/match_rank":
		case "gm/crt_match":
		case "gm/modify_match":
		case "gm/join_match":
		case "gm/enter_match":
		case "gm/follow_match":
		case "gm/unfollow_match":
			return user == null ? "{\"error_code\":1,\"error\":\"请先登录\"}" : match(server, path, p, user);
		}
		return null;
	}

	private String guess(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		String symbol = p.get("symbol");
		switch (path) {
		case "gm/guess": {
			Long period = PERIODS.get(p.get("time_interval"));
			int poll = LocalServer.num(p.get("poll"));
			if (!server.market.has(symbol) || period == null || poll <= 0) {
				return "2~参数不正确";
			}
			ShopArea.Wallet w = ShopArea.wallet(server, user.name);
			if (w.beans < poll) {
				return "5~您的金豆不足，请先获取金豆";
			}
			w.beans -= poll;
			Guess g = new Guess();
			g.user = user.name;
			g.symbol = symbol;
			g.interval = p.get("time_interval");
			g.dir = "D".equals(p.get("dir")) ? 'D' : 'U';
			g.beans = poll;
			g.at = server.market.now();
			g.time = server.accounts.time();
			g.price = server.market.price(symbol);
			guesses.add(g);
			return "0~押注成功，押注" + poll + "金豆";
		}
		case "gm/game_overview":
		case "gm/game_overview2": {
			int[] n = new int[4];
			for (Guess g : guesses) {
				if (g.symbol.equals(symbol) && g.status == 'N') {
					int i = g.dir == 'U' ? 0 : 2;
					n[i]++;
					n[i + 1] += g.beans;
				}
			}
			Set<String> buyers = new LinkedHashSet<>(), sellers = new LinkedHashSet<>();
			long[] funds = new long[2];
			String today = server.accounts.time().substring(0, 10);
			for (Accounts.User u : server.accounts.users.values()) {
				for (Accounts.Fill f : u.fills) {
					if (f.symbol.equals(symbol) && f.time.startsWith(today)) {
						(f.direction == 'B' ? buyers : sellers).add(u.name);
						funds[f.direction == 'B' ? 0 : 1] += f.price * f.volume;
					}
				}
			}
			return String.format(Locale.ROOT, "0~%d_%d|%d_%d|%d_%.2f|%d_%.2f", n[0], n[1], n[2], n[3], buyers.size(),
					funds[0] / 1e7, sellers.size(), funds[1] / 1e7);
		}
		default: {
			boolean mine = "gm/user_guess_list".equals(path);
			String name = p.getOrDefault("uname", user.name);
			List<String> rows = new ArrayList<>();
			for (int i = guesses.size() - 1; i >= 0; i--) {
				Guess g = guesses.get(i);
				if (mine ? g.user.equals(name) : g.symbol.equals(symbol)) {
					rows.add(g.user.replace("_", "&") + "_1_0_" + (mine ? g.symbol + "_" : "") + g.dir + "_"
							+ LocalServer.money(g.price) + "_" + g.beans + "_" + g.interval + "_" + g.time + "_" + g.status);
				}
			}
			return "0~" + page(rows, p);
		}
		}
	}

	/** guesses whose period is over: won (twice the beans back), lost, or a draw (the beans back) */
	private void settleGuesses(LocalServer server) {
		for (Guess g : guesses) {
			long end = g.at + PERIODS.get(g.interval);
			if (g.status != 'N' || server.market.now() < end) {
				continue;
			}
			int later = server.market.priceAt(g.symbol, end);
			g.status = later == g.price ? 'P' : (later > g.price) == (g.dir == 'U') ? 'W' : 'F';
			ShopArea.wallet(server, g.user).beans += g.status == 'W' ? 2 * g.beans : g.status == 'P' ? g.beans : 0;
		}
	}

	private String bet(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		Bet bet = findBet(LocalServer.num(p.get("bet_id")));
		switch (path) {
		case "gm/crt_bet": {
			String symbol = p.get("symbol");
			int poll = LocalServer.num(p.get("poll"));
			Date res = parse(p.get("res_time")), end = parse(p.get("end_time"));
			if (!server.market.has(symbol) || res == null || end == null || LocalServer.dbl(p.get("price")) <= 0) {
				return "2~参数不正确";
			}
			if (poll < 200 || poll % 20 != 0) {
				return "2~押注金豆数最少为200，且为20的倍数";
			}
			if (!end.after(new Date(server.market.now())) || end.after(res)) {
				return "2~押注截止时间必须在当前时间之后，且不晚于结果揭晓时间";
			}
			if (ShopArea.wallet(server, user.name).beans < poll) {
				return "5~您的金豆不足，请先获取金豆";
			}
			Bet b = new Bet();
			b.id = bets.size() + 1;
			b.creator = user.name;
			b.symbol = symbol;
			b.resTime = knownResultTime(p.get("res_time"));
			b.endTime = p.get("end_time");
			b.openTime = server.accounts.time();
			b.price = String.format(Locale.ROOT, "%.2f", LocalServer.dbl(p.get("price")));
			bets.add(b);
			enter(server, b, user.name, p.get("dir"), poll);
			return "0~开局成功";
		}
		case "gm/enter_bet": {
			int poll = LocalServer.num(p.get("poll"));
			if (bet == null || bet.status != 'N' || poll <= 0) {
				return "2~该对决已停止押注";
			}
			if (bet.entries.containsKey(user.name)) {
				return "2~您已押注过该对决";
			}
			if (ShopArea.wallet(server, user.name).beans < poll) {
				return "5~您的金豆不足，请先获取金豆";
			}
			enter(server, bet, user.name, p.get("dir"), poll);
			return "0~押注成功";
		}
		case "gm/get_bet_detail": {
			if (bet == null) {
				return "2~该对决不存在";
			}
			int[] t = totals(bet);
			return "0~" + bet.id + "_" + bet.creator + "_1_" + bet.symbol + "_" + bet.resTime + "_" + bet.price + "_" + t[0]
					+ "_" + t[1] + "_" + t[2] + "_" + t[3] + "_" + bet.openTime + "_" + bet.endTime + "_" + bet.status;
		}
		case "gm/get_bet_users": {
			if (bet == null) {
				return "2~该对决不存在";
			}
			List<String> rows = new ArrayList<>();
			for (Map.Entry<String, int[]> e : bet.entries.entrySet()) {
				rows.add(e.getKey() + "_1_0_" + winRatio(e.getKey()) + "_" + e.getValue()[1] + "_"
						+ (e.getValue()[0] == 1 ? "看多" : "看空"));
			}
			return "0~" + page(rows, p);
		}
		default: {
			List<Bet> list = new ArrayList<>();
			for (Bet b : bets) {
				if ("gm/bet_list".equals(path) ? b.symbol.equals(p.get("symbol")) : b.status == 'N') {
					list.add(b);
				}
			}
			if ("gm/bet_list_all".equals(path)) {
				list.sort((a, b) -> a.endTime.compareTo(b.endTime)); // the soonest over first
			} else {
				list.sort((a, b) -> b.id - a.id);
			}
			List<String> rows = new ArrayList<>();
			for (Bet b : list) {
				int[] t = totals(b);
				rows.add(b.id + "_" + b.creator + "_1_" + b.symbol + "_" + b.resTime + "_" + b.price + "_" + t[2] + "_"
						+ t[3] + "_" + server.market.names.get(b.symbol));
			}
			return "0~" + page(rows, p);
		}
		}
	}

	private Bet findBet(int id) {
		return id > 0 && id <= bets.size() ? bets.get(id - 1) : null;
	}

	private static void enter(LocalServer server, Bet b, String user, String dir, int poll) {
		ShopArea.wallet(server, user).beans -= poll;
		b.entries.put(user, new int[] {"D".equals(dir) ? 0 : 1, poll});
	}

	/** up beans, down beans, up people, down people */
	private static int[] totals(Bet b) {
		int[] t = new int[4];
		for (int[] e : b.entries.values()) {
			t[e[0] == 1 ? 0 : 1] += e[1];
			t[e[0] == 1 ? 2 : 3]++;
		}
		return t;
	}

	/** closes betting at the end time; at the result time the winners share the pool by their stakes */
	private void settleBets(LocalServer server) {
		long now = server.market.now();
		for (Bet b : bets) {
			Date end = parse(b.endTime), res = parse(b.resTime);
			if (b.status == 'N' && end != null && now >= end.getTime()) {
				b.status = 'E';
			}
			if (b.status != 'E' || res == null || now < res.getTime()) {
				continue;
			}
			int[] t = totals(b);
			long cents = Math.round(Double.parseDouble(b.price) * 100);
			long later = server.market.priceAt(b.symbol, res.getTime()) / 10;
			int winner = later == cents ? -1 : later > cents ? 1 : 0;
			b.status = t[2] == 0 || t[3] == 0 ? 'I' : winner == -1 ? 'P' : winner == 1 ? 'D' : 'K';
			int pool = t[0] + t[1];
			for (Map.Entry<String, int[]> e : b.entries.entrySet()) {
				int[] v = e.getValue();
				int back = b.status == 'I' || b.status == 'P' ? v[1] : v[0] == winner ? (int) ((long) pool * v[1] / t[winner == 1 ? 0 : 1]) : 0;
				ShopArea.wallet(server, e.getKey()).beans += back;
			}
		}
	}

	/** a result time snapped to the nearest of the known ones of its day */
	private static String knownResultTime(String resTime) {
		String clock = resTime.length() >= 19 ? resTime.substring(11, 19) : "15:00:00";
		String best = RESULT_TIMES[0];
		for (String t : RESULT_TIMES) {
			if (Math.abs(seconds(t) - seconds(clock)) < Math.abs(seconds(best) - seconds(clock))) {
				best = t;
			}
		}
		return resTime.substring(0, Math.min(10, resTime.length())) + " " + best;
	}

	private static int seconds(String clock) {
		String[] t = clock.split(":");
		return LocalServer.num(t[0]) * 3600 + LocalServer.num(t[1]) * 60 + LocalServer.num(t[2]);
	}

	private static Date parse(String time) {
		try {
			return time == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	// --- stock contests: JSON {error_code,error,data} ---

	private String match(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		Match m = null;
		for (Match each : matches) {
			if (String.valueOf(each.id).equals(p.get("match_id"))) {
				m = each;
			}
		}
		if (m == null && !path.equals("gm/match_list") && !path.equals("gm/user_match_list") && !path.equals("gm/crt_match")
				&& !(path.equals("gm/join_match") && p.containsKey("invite_code"))) {
			return error(2, "比赛不存在");
		}
		String today = server.accounts.time().substring(0, 10);
		switch (path) {
		case "gm/crt_match":
		case "gm/modify_match": {
			if (m != null && !m.creator.equals(user.name)) {
				return error(2, "只有比赛的创建者才能修改比赛");
			}
			for (String key : new String[] {"title", "bre", "apply_begin_time", "apply_end_time", "begin_time", "end_time"}) {
				if (p.get(key) == null || p.get(key).trim().isEmpty()) {
					return error(2, "请填写完整的比赛信息");
				}
			}
			if (m == null) {
				m = new Match();
				m.id = matches.size() + 1;
				m.creator = user.name;
				m.inviteCode = String.format(Locale.ROOT, "%06d", Math.abs((user.name + m.id).hashCode()) % 1_000_000);
				m.members.add(user.name);
				matches.add(m);
			}
			for (String key : new String[] {"title", "bre", "apply_begin_time", "apply_end_time", "begin_time", "end_time", "introduce"}) {
				m.info.put(key, p.getOrDefault(key, ""));
			}
			return error(0, "");
		}
		case "gm/match_list": {
			List<String> rows = new ArrayList<>();
			String group = p.get("group"); // official (none here), user / all, or the user's own: create, join, focus
			for (Match each : matches) {
				if (group == null || group.equals("user") || group.equals("all") || group.equals("create") && each.creator.equals(user.name)
						|| group.equals("join") && each.members.contains(user.name) || group.equals("focus") && each.followers.contains(user.name)) {
					rows.add("[" + each.id + "," + q(each.info.get("title")) + "," + q(each.version) + "," + each.members.size()
							+ "," + q(each.info.get("begin_time")) + "," + q(each.info.get("end_time")) + ","
							+ q(status(each, today)) + "," + q(each.info.get("bre")) + "]");
				}
			}
			return data("[" + String.join(",", rows(rows, p)) + "]");
		}
		case "gm/user_match_list": {
			String name = p.getOrDefault("uname", user.name);
			List<String> rows = new ArrayList<>();
			for (Match each : matches) {
				if (each.members.contains(name)) {
					rows.add("[" + each.id + "," + q(each.info.get("title")) + "," + q(each.version) + ","
							+ q(status(each, today)) + "," + q(String.valueOf(ranking(server, each).indexOf(name) + 1)) + ","
							+ ratio(server, name) + "," + turnover(server, name) + "," + server.accounts.users.get(name).fills.size() + "]");
				}
			}
			return data("[" + String.join(",", rows(rows, p)) + "]");
		}
		case "gm/get_match_detail": {
			String joinStatus = m.members.contains(user.name) ? "joined" : status(m, today);
			return data("[" + m.id + "," + q(m.info.get("title")) + "," + q(m.version) + "," + m.members.size() + ","
					+ q(m.info.get("apply_begin_time") + "~" + m.info.get("apply_end_time")) + ","
					+ q(m.info.get("begin_time") + "~" + m.info.get("end_time")) + "," + q(joinStatus) + ","
					+ q(m.info.get("introduce")) + ",\"Y\"]");
		}
		case "gm/get_match_info":
			return data("[" + q(m.info.get("title")) + "," + m.id + "," + q(m.info.get("introduce")) + "," + q(m.info.get("bre"))
					+ "," + q(m.info.get("apply_begin_time")) + "," + q(m.info.get("apply_end_time")) + ","
					+ q(m.info.get("begin_time")) + "," + q(m.info.get("end_time")) + "]");
		case "gm/get_match_user_info":
			return "{\"error_code\":0,\"error\":\"\",\"follow_status\":\"" + (m.followers.contains(user.name) ? "Y" : "N") + "\"}";
		case "gm/follow_match":
			m.followers.add(user.name);
			return error(0, "");
		case "gm/unfollow_match":
			m.followers.remove(user.name);
			return error(0, "");
		case "gm/join_match": {
			String code = p.get("invite_code");
			if (m == null) { // the match an invite code is for; joining is done on its detail page
				int id = 0;
				for (Match each : matches) {
					id = each.inviteCode.equals(code) ? each.id : id;
				}
				return data("{\"match_id\":" + id + "}");
			} else if (!m.inviteCode.equals(code)) {
				return error(2, "邀请码不正确");
			}
			if (!"apply".equals(status(m, today))) {
				return error(2, "比赛不在报名期内");
			}
			m.members.add(user.name);
			return data("{\"match_id\":" + m.id + "}");
		}
		case "gm/enter_match":
			return data("{\"bre\":" + q(m.info.get("title")) + ",\"content\":" + q(user.name + "参加了炒股大赛" + m.info.get("title") + "，邀请码：" + m.inviteCode)
					+ ",\"url\":\"http://" + server.address.getHostAddress() + ":" + LocalServer.HTTP_PORT + "/match/" + m.id + "\",\"pic_url\":[]}");
		default: { // gm/match_rank
			List<String> rows = new ArrayList<>();
			List<String> ranking = ranking(server, m);
			for (int i = 0; i < ranking.size(); i++) {
				rows.add("[" + (i + 1) + "," + q(ranking.get(i)) + "," + q(String.valueOf(ratio(server, ranking.get(i)))) + "]");
			}
			return data("[" + String.join(",", rows(rows, p)) + "]");
		}
		}
	}

	private static String status(Match m, String today) {
		if (today.compareTo(m.info.get("apply_begin_time")) >= 0 && today.compareTo(m.info.get("apply_end_time")) <= 0) {
			return "apply";
		}
		if (today.compareTo(m.info.get("begin_time")) < 0) {
			return "ready";
		}
		return today.compareTo(m.info.get("end_time")) <= 0 ? "ing" : "finish";
	}

	private static List<String> ranking(LocalServer server, Match m) {
		List<String> names = new ArrayList<>(m.members);
		names.sort((a, b) -> Double.compare(ratio(server, b), ratio(server, a)));
		return names;
	}

	/** the return of a user's simulated account, in percent */
	private static double ratio(LocalServer server, String name) {
		Accounts.User u = server.accounts.users.get(name);
		return u == null ? 0 : Math.round((server.accounts.assets(u) - Accounts.START_CASH) * 10000.0 / Accounts.START_CASH) / 100.0;
	}

	private static double turnover(LocalServer server, String name) {
		long traded = 0;
		for (Accounts.Fill f : server.accounts.users.get(name).fills) {
			traded += f.price * f.volume;
		}
		return Math.round(traded * 100.0 / Accounts.START_CASH) / 100.0;
	}

	/** the guesses the user made */
	int guessCount(String name) {
		int n = 0;
		for (Guess g : guesses) {
			n += g.user.equals(name) ? 1 : 0;
		}
		return n;
	}

	/** the share of a user's settled guesses that were won, in percent */
	private String winRatio(String name) {
		int won = 0, settled = 0;
		for (Guess g : guesses) {
			if (g.user.equals(name) && g.status != 'N') {
				settled++;
				won += g.status == 'W' ? 1 : 0;
			}
		}
		return settled == 0 ? "0%" : won * 100 / settled + "%";
	}

	private static String q(String s) {
		return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
	}

	private static String error(int code, String error) {
		return "{\"error_code\":" + code + ",\"error\":" + q(error) + "}";
	}

	private static String data(String data) {
		return "{\"error_code\":0,\"error\":\"\",\"data\":" + data + "}";
	}

	private static String page(List<String> rows, Map<String, String> p) {
		return String.join("|", rows(rows, p));
	}

	private static List<String> rows(List<String> rows, Map<String, String> p) {
		int count = p.containsKey("count") ? Math.max(1, LocalServer.num(p.get("count"))) : 20;
		int from = Math.min(rows.size(), LocalServer.num(p.get("pg_num")) * count);
		return rows.subList(from, Math.min(rows.size(), from + count));
	}
}
