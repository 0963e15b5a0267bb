/*
 * Holds the server addresses, host names, path suffixes and ports used by the networking code as
 * public, non-final statics, so any caller can reassign them at runtime; SocketPool connects on
 * apiPort.
 */
package com.zenlato.e.request;

public final class ServerConstants {
	public static String httpScheme = "http://";
	public static String dataDir = "data";
	
	public static String primaryIp = "203.0.113.9";
	public static String secondaryIp = "203.0.113.9";
	public static String backupIp = "203.0.113.9";
	
	public static String disHost = "dis.stockapp.example_203.0.113.9_dis2.stockapp.example";

	public static String msgHost = "msg.stockapp.example";
	public static String simuHost = "simu.stockapp.example";
	public static String simuName = "simu";
	/**
	 * These suffixes start with the port separator, so they are appended directly after a host
	 * name.
	 */
	public static String backupPath = ":8000/";
	public static String simuPath = ":8000/";

	public static int apiPort = 8090;
	public static int serverPort = 50010;
	public static int altServerPort = 60010;

}
