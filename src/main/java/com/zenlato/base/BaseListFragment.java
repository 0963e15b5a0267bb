/*
 * Plain base class, not an Android fragment, that holds a view, raw data bytes, a title and the
 * owning activity, each set through a setter. onStart builds the views and loads, onResume resets
 * and loads again; every other lifecycle and response method here is empty, for subclasses to
 * override.
 */
package com.zenlato.base;

import android.app.Activity;
import android.view.View;

import com.zenlato.callback.ResponseListener;
import com.zenlato.simustock.MyBaseActivity;

import java.util.Map;

public class BaseListFragment implements ResponseListener{

	protected View rootView;
	public byte[] data;
	public MyBaseActivity activity;
	protected String title;
	public String userName;
	
	public final String getTitle() {
		return title;
	}

	public final void setRootView(View view) {
		this.rootView = view;
	}
	
	public final void setActivity(MyBaseActivity activity) {
		this.activity = activity;
	}
	

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserName() {
		return userName;
	}

	public void setArgs(Object... args){
	}

	public void initViews(){
	}

	public void loadData(){
	}

	public void reset(){
	}

	public void buy(){
	}

	public void cancelOrder(){
	}

	@Override
	public void onResponse(Map response,int what){
	}
	
	public void onRefresh(){
	}

	/**
	 * Returns null until setActivity has been called.
	 */
	public final Activity getActivity() {
		return activity;
	}
	
	
	public void onStart(){
		initViews();
		loadData();
	}
	

	public void onResume(){
		reset();
		loadData();
	}
  
	public void onPause(){
	}
	

	public void onStop(){
	}
	
	public void onDestroy(){
		
	}

}
