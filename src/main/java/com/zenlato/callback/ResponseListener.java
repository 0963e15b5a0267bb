/*
 * Callback that receives a response as a Map along with an int ref.
 */
package com.zenlato.callback;

import java.util.Map;

public interface ResponseListener {
	
	public void onResponse(Map response, int ref);

}
