/*
 * Static dialog texts; message is filled just before dialog 9999 is shown.
 */
package com.zenlato.constants;

/**
 * 
 * 一般用于dialog信息的临时反馈
 * 
 */
public final class DialogMessage {

	public static String loadingMessage = "数据加载中，请稍后...... ";
	public static String message;
}
