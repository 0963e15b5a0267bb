/*
 * Plain base class, not an Android fragment, that holds a view, raw data bytes, a title and the
 * owning activity, each set through a setter. Every lifecycle and response method here is empty,
 * for subclasses to override.
 */
package com.zenlato.base;

import android.app.Activity;
import android.view.View;

import com.zenlato.callback.ResponseListener;
import com.zenlato.simustock.MyBaseActivity;

import java.util.Map;

public class BaseListFragment implements ResponseListener{

	protected View view;
	public byte[] data;
	public MyBaseActivity activity;
	protected String title;
	
	public final String getTitle() {
		return title;
	}

	public final void setView(View view) {
		this.view = view;
	}
	
	public final void setActivity(MyBaseActivity activity) {
		this.activity = activity;
	}
	

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onResponse(Map response,int what){
	}
	
	public void onRefresh(Object... obj){
	}

	/**
	 * Returns null until setActivity has been called.
	 */
	public final Activity getActivity() {
		return activity;
	}
	
	
	public void onStart(){
	}
	

	public void onResume(){
	}
  
	public void onPause(){
	}
	

	public void onStop(){
	}
	
	public void onDestroy(){
		
	}

}
