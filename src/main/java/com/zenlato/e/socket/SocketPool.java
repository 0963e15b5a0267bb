/*
 * Keeps a shared list of idle sockets to the API server so requests can reuse connections. acquire
 * removes and returns the first pooled socket that reports connected, closing and discarding the
 * ones that do not, and opens a new connection when none is usable. release puts a socket back,
 * and clear closes and empties the pool. These methods touch the list only inside
 * synchronized(sockets), and new connections use the IP from UrlBuilder.getSocketIp on
 * ServerConstants.apiPort with 15-second connect and read timeouts.
 */
package com.zenlato.e.socket;

import android.content.Context;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ServerConstants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

public final class SocketPool {
    public static List sockets = new ArrayList();

    @SneakyThrows
    public static Socket acquire(Context context)
    {
        String result = "pool size = " + sockets.size();
        Socket socket = null;
        
        synchronized(sockets)
        {
            if(sockets.isEmpty())
            {
                // The connection is opened while the list lock is held, so other callers wait for
                // it.
                socket = connect(context);
            }
            else
            {
            	Socket s = null;
            	boolean ok = false;
            	Iterator it = sockets.iterator();
            	// take the first pooled socket that is still connected, dropping the others
            	while (it.hasNext()) {
            		s = (Socket)it.next();
            		if (s.isConnected()) {
            			it.remove();
            			ok = true;
            			socket = s;
            			break;
            		} else {
            			s.close();
            			it.remove();
            		}
            	}
            	
            	if (ok) {
            		return socket;
            	} else {
            		socket = connect(context);
            	}
            }
            	
        }

        return socket;
    }

    /**
     * The old socket is closed, not pooled, and a brand-new connection is always returned.
     */
    public static Socket reconnect(Socket socket, Context context) throws IOException
    {
        if(socket != null)
            socket.close();

        return connect(context);
    }

    public static void clear()
    {
        synchronized(sockets)
        {
            for (Object o : sockets) {
                try {
                    ((Socket)o).close();
                } catch (IOException e) {
                }
            }
            sockets.clear();
        }
    }

    /**
     * Locks both the class and the list; the list lock is what orders this against acquire and
     * clear.
     */
    public static synchronized void release(Socket socket)
    {
        synchronized(sockets)
        {
            sockets.add(socket);
        }
    }

    @SneakyThrows
    private static Socket connect(Context context)
    {
        Socket s = new Socket();
        InetSocketAddress addr = new InetSocketAddress(UrlBuilder.getSocketIp(context), ServerConstants.apiPort);

        String result = "ip/port=" + UrlBuilder.getSocketIp(context) + ":" + ServerConstants.apiPort;
        
        try {
        	// Waits at most 15000 ms for the TCP connect before throwing.
        	s.connect(addr, 15 * 1000);
		} catch (UnknownHostException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} 
        
        // Reads that stall past 15 seconds throw SocketTimeoutException, which PacketTransport
        // counts as a failed attempt.
        s.setSoTimeout(15 * 1000);
        return s;
    }
}
