/*
 * Sends one request packet over a pooled TCP socket and reads back a framed packet of
 * sub-responses, one byte array each. sendRequest makes up to three attempts. The first two take a
 * socket from SocketPool.acquire, and the last closes the failed socket and opens a fresh one
 * through SocketPool.reconnect. A socket goes back to the pool only after a complete, valid read,
 * and null is returned when all three attempts fail.
 */
package com.zenlato.e.socket;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class PacketTransport {
	/**
	 * Reads a packet of sub-responses: total length, count, then each
	 * sub-response prefixed by its length (which includes the 2 length bytes).
	 */
	private static byte[][] readResponse(DataInputStream is) throws IOException {
		byte[][] bytes;
		int len = is.readUnsignedShort();
		// Starts at 4 to count the 2-byte total length and 2-byte count already read. For example,
		// len=10 with one sub-response of length 6 reads 4 bytes and ends with sum=10.
		int sum = 4;
		short res = is.readShort();
		String result = "所有长度=" + len + ", 子响应个数=" + res;
		if (res < 0) {
			throw new IOException("response data invalid : res < 0");
		}
		byte[][] bs = new byte[res][];
		for (int j = 0; j < res; j++) {
			int responseLen = is.readUnsignedShort();
			// A length under 2 cannot cover its own prefix, and an overrun means the packet lies
			// about its total.
			if (responseLen < 2 || sum + responseLen > len) {
				throw new IOException("response data invalid : responseLen = " + responseLen);
			}
			bs[j] = new byte[responseLen - 2];
			// read may return fewer bytes than asked, so loop; the offset is the number of bytes
			// already filled.
			for (int bytesToRead = responseLen - 2 + 0; bytesToRead > 0;) {
				int bytesRead = is.read(bs[j], responseLen - 2 - bytesToRead,
						(int) bytesToRead);
				if (bytesRead == -1) {
					throw new IOException("response data missing ： res = -1");
				} else {
					bytesToRead -= bytesRead;
				}
			}
			sum += responseLen;
			result = "pos=" + sum;
		}
		if (len != sum) {
			throw new IOException("response data missing : len != pos");
		}

		bytes = bs;
		return bytes;
	}

	public static byte[][] sendRequest(byte[] requestBytes, Context context) {
		byte[][] response = null;
		// Any exception, including a timeout or a malformed packet from readResponse, uses up one
		// of these attempts.
		int count = 3;
		Socket socket = null;

		while (count > 0) {
			try {
				if (count > 1) {
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException ignored) {
						}
					}
					socket = SocketPool.acquire(context);
				} else {
					socket = SocketPool.reconnect(socket, context);
				}

				DataInputStream is = new DataInputStream(
						socket.getInputStream());

				DataOutputStream dos = new DataOutputStream(
						socket.getOutputStream());
				dos.write(requestBytes);
				dos.flush();

				response = readResponse(is);
				SocketPool.release(socket);
				break;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				count--;
			} catch (IOException e) {
				e.printStackTrace();
				count--;
			} catch (Exception e) {
				e.printStackTrace();
				count--;
			}
		}

		return response;
	}
}
