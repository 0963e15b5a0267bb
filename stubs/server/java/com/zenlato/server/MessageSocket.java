/*
 * Stand-in for the app's message push server: the line protocol of service/MessagePollTask. On
 * connect it says "conn:", answers "login:" with "login:ok", and answers each heartbeat "hb:" with
 * "hb:<seconds>" one heartbeat period later.
 */
package com.zenlato.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class MessageSocket {
	static final int HEARTBEAT_SECONDS = 60;
	private final ServerSocket server;
	private final Accounts accounts;

	MessageSocket(Accounts accounts, InetSocketAddress address) throws IOException {
		this.accounts = accounts;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(address);
		Thread t = new Thread(this::accept, "message-socket");
		t.setDaemon(true);
		t.start();
	}

	void close() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "message-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			send(out, "conn:ok");
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("login:")) {
					String[] who = line.substring(6).split("\\|");
					boolean known;
					synchronized (accounts) {
						Accounts.User u = accounts.users.get(who[0]);
						known = "guest".equals(who[0]) || (u != null && who.length > 1 && u.pass.equals(who[1]));
					}
					send(out, known ? "login:ok" : "bye:login failed");
				} else if (line.startsWith("hb:")) {
					Thread.sleep(HEARTBEAT_SECONDS * 1000L);
					send(out, "hb:" + HEARTBEAT_SECONDS);
				} else if (line.startsWith("bye:")) {
					return;
				}
			}
		} catch (IOException | InterruptedException endOfConnection) {
			// the client closed the connection
		}
	}

	private static void send(OutputStream out, String line) throws IOException {
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
