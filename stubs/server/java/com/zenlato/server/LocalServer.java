/*
 * Stand-in for the app's own back end, which can't be had: a small working server on this machine.
 * HTTP on :8000 (the paths of com.zenlato.e.request.ApiPaths, single-line "code~payload" or JSON
 * bodies, a sessionid cookie), the binary quote socket on :8090 (QuoteSocket) and the line-based
 * message socket (MessageSocket). It listens on one loopback address only (127.0.0.1 unless told
 * another); the app reaches it through its manual server setting (SYSTEM_SETTING
 * server_manual_setting / server_manual_url = that address).
 * Run alone: mvn -q test-compile exec:java (see README); tests start it in-process with start().
 */
package com.zenlato.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LocalServer {
	public static final int HTTP_PORT = 8000;
	public static final int QUOTE_PORT = 8090;
	public static final int MESSAGE_PORT = 50010;

	final Market market;
	final Accounts accounts;
	HttpServer http;
	InetAddress address;
	private QuoteSocket quotes;
	private MessageSocket messages;
	private String announcement;

	/** the numbers the app shows and dials: phones to top up, for service and for registering by SMS; QQ numbers */
	static final String[] CHARGE_PHONES = {"4008000001", "4008000002"};
	static final String[] SERVICE_PHONES = {"4008000003"};
	static final String[] REG_PHONES = {"10690000001"};
	static final String[] CHARGE_QQS = {"800000001"};
	static final String[] SERVICE_QQS = {"800000002", "800000003"};

	public LocalServer(Path stockList) throws IOException {
		market = new Market(stockList);
		accounts = new Accounts(market);
	}

	/** the shipped stock list of the app, relative to the project root */
	public static Path defaultStockList() {
		return Paths.get("src/main/res/raw/stock_list.txt");
	}

	public static LocalServer start() throws IOException {
		return start("127.0.0.1");
	}

	/** on another loopback address (127.x.x.x), so that several test runs can share one machine */
	public static LocalServer start(String host) throws IOException {
		LocalServer server = new LocalServer(defaultStockList());
		server.listen(InetAddress.getByName(host));
		return server;
	}

	public void listen(InetAddress local) throws IOException {
		address = local;
		http = HttpServer.create(new InetSocketAddress(local, HTTP_PORT), 50);
		http.createContext("/", this::handle);
		http.start();
		quotes = new QuoteSocket(market, new InetSocketAddress(local, QUOTE_PORT));
		messages = new MessageSocket(this, new InetSocketAddress(local, MESSAGE_PORT));
	}

	public void stop() {
		http.stop(0);
		quotes.close();
		messages.close();
	}

	/** publishes a newer version of this app in the server's app table: check_update offers it */
	public void publishVersion(String version) {
		area(SettingsArea.class).publish("com.zenlato.simustock", version);
	}

	/** the announcement gm/start shows at the app's start (none by default) */
	public void publishAnnouncement(String text) {
		announcement = text;
	}

	/** moves the server's clock, e.g. a day on so that T+1 shares become sellable */
	public void advanceClock(long millis) {
		market.clockOffset += millis;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("local server on 127.0.0.1: http " + HTTP_PORT + ", quotes " + QUOTE_PORT + ", messages " + MESSAGE_PORT);
	}

	/** the parameters of the query string and of a form body */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		parse(query, p);
		if ("POST".equals(ex.getRequestMethod())) {
			InputStream in = ex.getRequestBody();
			parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static String session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				part = part.trim();
				if (part.toLowerCase(Locale.ROOT).startsWith("sessionid=")) {
					return part.substring("sessionid=".length());
				}
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String raw = ex.getRequestURI().toString().replaceFirst("^/+", ""); // HelpUrls' "//static/..." reads as a host
		if (raw.startsWith(HELP)) {
			help(ex, raw.substring(HELP.length()).replaceFirst("[?#].*", ""));
			return;
		}
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> p = params(ex);
		Reply reply = new Reply();
		synchronized (accounts) {
			Accounts.User user = accounts.bySession(session(ex));
			if (user != null) {
				accounts.match(user);
			}
			reply.body = route(path, p, user, reply);
		}
		byte[] body = reply.body.replace("\n", "\\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
		ex.getResponseHeaders().add("Cache-Control", "no-store");
		if (reply.session != null) {
			ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + reply.session + "; Path=/");
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static final String HELP = "static/help/";

	/** the help pages that ship with the server (stubs/server/help), as plain HTML */
	private static void help(HttpExchange ex, String name) throws IOException {
		Path dir = Paths.get("stubs/server/help");
		Path file = dir.resolve(name).normalize();
		byte[] body = file.startsWith(dir) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	static final class Reply {
		String body;
		String session;
	}

	private static final String NOT_LOGGED_IN = "1~请先登录";

	String route(String path, Map<String, String> p, Accounts.User user, Reply reply) {
		switch (path) {
		case "servers":
		case "new_servers": { // this server serves the distribution, the quote socket and HTTP alike
			String here = address.getHostAddress();
			return "0~" + here + "|" + here + "|" + here;
		}
		case "gm/get_init_data":
			return "{\"error_code\":0,\"error\":\"\",\"phone\":{\"charge\":" + json(CHARGE_PHONES) + ",\"service\":"
					+ json(SERVICE_PHONES) + ",\"reg\":" + json(REG_PHONES) + "},\"qq\":{\"charge\":" + json(CHARGE_QQS)
					+ ",\"service\":" + json(SERVICE_QQS) + "},\"limit\":{\"group\":10,\"stock\":50,\"tech_alarm\":10,"
					+ "\"price_alarm\":10,\"qt_fresh\":5,\"tech_param_change\":10},\"contact\":{\"charge\":\"\"},"
					+ "\"simu_start_adv\":{\"url\":\"\",\"title\":\"\",\"time\":0},\"k\":{\"l\":\"\"}}";
		case "check_update":
			return area(SettingsArea.class).checkUpdate(this, p.get("pname"), p.get("pver"));
		case "get_stock_list":
			return stockListDiff(p.get("client_date"));
		case "get_hot_stock":
			return hotStocks(num(p.get("pg_num")), Math.max(1, num(p.get("count"))));
		case "gm/start":
			return announcement == null ? "0~" : "20~" + announcement;
		case "devinfo":
			return "0~";
		case "login":
			return login(p.get("user"), p.get("pass"), reply);
		case "reg":
			return register(p.get("user"), p.get("pass"), p.get("mail"), reply);
		case "forgot_pass": {
			Accounts.User u = accounts.users.get(p.get("uname"));
			if (u == null || u.mail == null || !u.mail.equalsIgnoreCase(p.get("mail"))) {
				return "2~用户名和邮箱不匹配";
			}
			return "0~密码重置邮件已发送到" + u.mail;
		}
		case "chg_pass": {
			Accounts.User u = accounts.users.get(p.get("user"));
			if (u == null || !u.pass.equals(p.get("op"))) {
				return "2~原密码不正确";
			}
			u.pass = p.get("np");
			return "0~密码修改成功";
		}
		case "login_partner":
			return AccountArea.loginPartner(this, p, reply);
		case "gm/get_user_info":
			if (user == null) {
				return "{\"error_code\":1,\"error\":\"请先登录\"}";
			}
			long[] daren = ShopArea.wallet(this, user.name).effects.get("tracedaren"); // the 追踪达人 card in use
			if (daren != null && daren[1] < market.now()) {
				daren = null;
			}
			return "{\"error_code\":0,\"error\":\"\",\"mobile\":\"" + AccountArea.mobile(user) + "\",\"uname\":\"" + user.name + "\",\"date_joined\":\""
					+ user.joined + "\",\"is_trace\":" + (daren != null) + ",\"trace_expire_time\":\""
					+ (daren == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(daren[1]))) + "\"}";
		}
		for (Area area : areas) {
			String body = area.route(this, path, p, user);
			if (body != null) {
				return body;
			}
		}
		if (user == null) {
			return NOT_LOGGED_IN;
		}
		return trading(path, p, user);
	}

	/** the endpoints of one part of the app; answers null for a path it doesn't serve */
	interface Area {
		String route(LocalServer server, String path, Map<String, String> p, Accounts.User user);
	}

	/** each part of the app keeps its endpoints and state in its own class, fresh with each server */
	final Area[] areas = {
		new QuoteArea(),
		new MarketArea(),
		new TradingArea(),
		new MessageArea(),
		new SettingsArea(),
		new SocialArea(),
		new GameArea(),
		new ShopArea(),
		new AccountArea(),
		new WatchlistArea(),
	};

	/** this server's area of that class */
	<T extends Area> T area(Class<T> type) {
		for (Area a : areas) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		throw new IllegalArgumentException(type.getName());
	}

	private String trading(String path, Map<String, String> p, Accounts.User user) {
		Accounts.User target = accounts.users.getOrDefault(p.get("uname"), user);
		switch (path) {
		case "user_money":
			return "0~" + money(target.cash) + "_" + money(target.cash - target.frozen);
		case "add_order":
		case "gm/add_order": {
			String error = accounts.place(user, p.get("symbol"), p.getOrDefault("direction", "B").charAt(0),
					!"S".equals(p.get("price_method")), Math.round(dbl(p.get("price")) * 1000), num(p.get("volume")));
			return error == null ? "0~委托已提交" : "2~" + error;
		}
		case "gm/get_user_stock_num": {
			String s = p.get("symbol");
			int held = accounts.held(target, s);
			return held == 0 ? "0~" : "0~" + accounts.sellable(target, s) + "_" + held;
		}
		case "get_sellables": {
			List<String> rows = new ArrayList<>();
			for (String s : target.lots.keySet()) {
				int n = accounts.sellable(target, s);
				if (n > 0) {
					rows.add(s + "_" + money(accounts.averageCost(target, s)) + "_" + n);
				}
			}
			return "0~" + String.join("|", rows);
		}
		case "get_cancellables": {
			List<String> rows = new ArrayList<>();
			for (Accounts.Order o : target.orders) {
				if (o.status == 'N') {
					rows.add(o.id + "_" + o.symbol + "_" + market.names.get(o.symbol) + "_" + money(o.price) + "_"
							+ o.direction + "_" + o.volume + "_" + o.time);
				}
			}
			return "0~" + String.join("|", rows);
		}
		case "cancel_order":
			return accounts.cancel(user, num(p.get("oid"))) ? "0~撤单成功" : "2~该委托不能撤销";
		case "get_orders": {
			List<String> rows = new ArrayList<>();
			for (int i = target.orders.size() - 1; i >= 0; i--) {
				Accounts.Order o = target.orders.get(i);
				rows.add(o.id + "_" + o.symbol + "_" + market.names.get(o.symbol) + "_" + money(o.price) + "_"
						+ o.direction + "_" + o.volume + "_" + o.time + "_" + o.status);
			}
			return "0~" + page(rows, p);
		}
		case "get_exchanges": {
			List<String> rows = new ArrayList<>();
			for (int i = target.fills.size() - 1; i >= 0; i--) {
				Accounts.Fill f = target.fills.get(i);
				if (p.get("symbol") == null || p.get("symbol").equals(f.symbol)) {
					rows.add(f.symbol + "_" + f.volume + "_" + f.direction + "_" + money(f.price) + "_" + f.time);
				}
			}
			return "0~" + page(rows, p);
		}
		case "sum_request":
			return sumRequest(p.get("param"), user);
		case "user_rank":
			return "0~" + rank(target);
		}
		return "2~未知的请求: " + path;
	}

	private String login(String name, String pass, Reply reply) {
		Accounts.User u = name == null ? null : accounts.users.get(name);
		if (u == null || !u.pass.equals(pass)) {
			return "2~用户名或密码错误";
		}
		reply.session = accounts.newSession(u);
		return "0~登录成功";
	}

	private String register(String name, String pass, String mail, Reply reply) {
		if (name == null || name.isEmpty() || pass == null || pass.isEmpty()) {
			return "2~用户名和密码不能为空";
		}
		if (accounts.users.containsKey(name)) {
			return "2~该用户名已被注册";
		}
		Accounts.User u = new Accounts.User();
		u.name = name;
		u.pass = pass;
		u.mail = mail;
		u.joined = accounts.time();
		accounts.users.put(name, u);
		reply.session = accounts.newSession(u);
		return "0~注册成功";
	}

	/** the stocks the client lacks: all are listed since the first day, so a known list gets no lines */
	private String stockListDiff(String clientDate) {
		StringBuilder sh = new StringBuilder();
		StringBuilder sz = new StringBuilder();
		if (clientDate == null || clientDate.isEmpty()) {
			for (Map.Entry<String, String> e : market.names.entrySet()) {
				StringBuilder b = e.getKey().startsWith("sh") ? sh : sz;
				b.append("+ ").append(e.getKey()).append('_').append(e.getValue()).append('_').append(market.types.get(e.getKey())).append('\n');
			}
		}
		return "0~{\"server_date\":\"" + accounts.day() + "\",\"sh_list_diff\":\"" + sh
				+ "\",\"sz_list_diff\":\"" + sz + "\",\"pl_list_diff\":\"\"}";
	}

	/** the stocks with the largest moves today */
	private String hotStocks(int pageNum, int count) {
		List<String> symbols = market.symbols();
		symbols.sort((a, b) -> Math.abs(market.changeRatio(b)) - Math.abs(market.changeRatio(a)));
		StringBuilder b = new StringBuilder("0~[");
		for (int i = pageNum * count; i < Math.min(symbols.size(), (pageNum + 1) * count); i++) {
			b.append(i > pageNum * count ? "," : "").append("[\"").append(symbols.get(i)).append("\",").append(Math.abs(market.changeRatio(symbols.get(i)))).append(']');
		}
		return b.append(']').toString();
	}

	private String sumRequest(String param, Accounts.User user) {
		if (param == null) {
			return "2~缺少参数";
		}
		Accounts.User u = user;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"uname\"\\s*:\\s*\"([^\"]*)\"").matcher(param);
		if (m.find() && accounts.users.containsKey(m.group(1))) {
			u = accounts.users.get(m.group(1));
		}
		List<String> rows = new ArrayList<>();
		for (String s : u.lots.keySet()) {
			rows.add(s + "_" + money(accounts.averageCost(u, s)) + "_" + accounts.held(u, s) + "_" + accounts.sellable(u, s));
		}
		return "0~user_money=0~" + money(u.cash) + "_" + money(u.cash - u.frozen) + "#hold_position=0~" + String.join("|", rows);
	}

	/** total return in percent, and the share of users with a lower return */
	private String rank(Accounts.User u) {
		long mine = accounts.assets(u);
		int below = 0;
		for (Accounts.User other : accounts.users.values()) {
			if (accounts.assets(other) < mine) {
				below++;
			}
		}
		double ret = (mine - Accounts.START_CASH) * 100.0 / Accounts.START_CASH;
		double beat = accounts.users.size() <= 1 ? 0 : below * 100.0 / (accounts.users.size() - 1);
		return String.format(Locale.ROOT, "%.2f_%.2f|%.2f_%.2f", ret, beat, ret, beat);
	}

	static String json(String[] values) {
		return "[\"" + String.join("\",\"", values) + "\"]";
	}

	static String page(List<String> rows, Map<String, String> p) {
		int count = p.containsKey("count") ? Math.max(1, num(p.get("count"))) : 20;
		int from = Math.min(rows.size(), num(p.get("pg_num")) * count);
		return String.join("|", rows.subList(from, Math.min(rows.size(), from + count)));
	}

	static String money(long thousandths) {
		return String.format(Locale.ROOT, "%.2f", thousandths / 1000.0);
	}

	static int num(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double dbl(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
