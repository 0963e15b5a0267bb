/*
 * Stand-in for the app's binary quote server (port 8090), answering the packets that
 * com.zenlato.protocol.StockQuoteCodec writes: u16 total length, u16 request count, then each request
 * with its own u16 length; the reply holds one sub-response per request. Requests are told apart by
 * their content: "DQ" "qt" with 'L' (quotes of listed symbols), 'P' (a page of a type or plate,
 * sorted) or 'R' (a page of a market, sorted), and "DQ" "pq" (plate page). Requests whose command
 * bytes the codec leaves blank can't be told apart, nor can a packet with no request: the server
 * closes the connection on them, so the app sees a failed request.
 */
package com.zenlato.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class QuoteSocket extends SocketListener {
	private static final String FIELDS = "012345678abcdghi";
	private final Market market;

	QuoteSocket(Market market, InetSocketAddress address) throws IOException {
		super(address, "quote");
		this.market = market;
		start();
	}

	@Override
	void serve(Socket s) {
		try (Socket socket = s) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				int total = in.readUnsignedShort();
				int count = in.readUnsignedShort();
				byte[] rest = new byte[Math.max(0, total - 4)];
				in.readFully(rest);
				List<byte[]> replies = new ArrayList<>();
				int offset = 0;
				for (int i = 0; i < count && offset + 2 <= rest.length; i++) {
					int len = ((rest[offset] & 0xff) << 8) | (rest[offset + 1] & 0xff);
					byte[] request = new byte[Math.min(len, rest.length - offset)];
					System.arraycopy(rest, offset, request, 0, request.length);
					offset += Math.max(len, 2);
					replies.add(answer(request));
				}
				if (replies.isEmpty() || replies.contains(null)) {
					return;
				}
				ByteArrayOutputStream packet = new ByteArrayOutputStream();
				DataOutputStream p = new DataOutputStream(packet);
				int size = 4;
				for (byte[] r : replies) {
					size += r.length + 2;
				}
				p.writeShort(size);
				p.writeShort(replies.size());
				for (byte[] r : replies) {
					p.writeShort(r.length + 2);
					p.write(r);
				}
				out.write(packet.toByteArray());
				out.flush();
			}
		} catch (IOException endOfConnection) {
			// the client closed the connection
		}
	}

	byte[] answer(byte[] r) {
		if (r.length >= 20 && r[2] == 'D' && r[3] == 'Q' && r[4] == 'p' && r[5] == 'q') {
			return plates(r);
		}
		if (r.length < 12 || r[2] != 'D' || r[3] != 'Q' || r[4] != 'q' || r[5] != 't') {
			return null;
		}
		// market and kind bytes may stand between "qt" and the list type
		for (int p = 6; p <= 10 && p < r.length; p++) {
			if (r[p] == 'L' && p + 4 + 8 * (r[p + 1] & 0xff) <= r.length) {
				List<String> symbols = new ArrayList<>();
				for (int i = 0; i < (r[p + 1] & 0xff); i++) {
					String sym = new String(r, p + 4 + 8 * i, 8, StandardCharsets.US_ASCII);
					if (market.has(sym)) {
						symbols.add(sym);
					}
				}
				return list(symbols, false);
			}
			if ((r[p] == 'P' || r[p] == 'R') && r[p + 1] == 0) {
				return page(r, p);
			}
		}
		return null;
	}

	/**
	 * a sorted page: 'R' carries a 2-byte market (sh, sz or hs) and 2 zero bytes before the type; the
	 * 中小板 (zxb) and 创业板 (cyb) pages hold the A shares of their board, found by code
	 */
	private byte[] page(byte[] r, int p) {
		int at = p + 4;
		String mkt = "";
		if (r[p] == 'R') {
			mkt = text(r, at, 2);
			at += 4;
		}
		String type = text(r, at, 4);
		at += (r[at + 2] == 0 || r[at + 3] == 0) && type.length() <= 3 ? 4 : 6;
		Comparator<String> byField = order(text(r, at, 4));
		at += 4;
		int start = ((r[at] & 0xff) << 8) | (r[at + 1] & 0xff);
		int end = ((r[at + 2] & 0xff) << 8) | (r[at + 3] & 0xff);
		boolean up = r[at + 4] == 'U';
		String board = "zxb".equals(type) ? "sz002" : "cyb".equals(type) ? "sz300" : null;
		List<String> symbols = new ArrayList<>();
		for (String s : market.symbols()) {
			boolean kind = board == null ? type.equals(market.types.get(s)) || "".equals(type)
					: s.startsWith(board) && "ag".equals(market.types.get(s));
			if ((mkt.isEmpty() || "hs".equals(mkt) || s.startsWith(mkt)) && kind) {
				symbols.add(s);
			}
		}
		symbols.sort(up ? byField : byField.reversed());
		List<String> pageOf = symbols.subList(Math.min(start, symbols.size()), Math.min(Math.max(start, end), symbols.size()));
		return list(new ArrayList<>(pageOf), true);
	}

	/** the order of a sort field: symbol, prices, change, volume, turnover, swing, P/E; else the change ratio */
	private Comparator<String> order(String field) {
		switch (field) {
		case "smb": return Comparator.naturalOrder();
		case "last": return Comparator.comparingInt(market::price);
		case "pchg": return Comparator.comparingInt(s -> market.price(s) - market.preClose(s));
		case "pcls": return Comparator.comparingInt(market::preClose);
		case "open": return Comparator.comparingInt(market::open);
		case "high": return Comparator.comparingInt(market::high);
		case "low": return Comparator.comparingInt(market::low);
		case "vl": return Comparator.comparingInt(market::volume);
		case "to": return Comparator.comparingLong(s -> (long) market.volume(s) * market.price(s));
		case "sw": return Comparator.comparingInt(s -> (market.high(s) - market.low(s)) * 100_000 / Math.max(1, market.preClose(s)));
		case "per": return Comparator.comparingInt(s -> s.hashCode() & 0x3fff);
		default: return Comparator.comparingInt(market::changeRatio);
		}
	}

	private static String text(byte[] r, int at, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = at; i < at + n && i < r.length && r[i] != 0; i++) {
			b.append((char) r[i]);
		}
		return b.toString();
	}

	/** the reply to a quote list: "DQ" "qt" "ll", 16 field codes, a level, the count, 2 pad bytes, the records */
	byte[] list(List<String> symbols, boolean extras) {
		String fields = extras ? FIELDS : FIELDS.substring(0, 9) + "       ";
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(buf);
		try {
			d.writeBytes("DQqtll" + fields + "0");
			d.writeByte(symbols.size());
			d.writeShort(0);
			for (String s : symbols) {
				int price = market.price(s);
				int pre = market.preClose(s);
				d.writeBytes(s);
				d.writeInt(price);
				d.writeInt(price - pre);
				d.writeInt(pre);
				d.writeInt(market.open(s));
				d.writeInt(market.high(s));
				d.writeInt(market.low(s));
				int volume = market.volume(s);
				d.writeInt(volume);
				d.writeInt((int) (volume * (long) price / 1_000_000));
				for (int i = 0; i < 10; i++) {
					int step = (i < 5 ? -(i + 1) : i - 4) * 10;
					d.writeInt(price + step);
					d.writeInt(100 * (1 + (s.hashCode() + i & 0x3f)));
				}
				d.writeInt(0);
				d.writeInt(0);
				d.writeInt(1000);
				d.writeInt(pre == 0 ? 0 : 20_000 + (s.hashCode() & 0x3fff));
				d.writeInt((market.high(s) - market.low(s)) * 100_000 / Math.max(1, pre));
				d.writeInt(market.high(s));
				d.writeInt(volume / 10_000);
				d.writeInt(volume);
				if (extras) {
					for (int i = 0; i < 7; i++) {
						d.writeInt(0);
					}
				}
			}
		} catch (IOException impossible) {
			throw new IllegalStateException(impossible);
		}
		return buf.toByteArray();
	}

	/** the plate page: no plates are kept here, so the header says none */
	private byte[] plates(byte[] r) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		buf.writeBytes(new byte[] { 'D', 'Q', 'p', 'q', r[6], r[7] });
		buf.writeBytes(new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date(market.now())).substring(0, 8).getBytes(StandardCharsets.US_ASCII));
		buf.writeBytes(new byte[] { 0, 0, 'U', 0, 0, 0, 0, 0 });
		return buf.toByteArray();
	}
}
