/*
 * Stand-in for the app's quote back end: the stock list the app ships, with prices that move by a
 * seeded rule (each stock has a base price from its symbol; the price follows a slow wave of the
 * clock), so that every request sees a consistent, changing market.
 */
package com.zenlato.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Market {
	/** symbol (e.g. sh600000) to name, in the order of the shipped list */
	final Map<String, String> names = new LinkedHashMap<>();
	/** symbol to stock type (ag, zs ...) */
	final Map<String, String> types = new LinkedHashMap<>();
	private final Map<String, Integer> basePrices = new LinkedHashMap<>();
	/** offset added to the clock, so that tests can move the market to another day */
	long clockOffset;

	Market(Path stockList) throws java.io.IOException {
		String all = new String(Files.readAllBytes(stockList), StandardCharsets.UTF_8).trim();
		for (String entry : all.split(",")) {
			String[] t = entry.trim().split("_");
			if (t.length >= 2 && t[0].length() == 8) {
				names.put(t[0], t[1]);
				types.put(t[0], t.length > 2 ? t[2] : "ag");
				basePrices.put(t[0], 3000 + new Random(t[0].hashCode()).nextInt(60000));
			}
		}
	}

	long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	boolean has(String symbol) {
		return names.containsKey(symbol);
	}

	List<String> symbols() {
		return new ArrayList<>(names.keySet());
	}

	/** price x 1000 at a time in milliseconds */
	int priceAt(String symbol, long millis) {
		Integer base = basePrices.get(symbol);
		if (base == null) {
			return 0;
		}
		double phase = (symbol.hashCode() & 0xffff) / 1000.0;
		double wave = Math.sin(millis / 3_600_000.0 + phase) * 0.06 + Math.sin(millis / 600_000.0 + phase * 3) * 0.01;
		return (int) Math.round(base * (1 + wave) / 10.0) * 10;
	}

	int price(String symbol) {
		return priceAt(symbol, now());
	}

	/** the price at the start of today: the previous close */
	int preClose(String symbol) {
		long day = 86_400_000L;
		return priceAt(symbol, now() / day * day);
	}

	int open(String symbol) {
		return priceAt(symbol, now() / 86_400_000L * 86_400_000L + 3_600_000L);
	}

	int high(String symbol) {
		return Math.max(Math.max(price(symbol), preClose(symbol)), open(symbol));
	}

	int low(String symbol) {
		return Math.min(Math.min(price(symbol), preClose(symbol)), open(symbol));
	}

	/** shares traded so far today, growing with the clock */
	int volume(String symbol) {
		return (int) ((now() / 1000 % 86_400) * 37 + (symbol.hashCode() & 0xfff) * 100);
	}

	/** change ratio in 1/100000 of the previous close */
	int changeRatio(String symbol) {
		int pre = preClose(symbol);
		return pre == 0 ? 0 : (int) ((price(symbol) - pre) * 100_000L / pre);
	}
}
