/*
 * Stand-in for the app's user and trading back end: users with MD5 passwords and session cookies,
 * simulated accounts that start with 1,000,000 cash, orders that fill at the latest or a given price,
 * holdings whose shares bought today can't be sold until the next day (T+1), and open orders that can
 * be cancelled.
 */
package com.zenlato.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {
	static final long START_CASH = 1_000_000_000L; // in 1/1000 yuan, like the quote prices

	static final class Lot {
		final String day;
		int volume;
		final long cost; // price x 1000

		Lot(String day, int volume, long cost) {
			this.day = day;
			this.volume = volume;
			this.cost = cost;
		}
	}

	static final class Order {
		int id;
		String symbol;
		char direction;
		long price;
		int volume;
		String time;
		char status = 'N'; // N pending, Y filled, C cancelled
		boolean atLatest;
	}

	static final class Fill {
		String symbol;
		char direction;
		long price;
		int volume;
		String time;
	}

	static final class User {
		String name;
		String pass;
		String mail;
		String joined;
		long cash = START_CASH;
		long frozen;
		final Map<String, List<Lot>> lots = new LinkedHashMap<>();
		final List<Order> orders = new ArrayList<>();
		final List<Fill> fills = new ArrayList<>();
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new LinkedHashMap<>();
	private final Market market;
	private int nextOrderId = 1;

	Accounts(Market market) {
		this.market = market;
	}

	String day() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(market.now()));
	}

	String time() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(market.now()));
	}

	String newSession(User user) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, user.name);
		return id;
	}

	User bySession(String session) {
		String name = session == null ? null : sessions.get(session);
		return name == null ? null : users.get(name);
	}

	int held(User u, String symbol) {
		int n = 0;
		for (Lot l : u.lots.getOrDefault(symbol, List.of())) {
			n += l.volume;
		}
		return n;
	}

	/** shares that may be sold now: those bought before today, less those in open sell orders */
	int sellable(User u, String symbol) {
		int n = 0;
		String today = day();
		for (Lot l : u.lots.getOrDefault(symbol, List.of())) {
			if (l.day.compareTo(today) < 0) {
				n += l.volume;
			}
		}
		for (Order o : u.orders) {
			if (o.status == 'N' && o.direction == 'S' && o.symbol.equals(symbol)) {
				n -= o.volume;
			}
		}
		return Math.max(n, 0);
	}

	long averageCost(User u, String symbol) {
		long cost = 0;
		int n = 0;
		for (Lot l : u.lots.getOrDefault(symbol, List.of())) {
			cost += l.cost * l.volume;
			n += l.volume;
		}
		return n == 0 ? 0 : cost / n;
	}

	/** places an order; returns null when accepted, else the reason */
	String place(User u, String symbol, char direction, boolean atLatest, long price, int volume) {
		if (!market.has(symbol)) {
			return "没有这只股票";
		}
		if (volume <= 0 || (direction == 'B' && volume % 100 != 0)) {
			return "委托数量不正确";
		}
		long latest = market.price(symbol);
		if (atLatest) {
			price = latest;
		}
		if (price <= 0) {
			return "委托价格不正确";
		}
		if (direction == 'B') {
			long amount = price * volume;
			if (amount > u.cash - u.frozen) {
				return "可用资金不足";
			}
			u.frozen += amount;
		} else if (volume > sellable(u, symbol)) {
			return "可卖数量不足";
		}
		Order o = new Order();
		o.id = nextOrderId++;
		o.symbol = symbol;
		o.direction = direction;
		o.price = price;
		o.volume = volume;
		o.time = time();
		o.atLatest = atLatest;
		u.orders.add(o);
		match(u);
		return null;
	}

	/** fills the open orders whose price the market has reached */
	void match(User u) {
		for (Order o : u.orders) {
			if (o.status != 'N') {
				continue;
			}
			long latest = market.price(o.symbol);
			boolean reached = o.atLatest || (o.direction == 'B' ? latest <= o.price : latest >= o.price);
			if (!reached) {
				continue;
			}
			long fillPrice = o.atLatest ? o.price : latest;
			if (o.direction == 'B') {
				u.frozen -= o.price * o.volume;
				u.cash -= fillPrice * o.volume;
				u.lots.computeIfAbsent(o.symbol, k -> new ArrayList<>()).add(new Lot(day(), o.volume, fillPrice));
			} else {
				u.cash += fillPrice * o.volume;
				int left = o.volume;
				List<Lot> lots = u.lots.get(o.symbol);
				for (Lot l : lots) {
					int take = Math.min(left, l.volume);
					l.volume -= take;
					left -= take;
				}
				lots.removeIf(l -> l.volume == 0);
				if (lots.isEmpty()) {
					u.lots.remove(o.symbol);
				}
			}
			o.status = 'Y';
			Fill f = new Fill();
			f.symbol = o.symbol;
			f.direction = o.direction;
			f.price = fillPrice;
			f.volume = o.volume;
			f.time = time();
			u.fills.add(f);
		}
	}

	boolean cancel(User u, int orderId) {
		for (Order o : u.orders) {
			if (o.id == orderId && o.status == 'N') {
				o.status = 'C';
				if (o.direction == 'B') {
					u.frozen -= o.price * o.volume;
				}
				return true;
			}
		}
		return false;
	}

	long marketValue(User u) {
		long v = 0;
		for (String s : u.lots.keySet()) {
			v += market.price(s) * (long) held(u, s);
		}
		return v;
	}

	/** total assets (cash + market value) in 1/1000 yuan */
	long assets(User u) {
		match(u);
		return u.cash + marketValue(u);
	}
}
