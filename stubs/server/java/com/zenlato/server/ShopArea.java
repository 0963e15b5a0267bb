/*
 * Stand-in for the shop part of the app's back end: each user's ingots (元宝), gold beans (金豆) and
 * score, the prop types on sale, the props a user owns and the effects of those in use (VIP, trace,
 * speed-up), the avatar and the invite code. Buying takes the price off; using a prop applies its effect
 * and counts it down. Top-up never credits anything: the payment stand-ins answer unpaid.
 */
package com.zenlato.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopArea implements LocalServer.Area {

	/** key, name, price in ingots, perm type, payable with beans, effect: beans or days */
	private static final Object[][] TYPES = {
			{"goldBeanLow", "初级金豆卡", 1, "bean", "N", 100}, {"goldBeanMed", "中级金豆卡", 5, "bean", "N", 500},
			{"goldBeanHigh", "高级金豆卡", 10, "bean", "N", 1000}, {"goldBeanTop", "极品金豆卡", 50, "bean", "N", 5000},
			{"vipMonth", "VIP月卡", 10, "vip", "Y", 30}, {"vipQuarter", "VIP季卡", 25, "vip", "Y", 90},
			{"vipHalfYear", "VIP半年卡", 45, "vip", "Y", 180}, {"vipYear", "VIP年卡", 80, "vip", "Y", 365},
			{"traceMonth", "追踪达人月卡", 10, "tracedaren", "Y", 30}, {"traceQuarter", "追踪达人季卡", 25, "tracedaren", "Y", 90},
			{"traceHalfYear", "追踪达人半年卡", 45, "tracedaren", "Y", 180}, {"traceYear", "追踪达人年卡", 80, "tracedaren", "Y", 365},
			{"traceLow", "初级追踪卡", 2, "trace", "Y", 7}, {"traceMed", "中级追踪卡", 5, "trace", "Y", 30},
			{"traceHigh", "高级追踪卡", 12, "trace", "Y", 90}, {"traceTop", "极品追踪卡", 40, "trace", "Y", 365},
			{"ptSpeedUpLow", "初级加速卡", 2, "speedUp", "Y", 7}, {"ptSpeedUpMed", "中级加速卡", 5, "speedUp", "Y", 30},
			{"ptSpeedUpHigh", "高级加速卡", 12, "speedUp", "Y", 90}, {"ptSpeedUpTop", "极品加速卡", 40, "speedUp", "Y", 365},
			{"clear", "清零卡", 5, "clear", "Y", 0}, {"rename", "更名卡", 5, "rename", "Y", 0},
			{"avatar", "换像卡", 1, "avatar", "Y", 0}, {"syncStock", "同步卡", 1, "syncStock", "Y", 0}};
	/** top-up items: id, content, gift, price in yuan, ingots */
	private static final Object[][] TOP_UPS = {{1, "10元宝", "赠0元宝", 10, 10}, {2, "50元宝", "赠5元宝", 50, 55},
			{3, "100元宝", "赠15元宝", 100, 115}, {4, "500元宝", "赠100元宝", 500, 600}};
	private static final long DAY = 86_400_000L;

	static final class Prop {
		int id;
		String key;
		long expires;
	}

	static final class Wallet {
		int ingots;
		int beans = 1000; // the beans a new user is given
		int score = 200;
		String face = ""; // none chosen yet
		final List<Prop> props = new ArrayList<>();
		final Map<String, long[]> effects = new LinkedHashMap<>(); // perm type -> {type index, until}
	}

	private final Map<String, Wallet> wallets = new HashMap<>();
	private int nextPropId = 1;

	/** the user's wallet in this server's shop */
	static Wallet wallet(LocalServer server, String user) {
		return server.area(ShopArea.class).wallets.computeIfAbsent(user, k -> new Wallet());
	}

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		switch (path) {
		case "gm/top_up_list": {
			List<String> rows = new ArrayList<>();
			for (Object[] t : TOP_UPS) {
				rows.add(t[0] + "_" + t[1] + t[2] + "_" + t[3] + "_" + t[4]);
			}
			return "0~" + String.join("|", rows);
		}
		case "gm/get_all_prop_types":
		case "gm/get_prop_types": {
			List<String> rows = new ArrayList<>();
			for (Object[] t : TYPES) {
				rows.add(t[0] + "_" + t[1]);
			}
			return "0~" + String.join("|", rows);
		}
		case "gm/get_single_prop_type": {
			Object[] t = type(p.get("prop_type"));
			return t == null ? "2~没有这种道具" : "0~" + t[0] + "_" + t[1] + "_" + t[2] + "_" + t[3] + "_" + t[4];
		}
		case "gm/get_property": case "gm/point_exchange": case "gm/buy_props": case "gm/get_props":
		case "gm/get_effective_props": case "gm/user_tool_num": case "gm/use_prop": case "gm/discard_prop":
		case "gm/user_perm_value": case "gm/change_avatar": case "gm/get_avatar": case "gm/get_invite_code":
		case "gm/get_ingot_signed_data": case "gm/get_ingot_signed_data_shengpay":
			return user == null ? "1~请先登录" : mine(server, path, p, user, wallet(server, user.name));
		}
		return null;
	}

	private String mine(LocalServer server, String path, Map<String, String> p, Accounts.User user, Wallet w) {
		long now = server.market.now();
		w.props.removeIf(prop -> prop.expires < now);
		w.effects.values().removeIf(e -> e[1] < now);
		switch (path) {
		case "gm/get_property":
			return "0~" + w.ingots + "_" + w.beans + "_" + w.score + "_" + w.props.size();
		case "gm/point_exchange": {
			int num = LocalServer.num(p.get("num"));
			if (num <= 0 || num > w.score) {
				return "2~您的积分不足";
			}
			w.score -= num;
			w.beans += num;
			return "0~兑换成功，获得" + num + "金豆";
		}
		case "gm/buy_props": {
			Object[] t = type(p.get("prop_type"));
			int num = LocalServer.num(p.get("num"));
			if (t == null || num <= 0) {
				return "2~购买数量不正确";
			}
			int price = (Integer) t[2] * num;
			if ("bean".equals(p.get("pay")) && "Y".equals(t[4])) {
				if (w.beans < price * 100) {
					return "5~您的金豆不足";
				}
				w.beans -= price * 100;
			} else {
				if (w.ingots < price) {
					return "4~您的元宝不足，请先充值";
				}
				w.ingots -= price;
			}
			for (int i = 0; i < num; i++) {
				Prop prop = new Prop();
				prop.id = nextPropId++;
				prop.key = (String) t[0];
				prop.expires = now + 365 * DAY;
				w.props.add(prop);
			}
			return "0~购买成功";
		}
		case "gm/get_props": {
			List<String> rows = new ArrayList<>();
			String key = p.get("prop_type");
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (Object[] t : TYPES) {
				int n = count(w, (String) t[0]);
				if (key == null && n > 0) {
					rows.add(t[0] + "_" + t[1] + "_" + n + "_" + t[3]);
				}
			}
			for (Prop prop : key == null ? List.<Prop>of() : w.props) {
				if (prop.key.equals(key)) {
					rows.add(prop.id + "_" + f.format(new Date(prop.expires)));
				}
			}
			return "0~" + String.join("|", rows);
		}
		case "gm/get_effective_props": {
			List<String> rows = new ArrayList<>();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (Map.Entry<String, long[]> e : w.effects.entrySet()) {
				Object[] t = TYPES[(int) e.getValue()[0]];
				rows.add(e.getKey() + "_" + t[0] + "_" + f.format(new Date(e.getValue()[1])) + "_" + t[1]);
			}
			return "0~" + String.join("|", rows);
		}
		case "gm/user_tool_num": {
			List<String> rows = new ArrayList<>();
			for (Object[] t : TYPES) {
				if (t[3].equals(p.get("perm_type")) && count(w, (String) t[0]) > 0) {
					rows.add(t[0] + "_" + count(w, (String) t[0]));
				}
			}
			return "0~" + String.join("|", rows);
		}
		case "gm/discard_prop": {
			Prop prop = owned(w, p.get("propid"), null);
			if (prop == null) {
				return "2~您没有这个道具";
			}
			w.props.remove(prop);
			return "0~道具已丢弃";
		}
		case "gm/use_prop":
			return use(server, p, user, w, now);
		case "gm/user_perm_value":
			return permValue(p.get("perm_type"), w, WatchlistArea.restores(server, user.name));
		case "gm/change_avatar":
			w.face = p.getOrDefault("p", w.face);
			return "0~头像已更换";
		case "gm/get_avatar":
			return "0~" + wallet(server, p.getOrDefault("uname", user.name)).face;
		case "gm/get_invite_code":
			return "0~" + inviteCode(user.name);
		default: { // signed order data for the payment SDKs; the payment itself answers unpaid
			for (Object[] t : TOP_UPS) {
				if (String.valueOf(t[0]).equals(p.get("item_id"))) {
					String order = "partner=\"simustock\"&out_trade_no=\"" + user.name + "-" + now + "\"&subject=\"" + t[1]
							+ "\"&total_fee=\"" + t[3] + "\"";
					return "0~" + order + "&sign=\"" + md5(order) + "\"";
				}
			}
			return "2~没有这个充值项目";
		}
		}
	}

	/** uses a prop given by its id (propid) or by its type (prop_type_id): applies it and counts it down */
	private String use(LocalServer server, Map<String, String> p, Accounts.User user, Wallet w, long now) {
		Prop prop = owned(w, p.get("propid"), p.get("prop_type_id"));
		if (prop == null) {
			return "2~您没有这种道具，请先购买";
		}
		int index = 0;
		while (!TYPES[index][0].equals(prop.key)) {
			index++;
		}
		Object[] t = TYPES[index];
		String perm = (String) t[3];
		String arg = p.get("p");
		boolean overwrite = "true".equals(p.get("overwrite")) || "1".equals(p.get("overwrite"));
		switch (perm) {
		case "bean":
			w.beans += (Integer) t[5];
			break;
		case "avatar":
			if (arg == null || arg.isEmpty()) {
				return "2~请选择头像";
			}
			w.face = arg;
			break;
		case "rename":
			if (arg == null || !arg.matches("[A-Za-z0-9]{1,16}") || server.accounts.users.containsKey(arg)) {
				return "2~该用户名不可用";
			}
			rename(server.accounts, user, arg);
			break;
		case "clear":
			user.orders.clear();
			user.fills.clear();
			user.lots.clear();
			user.cash = Accounts.START_CASH;
			user.frozen = 0;
			break;
		case "syncStock":
			if (WatchlistArea.backup(server, user.name, arg) == null) {
				return "2~服务器上没有您备份的数据";
			}
			w.props.remove(prop);
			return "0~" + WatchlistArea.backup(server, user.name, arg);
		default: { // vip, trace, tracedaren, speedUp: an effect for some days
			long[] active = w.effects.get(perm);
			if (active != null && !overwrite) {
				return "21~您已有生效中的" + TYPES[(int) active[0]][1] + "，是否覆盖？";
			}
			if ("trace".equals(perm) && (arg == null || !server.accounts.users.containsKey(arg))) {
				return "2~请选择要追踪的用户";
			}
			w.effects.put(perm, new long[] {index, now + (Integer) t[5] * DAY});
		}
		}
		w.props.remove(prop);
		return "0~" + t[1] + "使用成功";
	}

	/** lv_lvVal_vip_vipVal_x_y_total_used; for speedUp: lv_lvSpeed_vip_vipSpeed_tool|None_toolSpeed_total_toolText */
	private static String permValue(String perm, Wallet w, int restores) {
		boolean vip = w.effects.containsKey("vip");
		int level = 1;
		if ("speedUp".equals(perm)) {
			long[] tool = w.effects.get("speedUp");
			double toolSpeed = tool == null ? 0 : 0.5 * (tool[0] - 15);
			double vipSpeed = vip ? 0.5 : 0;
			return String.format(Locale.ROOT, "0~%d_0_%d_%.1f_%s_%.1f_%.1f_%s", level, vip ? 1 : 0, vipSpeed,
					tool == null ? "None" : TYPES[(int) tool[0]][0], toolSpeed, 1 + vipSpeed + toolSpeed,
					tool == null ? "无" : TYPES[(int) tool[0]][1]);
		}
		int lvValue = "grp".equals(perm) ? 10 : "stock".equals(perm) ? 50 : 3;
		int vipValue = vip ? lvValue : 0;
		return "0~" + level + "_" + lvValue + "_" + (vip ? 1 : 0) + "_" + vipValue + "_0_0_" + (lvValue + vipValue) + "_" + ("syncStock".equals(perm) ? restores : 0);
	}

	/** renames a user: the account, its sessions and its wallet move to the new name */
	private void rename(Accounts accounts, Accounts.User user, String name) {
		accounts.users.remove(user.name);
		accounts.sessions.replaceAll((session, old) -> old.equals(user.name) ? name : old);
		wallets.put(name, wallets.remove(user.name));
		user.name = name;
		accounts.users.put(name, user);
	}

	private static Object[] type(String key) {
		for (Object[] t : TYPES) {
			if (t[0].equals(key)) {
				return t;
			}
		}
		return null;
	}

	private static int count(Wallet w, String key) {
		int n = 0;
		for (Prop prop : w.props) {
			n += prop.key.equals(key) ? 1 : 0;
		}
		return n;
	}

	private static Prop owned(Wallet w, String id, String key) {
		for (Prop prop : w.props) {
			if (String.valueOf(prop.id).equals(id) || prop.key.equals(key)) {
				return prop;
			}
		}
		return null;
	}

	private static String inviteCode(String name) {
		return md5("invite:" + name).substring(0, 8).toUpperCase(Locale.ROOT);
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
