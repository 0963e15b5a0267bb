/*
 * The message centre's part of the local server: the messages it holds for each user of each server,
 * made by what the server does: a system message when the account is opened and a stock message for
 * each of the user's orders that fills. get_msg_list, get_msg_content, read_msg, del_msg and
 * unread_msg_num answer from them; the message socket pushes those not yet delivered and marks each
 * delivered when the client answers "ok:<id>".
 */
package com.zenlato.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class MessageArea implements LocalServer.Area {

	static final class Message {
		int id;
		String kind; // the socket's line kind: sysmsg, stockmsg
		String title;
		String time;
		String type;
		String symbol = "";
		String content;
		boolean read;
		boolean delivered;
	}

	private static final String SOURCE = "模拟交易";
	private static final Map<Accounts.User, List<Message>> messages = new WeakHashMap<>();
	private static final Map<Accounts.User, Integer> fillsTold = new WeakHashMap<>();
	private static int nextId = 1;

	@Override
	public String route(LocalServer server, String path, Map<String, String> p, Accounts.User user) {
		if (!path.matches("get_msg_list|get_msg_content|read_msg|del_msg|unread_msg_num")) {
			return null;
		}
		if (user == null) {
			return "1~请先登录";
		}
		List<Message> mine = of(server, user);
		switch (path) {
		case "get_msg_list": {
			List<String> rows = new ArrayList<>();
			for (int i = mine.size() - 1; i >= 0; i--) {
				Message m = mine.get(i);
				rows.add(array(m.id, m.title, SOURCE, m.time, m.read ? "Y" : "N"));
			}
			int count = p.containsKey("count") ? Math.max(1, LocalServer.num(p.get("count"))) : 20;
			int from = Math.min(rows.size(), LocalServer.num(p.get("pg_num")) * count);
			return "0~[" + String.join(",", rows.subList(from, Math.min(rows.size(), from + count))) + "]";
		}
		case "get_msg_content":
			for (Message m : mine) {
				if (String.valueOf(m.id).equals(p.get("id"))) {
					return "0~" + array(m.title, SOURCE, m.time, m.type, m.symbol, m.content);
				}
			}
			return "2~该消息不存在";
		case "read_msg":
		case "del_msg": {
			List<String> ids = List.of(String.valueOf(p.get("ids")).split("[_,]"));
			int n = 0;
			for (Message m : new ArrayList<>(mine)) {
				if (ids.contains(String.valueOf(m.id))) {
					n++;
					if (path.equals("read_msg")) {
						m.read = true;
					} else {
						mine.remove(m);
					}
				}
			}
			return n == 0 ? "2~没有找到所选的消息" : path.equals("read_msg") ? "0~已标记" + n + "条消息为已读" : "0~已删除" + n + "条消息";
		}
		default: {
			int unread = 0;
			for (Message m : mine) {
				unread += m.read ? 0 : 1;
			}
			return "0~" + unread;
		}
		}
	}

	/** the user's messages, after adding one for each event not yet told: the account opened, each fill */
	static List<Message> of(LocalServer server, Accounts.User u) {
		List<Message> mine = messages.get(u);
		if (mine == null) {
			mine = new ArrayList<>();
			messages.put(u, mine);
			add(mine, "sysmsg", "sys", "", "欢迎使用模拟炒股", u.joined,
					u.name + "，您的模拟账户已于" + u.joined + "开通，初始资金" + LocalServer.money(Accounts.START_CASH) + "元。");
		}
		int told = fillsTold.getOrDefault(u, 0);
		for (Accounts.Fill f : u.fills.subList(told, u.fills.size())) {
			String deal = (f.direction == 'B' ? "买入" : "卖出") + server.market.names.get(f.symbol) + f.volume + "股";
			add(mine, "stockmsg", "stock", f.symbol, "成交:" + deal, f.time,
					"您的委托已成交：" + deal + "，成交价" + LocalServer.money(f.price) + "元。");
		}
		fillsTold.put(u, u.fills.size());
		return mine;
	}

	private static void add(List<Message> mine, String kind, String type, String symbol, String title, String time, String content) {
		Message m = new Message();
		m.id = nextId++;
		m.kind = kind;
		m.type = type;
		m.symbol = symbol;
		m.title = title;
		m.time = time;
		m.content = content;
		mine.add(m);
	}

	/** the socket lines of the user's messages not yet delivered nor sent on this connection */
	static List<String> pending(LocalServer server, String name, Set<Integer> sent) {
		List<String> lines = new ArrayList<>();
		synchronized (server.accounts) {
			Accounts.User u = name == null ? null : server.accounts.users.get(name);
			if (u == null) {
				return lines;
			}
			server.accounts.match(u);
			for (Message m : of(server, u)) {
				if (!m.delivered && sent.add(m.id)) {
					lines.add(m.kind + ":" + (m.kind.equals("stockmsg")
							? array(m.id, m.title, SOURCE, m.time, m.type, m.content, "N", m.id)
							: array(m.id, m.title, SOURCE, m.time, m.type, m.content, m.id)));
				}
			}
		}
		return lines;
	}

	/** the client's "ok:<id>" */
	static void delivered(LocalServer server, String name, String id) {
		synchronized (server.accounts) {
			for (Message m : messages.getOrDefault(server.accounts.users.get(name), List.of())) {
				if (String.valueOf(m.id).equals(id.trim())) {
					m.delivered = true;
				}
			}
		}
	}

	private static String array(Object... values) {
		List<String> quoted = new ArrayList<>();
		for (Object v : values) {
			quoted.add("\"" + String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		}
		return "[" + String.join(",", quoted) + "]";
	}
}
