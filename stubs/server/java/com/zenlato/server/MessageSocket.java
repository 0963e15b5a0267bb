/*
 * Stand-in for the app's message push server: the line protocol of service/MessagePollTask. On
 * connect it says "conn:", answers "login:" with "login:ok", and answers each heartbeat "hb:" with
 * "hb:<seconds>" one heartbeat period later. Meanwhile it pushes the messages the server holds for
 * the user (MessageArea) and marks each delivered on the client's "ok:<id>".
 */
package com.zenlato.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

final class MessageSocket extends SocketListener {
	static final int HEARTBEAT_SECONDS = 60;
	private final LocalServer owner;

	MessageSocket(LocalServer owner, InetSocketAddress address) throws IOException {
		super(address, "message");
		this.owner = owner;
		start();
	}

	@Override
	void serve(Socket s) {
		Session session = null;
		try (Socket socket = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			session = new Session(socket.getOutputStream());
			session.send("conn:ok");
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("login:")) {
					String[] who = line.substring(6).split("\\|");
					boolean known;
					synchronized (owner.accounts) {
						Accounts.User u = owner.accounts.users.get(who[0]);
						known = "guest".equals(who[0]) || (u != null && who.length > 1 && u.pass.equals(who[1]));
					}
					session.send(known ? "login:ok" : "bye:login failed");
					if (known && session.user == null) {
						session.user = who[0];
						session.start();
					}
				} else if (line.startsWith("hb:")) {
					session.heartbeatDue = System.currentTimeMillis() + HEARTBEAT_SECONDS * 1000L;
				} else if (line.startsWith("ok:")) {
					MessageArea.delivered(owner, session.user, line.substring(3));
				} else if (line.startsWith("bye:")) {
					return;
				}
			}
		} catch (IOException endOfConnection) {
			// the client closed the connection
		} finally {
			if (session != null) {
				session.open = false;
			}
		}
	}

	/** one connection's writer: the user's undelivered messages, and the heartbeat reply when due */
	private final class Session extends Thread {
		private final OutputStream out;
		private final Set<Integer> sent = new HashSet<>();
		volatile String user;
		volatile long heartbeatDue;
		volatile boolean open = true;

		Session(OutputStream out) {
			this.out = out;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				while (open) {
					for (String line : MessageArea.pending(owner, user, sent)) {
						send(line);
					}
					if (heartbeatDue != 0 && System.currentTimeMillis() >= heartbeatDue) {
						heartbeatDue = 0;
						send("hb:" + HEARTBEAT_SECONDS);
					}
					Thread.sleep(200);
				}
			} catch (IOException | InterruptedException endOfConnection) {
				// the connection is closed
			}
		}

		synchronized void send(String line) throws IOException {
			MessageSocket.send(out, line);
		}
	}

	private static void send(OutputStream out, String line) throws IOException {
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
