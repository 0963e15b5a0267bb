/*
 * The settings' part of the local server: the related apps it hosts (get_all_app3, get_app_detail, and
 * the APK files under apps/), the broker accounts it opens (get_open_account: its own simulated
 * trading), the feedback it receives (feedback, kept by user name) and the users' alerts (add_alarm,
 * get_alarms, kept by user name).
 */
package com.zenlato.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsArea implements LocalServer.Area {

	/** the apps hosted here: id, package, version, name, description, minimum SDK (a version can be published) */
	private final String[][] apps = {
		{"1", "com.zenlato.simustock", "1.0", "星辰模拟炒股", "模拟炒股：行情、自选股、模拟交易、牛人排行", "4"},
		{"2", "com.ngb.stock", "1.0", "股票行情", "沪深股票行情、自选股", "4"},
		{"3", "com.ngb.stock.hd", "1.0", "股票行情HD", "平板上的沪深股票行情", "7"},
	};
	/** the version of the list above, one up with each published version; a client holding it gets "latest" */
	private int listVersion = 1;

	private final Map<String, List<String>> feedback = new LinkedHashMap<>();
	private final Map<String, List<String>> alarms = new LinkedHashMap<>();

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		switch (path) {
		case "get_all_app3":
			if (String.valueOf(listVersion).equals(p.get("list_version"))) {
				return "0~latest";
			}
			List<String> rows = new ArrayList<>();
			for (String[] a : apps) {
				rows.add(a[0] + "^" + a[1] + "^" + apkUrl(server, a[1]) + "^" + enc(a[2]) + "^" + enc("v" + a[2]) + "^" + a[3]
						+ "^" + a[4] + "^" + apk(a).length() + "B^" + a[5]);
			}
			return "0~" + listVersion + "~" + String.join("|", rows);
		case "get_app_detail":
			for (String[] a : apps) {
				if (a[1].equals(p.get("package_name"))) {
					String installed = p.get("version");
					return "0~<b>" + a[3] + " v" + a[2] + "</b><br/>" + a[4] + "<br/>"
							+ ("0".equals(installed) || installed == null ? "未安装" : "已安装 v" + installed);
				}
			}
			return "2~没有这个应用";
		case "get_open_account":
			// the one broker here is the server's own simulated trading, traded in this app (its trading URL and package)
			return "{\"error_code\":0,\"error\":\"\",\"data\":[[\"模拟交易\",\"初始资金" + LocalServer.money(Accounts.START_CASH)
					+ "元\",\"\",\"" + apkUrl(server, apps[0][1]) + "\",\"" + apkUrl(server, apps[0][1]) + "\",\"simu\",\"\",\"\",\"\",\"\",\""
					+ apps[0][1] + "\",\"" + apps[0][1] + "\",\"\",\"0\"]]}";
		case "feedback": {
			String text = p.getOrDefault("feedback", "").trim();
			if (text.isEmpty()) {
				return "2~反馈意见不能为空";
			}
			List<String> mine = feedback.computeIfAbsent(p.getOrDefault("uname", "feedback"), k -> new ArrayList<>());
			mine.add(p.get("source") + "|" + p.get("version") + "|" + p.get("contact") + "|" + text);
			return "0~感谢您的反馈（第" + mine.size() + "条），我们会尽快处理！";
		}
		case "add_alarm":
		case "get_alarms": {
			if (user == null) {
				return "1~请先登录";
			}
			List<String> mine = alarms.computeIfAbsent(user.name, k -> new ArrayList<>());
			if (path.equals("add_alarm")) {
				String symbol = p.get("symbol");
				if (!server.market.has(symbol)) {
					return "2~没有这只股票";
				}
				mine.add(server.market.names.get(symbol) + "(" + symbol + ") 价格到达" + LocalServer.money(
						Math.round(LocalServer.dbl(p.get("price")) * 1000)) + "元");
				return "0~提醒已添加";
			}
			StringBuilder b = new StringBuilder("0~[");
			for (String a : mine) {
				b.append(b.length() > 3 ? "," : "").append('"').append(a).append('"');
			}
			return b.append(']').toString();
		}
		}
		for (String[] a : apps) {
			if (path.equals("apps/" + a[1] + ".apk")) {
				return apk(a);
			}
		}
		return null;
	}

	/** "version|url" when the table holds a newer version of the asking app, then "~" and the other apps as package^version */
	String checkUpdate(LocalServer server, String pname, String pver) {
		String update = "";
		List<String> others = new ArrayList<>();
		for (String[] a : apps) {
			if (!a[1].equals(pname)) {
				others.add(a[1] + "^" + a[2]);
			} else if (newer(a[2], pver)) {
				update = a[2] + "|" + apkUrl(server, a[1]);
			}
		}
		return "0~" + update + "~" + String.join("|", others);
	}

	void publish(String pkg, String version) {
		for (String[] a : apps) {
			if (a[1].equals(pkg)) {
				a[2] = version;
				listVersion++;
			}
		}
	}

	/** whether version a is above b, compared part by part as numbers */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = LocalServer.num(i < x.length ? x[i] : "0") - LocalServer.num(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static String apkUrl(LocalServer server, String pkg) {
		return "http://" + server.address.getHostAddress() + ":" + LocalServer.HTTP_PORT + "/apps/" + pkg + ".apk";
	}

	/** the package file served for an app (a stand-in: its manifest line only) */
	private static String apk(String[] app) {
		return "package=" + app[1] + " versionName=" + app[2];
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
