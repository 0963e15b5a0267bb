/*
 * Part of the local server stand-in: a TCP listener on a loopback address that serves each connection
 * on a thread of its own; the quote and message sockets say how a connection is served.
 */
package com.zenlato.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

abstract class SocketListener {
	private final ServerSocket server;
	private final String name;

	SocketListener(InetSocketAddress address, String name) throws IOException {
		this.name = name;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(address);
	}

	/** starts accepting; called by a subclass once its own fields are set */
	final void start() {
		Thread t = new Thread(this::accept, name + "-socket");
		t.setDaemon(true);
		t.start();
	}

	final void close() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), name + "-connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	abstract void serve(Socket s);
}
