/*
 * Performs HTTP GET and POST requests and reports the outcome as a Map. Both methods can send a
 * session cookie and accept gzip. They store the session cookie found in Set-Cookie under "cookie"
 * and the body text under "content". GET also stores decoded values of the hd, dt and u headers
 * under those same names. GET swallows failures and returns whatever it has collected, while POST
 * lets any exception through unchanged.
 */
package com.zenlato.protocol;

import android.text.TextUtils;

import com.zenlato.util.NumberUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings({"rawtypes","unchecked"})
public final class HttpRequester {

    // Decodes as UTF-8 and joins lines with no separator, so line breaks are dropped: "a\nb"
    // becomes "ab".
    private static String readStream(InputStream inStream) throws IOException 
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null)
        {
        	buffer.append(line);
        }
        return buffer.toString();
    } 
    // Returns an empty map on any status other than 200, or when the request fails before the
    // headers are read; a failure partway through keeps the keys already stored.
    public final static Map httpGet(String urlstring,String sessionId) 
    {
    	Map result = new HashMap();
	    HttpURLConnection urlConn = null;
	    try
	    {  
	        URL url = new URL(urlstring);  
	        urlConn = (HttpURLConnection) url.openConnection();  
	        urlConn.setUseCaches(true); 
	        // Only the connect timeout is set; reading the response has no timeout set here.
	        urlConn.setConnectTimeout(10000); 
	        if (sessionId != null)
	        {  //设置sessionid  
        		String str = "cookie=" + sessionId; 
	            // sessionId is sent as the whole Cookie value, so it must already be a full pair
	            // such as the "sessionid=..." segment stored under "cookie" below.
	            urlConn.setRequestProperty("Cookie", sessionId);   
	        }  
	        urlConn.addRequestProperty("Accept-Charset", "utf-8");
	        urlConn.addRequestProperty("Accept-Encoding", "gzip, deflate");
	        urlConn.setUseCaches(true);
	        urlConn.connect();  
	        if(urlConn.getResponseCode()==200) {

		        // Each header is stored under its own name only when it is present and
		        // NumberUtil.decode returns non-null; the bytes become a String in the platform
		        // default charset.
		        String[] headerKeys = new String[]{"hd","dt","u"};
		        for(int i = 0;i<headerKeys.length;i++) {
		        	String key = headerKeys[i];
		        	String inst = urlConn.getHeaderField(key);
		        	if(!TextUtils.isEmpty(inst)) {
			        	byte[] decBuf = NumberUtil.decode(inst);
			        	if(decBuf != null)
			        	{
				        	inst = new String(decBuf);
				        	result.put(key, inst);
			        	}
		        	}
		        }
	
		        String inst = urlConn.getHeaderField("Set-Cookie");
		        if(!TextUtils.isEmpty(inst)) {
					// Segments after a ';' keep their leading space, so in practice only the first
					// segment can match: "SESSIONID=abc; Path=/" stores "SESSIONID=abc".
					String[] cookies = inst.split(";");
					for(int i = 0;i<cookies.length;i++) {
						String cookie = cookies[i];
						if(cookie.toLowerCase().startsWith("sessionid")){
							result.put("cookie", cookie);
		                    String message = "new cookie " + "========> " + cookie;
		                    break;
						}
					}
		        }
		        
		        String decompress = urlConn.getHeaderField("Content-Encoding");
		        // A missing or non-gzip Content-Encoding means plain UTF-8 text; any value
		        // containing "gzip" wraps the stream in GZIPInputStream.
		        if(TextUtils.isEmpty(decompress)|| decompress.toLowerCase().indexOf("gzip")<0) {
		        	InputStream in = urlConn.getInputStream();
			        BufferedReader buff = new BufferedReader(new InputStreamReader(in, "utf-8"));
			        String line;
			        boolean firstLine = true;
			        StringBuffer text = new StringBuffer();
			        // Every line after the first is preceded by a newline, so lines "a", "b", "c"
			        // become "a\nb\nc"; the gzip branch builds text the same
			        // way.
			        while ((line = buff.readLine()) != null) {
			            if (firstLine) {
			                firstLine = false;
			            } else {
			                text.append("\n");
			            }
			            text.append(line);
			        }
			        String content = text.toString();
		            result.put("content", content);
		        }
		        else {
		        	GZIPInputStream in = new GZIPInputStream(urlConn.getInputStream());
			        BufferedReader buff = new BufferedReader(new InputStreamReader(in, "utf-8"));
			        String line;
			        boolean firstLine = true;
			        StringBuffer text = new StringBuffer();
			        while ((line = buff.readLine()) != null) {
			            if (firstLine) {
			                firstLine = false;
			            } else {
			                text.append("\n");
			            }
			            text.append(line);
			        }
			        result.put("content", text.toString());
		        }
	        }
	    }   
	    catch(Exception e)
	    {  
	        // Exceptions are printed, not rethrown, so a caller can detect failure only by a
	        // missing "content" key.
	        e.printStackTrace();
	    }finally  
	    {  
	        if (urlConn != null)
	        {  
	            // Runs on both success and failure, so the connection is always released.
	            urlConn.disconnect();
	        }  
	    }
	    return result;
    } 
	// paramMap is read before the try, so a null map throws NullPointerException directly; keys
	// and values that are not Strings fail with ClassCastException.
	public final static Map httpPost(String urlstring,Map paramMap,String sessionId) 
    {
    	Map result = new HashMap();
        UrlEncodedFormEntity  uefe;
        DefaultHttpClient dhc = null;
        List nameValuePairs = new ArrayList();
        for(Iterator iter = paramMap.entrySet().iterator();iter.hasNext();){
        	Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
        	String value = entry.getValue();
        	nameValuePairs.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
        }
		try {
			uefe = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
            HttpPost httpPost = new HttpPost(urlstring);
            // Accept-Charset is sent only together with the cookie, when sessionId is non-null.
            if(sessionId != null)
            {
    	        httpPost.addHeader("Cookie",sessionId);
    	        httpPost.addHeader("Accept-Charset", "utf-8");
            }
            httpPost.addHeader("Accept-Encoding", "gzip, deflate");

            httpPost.setEntity(uefe);  
            // A new client per call means no connection or cookie state carries over between
            // calls; the session depends entirely on the sessionId passed in.
            dhc = new DefaultHttpClient();
            HttpResponse response = dhc.execute(httpPost);  
            Header respHeader = response.getFirstHeader("Set-Cookie");
            if(respHeader != null) {
				String[] cookies = respHeader.getValue().split(";");
				for(int i = 0;i<cookies.length;i++) {
					String cookie = cookies[i];
					if(cookie.toLowerCase().startsWith("sessionid")){
						result.put("cookie", cookie);
	                    String message = "new cookie " + "========> " + cookie;
	                    break;
					}
				}
            }
        
	        Header decompress = response.getFirstHeader("Content-Encoding");
	        // The status code is never checked, so the body of any response, errors included, is
	        // returned under "content".
	        if (decompress != null && decompress.getValue().toLowerCase().indexOf("gzip") >= 0) {  
	                HttpEntity entity = response.getEntity();  
		            if (entity != null) 
						{
							InputStream instream = entity.getContent();
							String content = readStream(new GZIPInputStream(instream));
							String message = "压缩数据==》" + content.toString();
				            result.put("content", content);
						}
	        }   
	        else { 
	        	
	                HttpEntity entity = response.getEntity();  
		            if (entity != null)
						{  
							InputStream instream = entity.getContent();
							String content = readStream(instream);  
							String message = "不压缩数据==》" + content.toString();
		                    result.put("content", content);  
						}
	        }

		} catch (Exception e) {
			// IOException and other checked exceptions reach the caller as themselves, though the
			// method declares none; the throw keyword only satisfies the compiler, because
			// rethrowUnchecked never returns.
			throw HttpRequester.<RuntimeException>rethrowUnchecked(e);
		} finally {
			if (dhc != null) {
				dhc.getConnectionManager().shutdown();
			}
		}
        return result;
    }  

    // Passes checked exceptions on to the caller without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at run time, so the original object is thrown unchanged; the caller
        // picks RuntimeException for T, which makes the compiler treat it as unchecked.
        throw (T) thrown;
    }
}
