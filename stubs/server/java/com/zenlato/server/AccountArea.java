/*
 * Stand-in for the account part of the app's back end beyond the password log-in: sign-in through
 * QQ or Sina Weibo (login_partner: the partner's openid is bound to a user, made on its first visit),
 * and phone verification (request_code sends a code by SMS, verify_mobile binds the phone it was sent
 * to, track_mobile records a broker account-opening lead). No SMS leaves this machine: what would be
 * sent is kept in an outbox, one latest message per number.
 */
package com.zenlato.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

public final class AccountArea implements LocalServer.Area {

	static final class Profile {
		String partner; // partner:openid of a third-party sign-in
		String mobile; // the verified phone
		String codeMobile;
		String code;
		final List<String> leads = new ArrayList<>();
	}

	private static final Map<Accounts.User, Profile> PROFILES = new WeakHashMap<>();
	private static final Map<String, String> OUTBOX = new HashMap<>();
	private static final Random RANDOM = new Random();

	static Profile profile(Accounts.User user) {
		return PROFILES.computeIfAbsent(user, k -> new Profile());
	}

	/** the latest SMS the server would have sent to a phone number, or null */
	public static synchronized String sms(String mobile) {
		return OUTBOX.get(mobile);
	}

	/** the verified phone of a user, or "" */
	static String mobile(Accounts.User user) {
		String m = profile(user).mobile;
		return m == null ? "" : m;
	}

	/** login_partner: a JSON reply, the session set on success */
	static String loginPartner(LocalServer server, Map<String, String> p, LocalServer.Reply reply) {
		String partner = p.get("partner");
		String openId = p.get("openid");
		if (partner == null || openId == null || openId.isEmpty() || p.get("token") == null || p.get("token").isEmpty()) {
			return "{\"error_code\":2,\"error\":\"授权信息不完整\"}";
		}
		String key = partner + ":" + openId;
		Accounts.User u = null;
		for (Accounts.User each : server.accounts.users.values()) {
			if (key.equals(profile(each).partner)) {
				u = each;
			}
		}
		boolean fresh = u == null;
		if (fresh) {
			String nick = p.getOrDefault("nickname", "").isEmpty() ? partner : p.get("nickname");
			String name = nick;
			for (int i = 2; server.accounts.users.containsKey(name); i++) {
				name = nick + i;
			}
			u = new Accounts.User();
			u.name = name;
			u.pass = UUID.randomUUID().toString().replace("-", "");
			u.joined = server.accounts.time();
			server.accounts.users.put(name, u);
			profile(u).partner = key;
		}
		reply.session = server.accounts.newSession(u);
		return "{\"error_code\":0,\"error\":\"登录成功\",\"user\":{\"username\":\"" + u.name + "\",\"new_user\":" + fresh
				+ ",\"p\":\"" + u.pass + "\",\"partner\":\"" + partner + "\"}}";
	}

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		switch (path) {
		case "request_code":
		case "verify_mobile":
		case "track_mobile":
			break;
		default:
			return null;
		}
		if (user == null) {
			return "{\"error_code\":1,\"error\":\"请先登录\"}";
		}
		String mobile = p.getOrDefault("mobile", "");
		Profile me = profile(user);
		switch (path) {
		case "request_code":
			if (!mobile.matches("1\\d{10}")) {
				return "{\"error_code\":2,\"error\":\"请输入合法的手机号！\"}";
			}
			me.codeMobile = mobile;
			me.code = String.format("%06d", RANDOM.nextInt(1_000_000));
			synchronized (AccountArea.class) {
				OUTBOX.put(mobile, "【星辰模拟炒股】您的验证码是" + me.code);
			}
			return "{\"error_code\":0,\"error\":\"验证码已发送\"}";
		case "verify_mobile":
			if (me.code == null || !mobile.equals(me.codeMobile) || !me.code.equals(p.get("code"))) {
				return "{\"error_code\":2,\"error\":\"验证码不正确\"}";
			}
			me.mobile = mobile;
			me.code = null;
			return "{\"error_code\":0,\"error\":\"手机认证成功\"}";
		default:
			me.leads.add(mobile + "_" + p.get("contact_type") + "_" + server.accounts.time());
			return "{\"error_code\":0,\"error\":\"\"}";
		}
	}
}
