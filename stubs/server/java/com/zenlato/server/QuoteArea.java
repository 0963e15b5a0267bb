/*
 * The quote page's endpoints: a stock's news (written by the server from the market: a daily report
 * of the stock and one of its market), the article text, the company data page, the scrolling
 * headlines of the minute chart, and who traded the stock (the users' fills).
 */
package com.zenlato.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class QuoteArea implements LocalServer.Area {
	static final class Article {
		int id;
		String symbol;
		String type;
		String day;
		String title;
		String time;
		String body;
	}

	private final List<Article> articles = new ArrayList<>();

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		Market m = server.market;
		String page = page(server);
		String symbol = p.get("symbol");
		switch (path) {
		case "stock_info_list": {
			List<String> rows = new ArrayList<>();
			for (Article a : news(m, symbol)) {
				if ("zh".equals(p.get("type")) || a.type.equals(p.get("type"))) {
					rows.add(a.title + "^" + a.day + "^" + page + a.id + "^" + a.time);
				}
			}
			int count = Math.max(1, LocalServer.num(p.getOrDefault("count", "20")));
			int from = Math.min(rows.size(), LocalServer.num(p.get("pg_num")) * count);
			return "0~" + String.join("|", rows.subList(from, Math.min(rows.size(), from + count)));
		}
		case "stock_info_content2": {
			Article a = article(LocalServer.num(p.get("aid")));
			if (a == null) {
				return "{\"error_code\":2,\"error\":\"该资讯不存在\"}";
			}
			List<String> related = new ArrayList<>();
			for (Article r : news(m, a.symbol)) {
				if (r != a) {
					related.add("[\"" + r.title + "\",\"" + page + r.id + "\"]");
				}
			}
			return "{\"error_code\":0,\"error\":\"\",\"content\":\"" + page + a.id + "\",\"stocks\":[\"" + a.symbol
					+ "\"],\"rel_news\":[" + String.join(",", related) + "]}";
		}
		case "stock_info_page": {
			Article a = article(LocalServer.num(p.get("aid")));
			return a == null ? "该资讯不存在" : a.title + "  " + a.day + " " + a.time + "  " + a.body;
		}
		case "com_base_info":
			if (symbol == null || !m.has(symbol)) {
				return "没有这只股票";
			}
			return m.names.get(symbol) + "（" + symbol.substring(2) + "）  上市地：" + exchange(symbol) + "  昨收："
					+ LocalServer.money(m.preClose(symbol)) + "  今开：" + LocalServer.money(m.open(symbol)) + "  最高："
					+ LocalServer.money(m.high(symbol)) + "  最低：" + LocalServer.money(m.low(symbol)) + "  成交量："
					+ m.volume(symbol) / 100 + "手";
		case "stock_scroll_info": {
			List<String> items = new ArrayList<>();
			for (Article a : news(m, symbol)) {
				items.add("[\"" + a.title + "\",\"" + page + a.id + "\"]");
			}
			return "{\"error_code\":0,\"scroll_info\":[" + String.join(",", items) + "]}";
		}
		case "get_stock_exchanges": {
			List<Accounts.Fill> fills = new ArrayList<>();
			List<String> names = new ArrayList<>();
			for (Accounts.User u : server.accounts.users.values()) {
				for (Accounts.Fill f : u.fills) {
					if (f.symbol.equals(symbol)) {
						fills.add(f);
						names.add(u.name);
					}
				}
			}
			List<String> rows = new ArrayList<>();
			for (int i = 0; i < fills.size(); i++) {
				Accounts.Fill f = fills.get(i);
				// every user stands at level 1 here: no level is kept
				rows.add(names.get(i) + "^1^" + LocalServer.money(f.price) + "^" + f.volume + "^" + f.time + "^" + f.direction);
			}
			rows.sort((a, b) -> b.split("\\^")[4].compareTo(a.split("\\^")[4]));
			int count = Math.max(1, LocalServer.num(p.getOrDefault("count", "20")));
			int from = Math.min(rows.size(), LocalServer.num(p.get("pg_num")) * count);
			return "0~" + String.join("|", rows.subList(from, Math.min(rows.size(), from + count)));
		}
		}
		return null;
	}

	private static String page(LocalServer server) {
		return "http://" + server.http.getAddress().getHostString() + ":" + LocalServer.HTTP_PORT + "/stock_info_page?aid=";
	}

	/** the page of the stock's newest report */
	String latestPage(LocalServer server, String symbol) {
		for (Article a : news(server.market, symbol)) {
			if (a.type.equals("xw")) {
				return page(server) + a.id;
			}
		}
		return "";
	}

	private Article article(int id) {
		for (Article a : articles) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private static String exchange(String symbol) {
		return symbol.startsWith("sh") ? "上海证券交易所" : "深圳证券交易所";
	}

	/** the stock's articles, newest first; today's reports are written on the first request of the day */
	private List<Article> news(Market m, String symbol) {
		List<Article> list = new ArrayList<>();
		if (symbol == null || !m.has(symbol)) {
			return list;
		}
		Date now = new Date(m.now());
		String day = new SimpleDateFormat("yyyy-MM-dd").format(now);
		boolean written = false;
		for (Article a : articles) {
			written |= a.symbol.equals(symbol) && a.day.equals(day);
		}
		if (!written) {
			String name = m.names.get(symbol);
			double change = m.changeRatio(symbol) / 1000.0;
			add(symbol, "xw", day, now, String.format(Locale.ROOT, "%s（%s）报%s元，%s%.2f%%", name, symbol.substring(2),
					LocalServer.money(m.price(symbol)), change >= 0 ? "涨" : "跌", Math.abs(change)),
					"开盘" + LocalServer.money(m.open(symbol)) + "元，最高" + LocalServer.money(m.high(symbol)) + "元，最低"
							+ LocalServer.money(m.low(symbol)) + "元，成交" + m.volume(symbol) / 100 + "手。");
			int up = 0;
			int down = 0;
			for (String s : m.symbols()) {
				if (s.startsWith(symbol.substring(0, 2))) {
					up += m.changeRatio(s) > 0 ? 1 : 0;
					down += m.changeRatio(s) < 0 ? 1 : 0;
				}
			}
			add(symbol, "hy", day, now, exchange(symbol) + "个股" + up + "家上涨，" + down + "家下跌",
					name + "所在市场今日上涨" + up + "家，下跌" + down + "家。");
		}
		for (int i = articles.size() - 1; i >= 0; i--) {
			if (articles.get(i).symbol.equals(symbol)) {
				list.add(articles.get(i));
			}
		}
		return list;
	}

	private void add(String symbol, String type, String day, Date now, String title, String body) {
		Article a = new Article();
		a.id = articles.size() + 1;
		a.symbol = symbol;
		a.type = type;
		a.day = day;
		a.time = new SimpleDateFormat("HH:mm").format(now);
		a.title = title;
		a.body = body;
		articles.add(a);
	}
}
