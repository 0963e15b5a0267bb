/*
 * The market list endpoints: stock rankings (data/get_stock_rank), a stock's places in three of
 * them (data/get_stock_rank_pos), the stock picker and its technical patterns (data/choose_stocks),
 * rising hot stocks (get_hot_incr), new shares (data/get_new_stock) and market news
 * (get_latest_news). All are computed from the market's prices at the server's clock: a day's close
 * is the price at the start of the next day, as Market.preClose has it.
 */
package com.zenlato.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MarketArea implements LocalServer.Area {
	private static final long DAY = 86_400_000L;

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		Market m = server.market;
		switch (path) {
		case "data/get_stock_rank": {
			String type = p.getOrDefault("rank_type", "zf");
			int sub = LocalServer.num(p.get("sub_type"));
			List<String> rows = new ArrayList<>();
			for (String s : ranked(m, type, sub)) {
				rows.add(type.matches("wp|np|nwpc|nwpcb") ? quote(m, s) + "," + inner(m, s) + "," + (m.volume(s) - inner(m, s)) + "]"
						: quote(m, s) + "," + number(value(m, s, type, sub)) + "]");
			}
			return json("data", page(rows, p));
		}
		case "data/get_stock_rank_pos": {
			String s = p.get("symbol");
			int limit = LocalServer.num(p.get("pos_limit"));
			List<String> rows = new ArrayList<>();
			String[][] ranks = { { "lb", "量比" }, { "flsz", "放量上涨" }, { "nwpcb", "买卖盘差比" } };
			for (String[] r : ranks) {
				int pos = ranked(m, r[0], 0).indexOf(s) + 1;
				if (pos > 0 && (limit <= 0 || pos <= limit)) {
					rows.add("[\"" + r[0] + "\",\"\",\"" + r[1] + "\"," + pos + "]");
				}
			}
			return json("data", rows);
		}
		case "data/choose_stocks":
			return choose(m, p.getOrDefault("cond", ""), p);
		case "get_hot_incr": {
			List<String> symbols = m.symbols();
			symbols.sort(Comparator.comparingInt((String s) -> hotRise(m, s)).reversed());
			List<String> rows = new ArrayList<>();
			for (String s : symbols) {
				rows.add("[\"" + s + "\"," + Math.abs(m.changeRatio(s)) + "," + hotRise(m, s) + "]");
			}
			return "0~[" + String.join(",", page(rows, p)) + "]";
		}
		case "data/get_new_stock":
			return newStocks(m, p.getOrDefault("type", "apply"));
		case "get_latest_news": {
			List<String> symbols = m.symbols();
			symbols.sort(Comparator.comparingInt((String s) -> Math.abs(m.changeRatio(s))).reversed());
			List<String> rows = new ArrayList<>();
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.now()));
			for (String s : symbols) {
				String move = (m.changeRatio(s) >= 0 ? "上涨" : "下跌") + number(Math.abs(m.changeRatio(s)) / 1000.0) + "%";
				rows.add("{\"title\":\"" + m.names.get(s) + move + "\",\"bre\":\"" + m.names.get(s) + "(" + s.substring(2) + ")现报"
						+ LocalServer.money(m.price(s)) + "元，" + move + "，成交" + m.volume(s) + "股\",\"time\":\"" + time + "\",\"url\":\"" + server.area(QuoteArea.class).latestPage(server, s) + "\"}");
			}
			return json("data", page(rows, p));
		}
		}
		return null;
	}

	/** the stocks in the order of a ranking; the 分时形态 and 放量/缩量 ranks hold only the stocks of their kind */
	private static List<String> ranked(Market m, String type, int sub) {
		List<String> symbols = new ArrayList<>();
		for (String s : m.symbols()) {
			int open = m.open(s) - m.preClose(s);
			int move = m.price(s) - m.open(s);
			int change = m.changeRatio(s);
			boolean kind;
			switch (type) {
			case "gkgz": kind = open > 0 && move > 0; break;
			case "dkgz": kind = open < 0 && move > 0; break;
			case "gkdz": kind = open > 0 && move < 0; break;
			case "dkdz": kind = open < 0 && move < 0; break;
			case "flsz": case "slsz": kind = change > 0; break;
			case "flxd": case "slxd": kind = change < 0; break;
			default: kind = true;
			}
			if (kind) {
				symbols.add(s);
			}
		}
		Comparator<String> order = Comparator.comparingDouble(s -> value(m, s, type, sub));
		symbols.sort(type.matches("df|fzdf|dkgz|dkdz|gkdz|slsz|slxd") ? order : order.reversed());
		return symbols;
	}

	/** the value a ranking sorts by; sub is the days (or minutes for fz...) it spans */
	static double value(Market m, String s, String type, int sub) {
		int days = Math.max(1, sub);
		long today = m.now() / DAY * DAY;
		int price = m.price(s);
		switch (type) {
		case "zf": case "df":
			return percent(price, m.priceAt(s, today - (days - 1) * DAY));
		case "fzzf": case "fzdf":
			return percent(price, m.priceAt(s, m.now() - days * 60_000L));
		case "gkgz": case "dkgz": case "gkdz": case "dkdz":
			return percent(price, m.open(s));
		case "cjl":
			return (double) m.volume(s) * days;
		case "lb": case "flsz": case "flxd": case "slsz": case "slxd":
			return Math.round(m.volume(s) * 100.0 / (m.now() / 1000 % 86_400 * 37 + 3700)) / 100.0;
		case "cje":
			return Math.round((double) m.volume(s) * days * price / 1000);
		case "hsl":
			return Math.round(m.volume(s) * days / 1000.0) / 100.0;
		case "zhf": {
			int high = price, low = price;
			for (int d = 0; d < days; d++) {
				high = Math.max(high, m.priceAt(s, today - d * DAY));
				low = Math.min(low, m.priceAt(s, today - d * DAY));
			}
			return percent(high, low);
		}
		case "yats": case "yits": {
			int n = 0;
			for (int d = 0; d < days; d++) {
				boolean yang = m.priceAt(s, today - d * DAY) > m.priceAt(s, today - (d + 1) * DAY + 3_600_000L);
				n += yang == "yats".equals(type) ? 1 : 0;
			}
			return n;
		}
		case "wp":
			return m.volume(s) - inner(m, s);
		case "np":
			return inner(m, s);
		case "nwpc":
			return m.volume(s) - 2 * inner(m, s);
		case "nwpcb":
			return Math.round((m.volume(s) - 2 * inner(m, s)) * 10000.0 / m.volume(s)) / 100.0;
		}
		return m.changeRatio(s);
	}

	/** shares sold to bids today: the more a stock rose, the fewer */
	private static int inner(Market m, String s) {
		return (int) (m.volume(s) * (100_000L - m.changeRatio(s)) / 200_000);
	}

	/** the rise of a stock's move in the last hour, in 1/100000 */
	private static int hotRise(Market m, String s) {
		int before = m.priceAt(s, m.now() - 3_600_000L) - m.preClose(s);
		return Math.abs(m.changeRatio(s)) - Math.abs(before) * 100_000 / Math.max(1, m.preClose(s));
	}

	/**
	 * The picker: a technical pattern "key_jc_n1_n2..." holds where the n1-day average close is above the
	 * n2-day one (n2 = 2 n1 if not given); strategy conditions "type_sub_min_max|..." hold where the
	 * ranking value lies within the bounds. count gives the matches of all conditions, then of each.
	 */
	private static String choose(Market m, String cond, Map<String, String> p) {
		String[] conds = cond.split("\\|");
		String[] tech = cond.split("_");
		boolean technical = tech.length > 2 && "jc".equals(tech[1]);
		List<String> rows = new ArrayList<>();
		List<String> counts = new ArrayList<>();
		int[] each = new int[conds.length];
		for (String s : m.symbols()) {
			StringBuilder row = new StringBuilder(quote(m, s));
			boolean all = true;
			if (technical) {
				int shortDays = Math.max(1, LocalServer.num(tech[2]));
				int longDays = tech.length > 3 ? LocalServer.num(tech[3]) : 2 * shortDays;
				all = average(m, s, shortDays) > average(m, s, longDays);
				row = new StringBuilder("[\"" + s + "\"," + LocalServer.money(m.price(s)) + ","
						+ LocalServer.money(m.price(s) - m.preClose(s)) + "," + number(m.changeRatio(s) / 1000.0));
			}
			for (int i = 0; i < conds.length && !technical; i++) {
				String[] c = (conds[i] + "_ _ _ ").split("_");
				double v = value(m, s, c[0], LocalServer.num(c[1]));
				boolean in = (c[2].isBlank() || v >= LocalServer.dbl(c[2])) && (c[3].isBlank() || v <= LocalServer.dbl(c[3]));
				each[i] += in ? 1 : 0;
				all &= in;
				row.append(',').append(number(v));
			}
			if (all) {
				rows.add(row.append(']').toString());
			}
		}
		counts.add("[\"all\"," + rows.size() + "]");
		for (int i = 0; i < conds.length && !technical; i++) {
			counts.add("[\"" + conds[i] + "\"," + each[i] + "]");
		}
		List<String> shown = page(rows, p);
		return "{\"error_code\":0,\"error\":\"\",\"info\":\"共" + rows.size() + "只股票符合条件\",\"help_url\":\"\",\"hid_num\":"
				+ (rows.size() - shown.size()) + ",\"count\":[" + String.join(",", counts) + "],\"stock\":[" + String.join(",", shown) + "]}";
	}

	/** the average close of the last days, today's price standing for today's close */
	private static double average(Market m, String s, int days) {
		long today = m.now() / DAY * DAY;
		double sum = m.price(s);
		for (int d = 1; d < days; d++) {
			sum += m.priceAt(s, today - (d - 1) * DAY);
		}
		return sum / Math.max(1, days);
	}

	/**
	 * New shares: each A share's issue steps (apply, lottery, payment, listing) fall on days set by
	 * its symbol around today; "apply" holds those applied for within two days, "wait" those applied
	 * for but not yet listed, "list" those listed.
	 */
	private static String newStocks(Market m, String type) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long today = m.now() / DAY * DAY;
		List<String> rows = new ArrayList<>();
		for (String s : m.symbols()) {
			long apply = today + ((s.hashCode() & 0xf) - 10) * DAY;
			String kind = apply >= today ? "apply" : apply + 5 * DAY > today ? "wait" : "list";
			if (!kind.equals(type) || !"ag".equals(m.types.get(s)) || apply > today + 2 * DAY) {
				continue;
			}
			int price = m.preClose(s) * 7 / 10;
			long volume = 10_000_000L + (s.hashCode() & 0xfff) * 10_000L;
			rows.add("[\"" + s + "\",\"" + m.names.get(s) + "\",\"" + (s.startsWith("sh") ? "沪市主板" : "深市主板") + "\",\""
					+ LocalServer.money(price) + "\",\"" + (s.startsWith("sh") ? "780" : "00") + s.substring(s.startsWith("sh") ? 5 : 4)
					+ "\",\"" + volume + "\",\"" + volume * 3 / 10 + "\",\"" + number(value(m, s, "hsl", 1) * 10)
					+ "\",\"" + number(price / 1000.0 / 0.5) + "\",\"" + volume / 1000 + "\",\"" + volume / 1000 * price / 1000 + "\",\""
					+ day.format(new Date(apply)) + "\",\"" + day.format(new Date(apply + DAY)) + "\",\""
					+ day.format(new Date(apply + 2 * DAY)) + "\",\"" + day.format(new Date(apply + 5 * DAY)) + "\"]");
		}
		return "{\"error_code\":0,\"error\":\"\",\"cur_date\":\"" + day.format(new Date(m.now())) + "\",\"data\":[" + String.join(",", rows) + "]}";
	}

	/** "[symbol, price, change percent" of a rank row */
	private static String quote(Market m, String s) {
		return "[\"" + s + "\"," + LocalServer.money(m.price(s)) + "," + number(m.changeRatio(s) / 1000.0);
	}

	private static double percent(int price, int base) {
		return base == 0 ? 0 : Math.round((price - base) * 10000.0 / base) / 100.0;
	}

	private static String number(double v) {
		return v == Math.rint(v) ? Long.toString((long) v) : String.format(Locale.ROOT, "%.2f", v);
	}

	private static String json(String key, List<String> rows) {
		return "{\"error_code\":0,\"error\":\"\",\"" + key + "\":[" + String.join(",", rows) + "]}";
	}

	private static List<String> page(List<String> rows, Map<String, String> p) {
		int count = p.containsKey("count") ? Math.max(1, LocalServer.num(p.get("count"))) : 20;
		int from = Math.min(rows.size(), LocalServer.num(p.get("pg_num")) * count);
		return rows.subList(from, Math.min(rows.size(), from + count));
	}
}
