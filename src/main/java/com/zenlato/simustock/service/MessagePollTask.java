/*
 * Keeps one long-lived TCP line connection to a message server on a background thread and turns
 * server lines into user notifications. onPreExecute picks the host and loads credentials on the
 * UI thread, then runConnection connects and answers each prefixed line: it logs in, exchanges
 * heartbeats, acknowledges each message with its id and forwards the raw line through
 * publishProgress. onProgressUpdate then parses the line again on the UI thread and shows a
 * notification. The connection ends when the server says bye, closes the stream, times out or
 * errors. At that point the task clears the service's pushTask and asks it to reconnect, unless
 * stop() ended the connection on purpose.
 */
package com.zenlato.simustock.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.zenlato.common.NotificationHelper;
import com.zenlato.e.request.ServerConstants;
import com.zenlato.simustock.MessageDetailActivity;
import com.zenlato.simustock.MessageManagerActivity;
import com.zenlato.util.NumberUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The String progress type carries whole protocol lines, prefix included, from the background loop
 * to onProgressUpdate.
 */
final class MessagePollTask extends AsyncTask<Void,String,Void> 
{
	/**
	 * Written by stop() on another thread and read by the loop and the finally block; true marks a
	 * deliberate shutdown, which must not trigger a reconnect.
	 */
	private volatile boolean stopRequested = false;
	String userName;
	String userPassword;
	/**
	 * Socket and streams are created and used on the background thread, but stop() may shut down
	 * the socket from another thread while a read is blocked.
	 */
	private Socket socket;
	PrintWriter writer;
	private BufferedReader reader;
	final BackgroundService service;
	
	public MessagePollTask(BackgroundService paramService) {
		this.service = paramService;
	}
	
	@Override    
	protected final Void doInBackground(Void... paramArrayOfVoid) {
		return this.runConnection();
	}
	
	private Void runConnection() {
		
		this.service.noOp();
		
		socket = new Socket(); 
		InetSocketAddress socketAddress = new InetSocketAddress(this.serverHost, this.serverPort);
	    
		// Heartbeat interval in milliseconds, read once per connection; the default is 60000.
		int millis = this.service.prefs.getInt("message_hb_time", 60000);
		String message = "本次超时时间：" + millis/1000 ;
		this.service.noOp();
		
		try {
           socket.connect(socketAddress, 1000 * 10);
           // The read timeout is twice the heartbeat plus 10 s, so the default gives 130000 ms; if
           // no line arrives in that time, readLine throws an IOException, which ends the
           // connection and leads to a reconnect.
           socket.setSoTimeout((millis*2)+(1000*10));
           
		   reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		   writer = new PrintWriter(socket.getOutputStream());
		   
		   //由于通讯能正常进行了，把WaitGap重新设置
		   this.service.prefs.edit().putLong("message_wait_gap_long",
		          5000L).commit();
		   
		   this.service.noOp();
		   
		   // The flag is only checked between lines, so stop() also shuts down the socket to wake
		   // a blocked readLine.
		   recvloop: while(!this.stopRequested) {
		        
			    String line = reader.readLine();
			    
			    if (line != null) {
			    	
			    	//流式透出处理中使用的标识
					if(line.contains("\n.\n")){
					   line.replaceAll("\n.\n", "\r\n");
					}
			    	
			    	// A server bye gets no reply; the finally block decides whether to reconnect.
			    	if ( line.startsWith("bye:") ) {
			    		break recvloop;
			    	}
			    	else if (line.startsWith("conn:")){
			    		// The reply is "login:user|pwd|2\r\n", or "login:guest|guest\r\n" when
			    		// either credential is null or empty.
			    		StringBuffer retstr = new StringBuffer();
			    		retstr.append("login:");
			    		//添加用户名
						if(userName!=null&&userPassword!=null&&
						    !"".equals(userName)&&!"".equals(userPassword)){
							retstr.append(userName).append("|")
							      .append(userPassword).append("|2");
						}
						else{
							retstr.append("guest|guest");
						}
						retstr.append("\r\n");
			    		writer.write(retstr.toString());
			    		writer.flush();
			    	}
			    	else if (line.startsWith("login:")){
			    		//握手成功，暂时不处理
			    		String msg = line.substring(6);
				    	//发送心跳包
				    	writer.write("hb:\r\n");
			    		writer.flush();
			    	}
			    	else if (line.startsWith("stockmsg:")){
			    		// Each message type is acknowledged with ok:<id>, taking the id from a
			    		// fixed array index per type: 7 for stock, 8 for trace, 6 for system and
			    		// user. A payload that is not a JSON array, or is too short, throws a
			    		// JSONException that ends the whole connection rather than skipping the
			    		// line.
			    		String msg = line.substring(9);
			    		JSONArray ret = new JSONArray(msg);
			    		//回应ok消息
				    	String msgid = ret.getString(7);
				    	writer.write("ok:"+msgid+"\r\n");
			    		writer.flush();
			    		// The line is forwarded only after the ack is flushed.
			    		publishProgress(new String[]{line});
			    	}
			    	else if (line.startsWith("tracemsg:")){
			    		String msg = line.substring(9);
			    		JSONArray ret = new JSONArray(msg);
			    		//回应ok消息
				    	String msgid = ret.getString(8);
				    	writer.write("ok:"+msgid+"\r\n");
			    		writer.flush();
			    		publishProgress(new String[]{line});
			    	}
			    	else if (line.startsWith("sysmsg:")){
			    		String msg = line.substring(7);
			    		JSONArray ret = new JSONArray(msg);
			    		//回应ok消息
				    	String msgid = ret.getString(6);
				    	writer.write("ok:"+msgid+"\r\n");
			    		writer.flush();
			    		publishProgress(new String[]{line});
			    	}
			    	else if (line.startsWith("usermsg:")){
			    		String msg = line.substring(8);
			    		JSONArray ret = new JSONArray(msg);
			    		//回应ok消息
				    	String msgid = ret.getString(6);
				    	writer.write("ok:"+msgid+"\r\n");
			    		writer.flush();
			    		publishProgress(new String[]{line});
			    	}
			    	else if (line.startsWith("hb:")){
			    		String msg = line.substring(3);
			    		//如果服务器有返回心跳超时时间，则按照服务器所规定的做
			    		if(NumberUtil.isNumber(msg)){
			    			int rmillis = Integer.parseInt(msg);
			    			if(millis != rmillis){
			    				this.service.prefs.edit().putInt("message_hb_time", rmillis*1000).commit();
			    			}
			    		}
			    		//记录本次心跳的时间
			    		this.service.lastHeartbeatTime = System.currentTimeMillis();
				    	writer.write("hb:\r\n");
			    		writer.flush();
			    	}
			    }
			    else {
			    	// A null line means the server closed the stream, so the task says bye before
			    	// leaving the loop.
			    	this.service.noOp();
			    	writer.write("bye:\r\n");
		    		writer.flush();
		    		break recvloop;
			    }
			    
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// On an unplanned end, pushTask is cleared under the service lock so a new task can
			// take its place, and a reconnect is scheduled only when a network is up. After
			// stop(), resources are only released.
			if(!this.stopRequested){
				this.service.noOp();
				this.closeResources();
				synchronized(this.service){
					this.service.pushTask = null;
				}
				//网络可用才尝试重新连接
				if(this.isNetworkConnected()){
					this.service.scheduleReconnect();
				}
			}
			else{
				this.closeResources();
			}
		}
		return null;
	}

	private boolean isNetworkConnected(){
		
		// With no active network, the answer is false.
		NetworkInfo networkInfo = this.service.connectivityManager.getActiveNetworkInfo();  
		if(networkInfo==null) {  
			 return false;  
		}
		else {
			return networkInfo.isConnected();
		}
	}
	
	/**
	 * Each resource is null-checked and closed on its own, so a failed close is logged and the
	 * rest are still closed. This may run after stop() has already closed the socket.
	 */
	private void closeResources() {
		if(reader!=null){
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(writer!=null){
			writer.close();
		}
		if(socket!=null){
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The flag is set first so that, when the shutdown makes readLine fail or return null, the
	 * finally block sees a deliberate stop, skips the reconnect and leaves pushTask untouched. If
	 * the socket does not exist yet, only the flag takes effect and the loop is skipped or ends at
	 * its next check.
	 */
	public final void stop() {
		
		this.service.noOp();
		
		stopRequested = true;
		
		if (this.socket != null) {
				try {
					this.socket.shutdownOutput();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					this.socket.shutdownInput();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					this.socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	@Override    
	protected final void onPreExecute() { 
		
		this.service.noOp();

		// The running flag is set before the background work starts and is cleared in
		// onPostExecute or onCancelled.
		SharedPreferences pref = this.service.getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE);
		pref.edit().putBoolean("message_task_running", true).commit();
		
		Context ctx = this.service;
		SharedPreferences txpreferences = ctx.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);    
		boolean manualSet = txpreferences.getBoolean("server_manual_setting", false);
		String socketserver = "";
		// A manual setting takes its URL from SYSTEM_SETTING, otherwise the host comes from
		// SERVER_INFO; both fall back to ServerConstants.msgHost.
		if (manualSet) {
			socketserver = txpreferences.getString("server_manual_url", ServerConstants.msgHost);
		}
		else {
			SharedPreferences lgpreferences = ctx.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE);    
			socketserver = lgpreferences.getString("ip_socket_msg", ServerConstants.msgHost);
		}
		
		serverHost = socketserver;
	    // The port is always the constant, even when the host is set by hand.
	    serverPort = ServerConstants.serverPort;
	    String message = "消息服务器：host="+serverHost+", port="+serverPort ;
		this.service.noOp();
		
		SharedPreferences prefu = this.service.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		// Missing values stay null, which leads to a guest login.
		this.userName = prefu.getString("user_name", null);
		this.userPassword = prefu.getString("user_pwd", null);
		
		super.onPreExecute(); 
	}
	
	@Override
	protected final void onProgressUpdate(String... values) {
		//检查是否需要显示通知
		if(values.length>0){
			int length = values.length;
			for(int i=0;i<length;i++){
				String line = values[i];
				if ( line.startsWith("stockmsg:") ) {
		    		String msg = line.substring(9);
		    		try {
		    			JSONArray ret = new JSONArray(msg);
		    			String msgid = ret.getString(0);
		    			String title = ret.getString(1);
		    			String source = ret.getString(2);
		    			String sendtime = ret.getString(3);
		    			String type = ret.getString(4);
		    			String content = ret.getString(5);
		    			String markdel = ret.getString(6);
		    			// Stock notifications pass a null map, so no message fields go with them,
		    			// unlike the other three types.
		    			Map<String,String> map = null;
		    			NotificationHelper.showNotification(this.service, title,MessageManagerActivity.class,"鑫盈通消息",201,map);
		    		} catch (JSONException e) {
		    			e.printStackTrace();
					}
				}
				else if ( line.startsWith("tracemsg:") ) {
		    		String msg = line.substring(9);
		    		try {
		    			JSONArray ret = new JSONArray(msg);
		    			String msgid = ret.getString(0);
		    			String title = ret.getString(1);
		    			String source = ret.getString(2);
		    			String sendtime = ret.getString(3);
		    			String type = ret.getString(4);
		    			String stock_code = ret.getString(5);
		    			String content = ret.getString(6);
		    			String tracee_code = ret.getString(7);
		    			// Trace fields are keyed by position: 0 id, 1 title, 2 source, 3 time, 4
		    			// type, 5 symbol, 6 content, 7 tracee.
		    			Map<String,String> map = new HashMap<String,String>();
		    			map.put("id", msgid);
		    			map.put("title", title);
		    			map.put("source", source);
		    			map.put("time", sendtime);
		    			map.put("type", type);
		    			map.put("symbol", stock_code);
		    			map.put("content", content);
		    			map.put("tracee", tracee_code);
		    			NotificationHelper.showNotification(this.service,title,MessageManagerActivity.class,"鑫盈通追踪消息",204,map);
		    		} catch (JSONException e) {
		    			e.printStackTrace();
					}
				}
				else if ( line.startsWith("sysmsg:") ) {
		    		String msg = line.substring(7);
		    		try {
		    			JSONArray ret = new JSONArray(msg);
		    			String msgid = ret.getString(0);
		    			String title = ret.getString(1);
		    			String source = ret.getString(2);
		    			String sendtime = ret.getString(3);
		    			String type = ret.getString(4);
		    			String content = ret.getString(5);
		    			// System and user payloads share the layout of positions 0 to 5, but open
		    			// different notification titles and ids.
		    			Map<String,String> map = new HashMap<String,String>();
		    			map.put("id", msgid);
		    			map.put("title", title);
		    			map.put("source", source);
		    			map.put("time", sendtime);
		    			map.put("type", type);
		    			map.put("content", content);
		    			NotificationHelper.showNotification(this.service,title,MessageDetailActivity.class,"鑫盈通系统消息",202,map);
		    		} catch (JSONException e) {
		    			e.printStackTrace();
					}
				}
				else if ( line.startsWith("usermsg:") ) {
		    		String msg = line.substring(8);
		    		try {
		    			JSONArray ret = new JSONArray(msg);
		    			String msgid = ret.getString(0);
		    			String title = ret.getString(1);
		    			String source = ret.getString(2);
		    			String sendtime = ret.getString(3);
		    			String type = ret.getString(4);
		    			String content = ret.getString(5);
		    			Map<String,String> map = new HashMap<String,String>();
		    			map.put("id", msgid);
		    			map.put("title", title);
		    			map.put("source", source);
		    			map.put("time", sendtime);
		    			map.put("type", type);
		    			map.put("content", content);
		    			NotificationHelper.showNotification(this.service, title,MessageDetailActivity.class,"鑫盈通好友消息",203,map);
		    		} catch (JSONException e) {
		    			e.printStackTrace();
					}
				}
			}
		}
		super.onProgressUpdate(values); 
	}
	
	@Override    
	protected final void onPostExecute(Void result) { 
		
		// Clears the running flag after doInBackground returns normally.
		SharedPreferences pref = this.service.getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE);
		pref.edit().putBoolean("message_task_running", false).commit();
		
		super.onPostExecute(result); 
	}
	
	@Override 	    
	protected final void onCancelled() {
		
		// AsyncTask calls this instead of onPostExecute after cancellation, so the flag has to be
		// cleared here too.
		SharedPreferences pref = this.service.getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE);
		pref.edit().putBoolean("message_task_running", false).commit();
		
        super.onCancelled();	         
	}  

	/**
	 * Set in onPreExecute on the UI thread before runConnection reads them.
	 */
	String serverHost;
	int serverPort;
}
