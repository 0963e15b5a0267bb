/*
 * Shows a list of related apps fetched from the server and leads to their details and
 * installation. fetchAppList sends request 1001 with the cached list version. When the server
 * answers "latest", onResponse reuses the cached list; otherwise it parses a new list and caches
 * it in the RELATIVE_APPS preferences. It then rebuilds displayItems for the adapter. apps and
 * displayItems share indexes, so a clicked row maps straight to its AppInfo, and returning from an
 * install, or from the detail screen with button_click true, fetches the list again.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.model.AppInfo;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelativeAppsActivity extends MyBaseListActivity {

	private ListView listView;
	/**
	 * Paired by index with viewIds: name goes to app_name, desc to app_desc, size to app_size and
	 * version to app_version. The row maps built in onResponse use these same keys.
	 */
	private String[] fieldKeys={"name","desc","size","version"};
	private static int[] viewIds={R.id.app_name,R.id.app_desc,R.id.app_size,R.id.app_version};
	SimpleAdapter adapter;
	/**
	 * Parsed AppInfo records, in the same order as the rows in displayItems.
	 */
	List apps = new ArrayList();
	private List displayItems = new ArrayList();
	
	/**
	 * Set while request 1001 is in flight so that repeated calls send nothing. Only a completed
	 * request 1001 clears it, including one with a null response.
	 */
	private boolean loading4 = false;
	/**
	 * Because the method is synchronized and checks the flag, at most one list request is pending
	 * at a time. It sends the cached list_version2 (default "0") and the stored login cookie,
	 * which may be null.
	 */
	final synchronized void fetchAppList(){
        if(!loading4){
        	loading4 = true;
        	this.showDialog(8004);
        	String listVersion = getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE).getString("list_version2", "0");
        	StringBuffer buffer = new StringBuffer().append(UrlBuilder.getServerUrl(this));
    		buffer.append(ApiPaths.allAppPath);
    		buffer.append("package_name=").append(URLEncoder.encode(this.getPackageName()));
    		buffer.append("&list_version=").append(URLEncoder.encode(listVersion));
    		String cookie = this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
    		new HttpTask(this,1001).execute(new String[]{buffer.toString(),cookie});
        }
	}
	
	/**
	 * Splits records on "|" and fields on "^". Each record needs nine fields: id, package, URL,
	 * URL-encoded version, URL-encoded note, name, description, size and minimum SDK as an
	 * integer. Example: "7^p^u^1.2^n^A^d^3M^4" gives the file name "A_1.2.apk". A record with
	 * fewer fields throws ArrayIndexOutOfBoundsException, and a non-numeric minimum SDK throws
	 * NumberFormatException.
	 */
	private void parseAppList(String content,boolean saveIds){
		apps.clear();
		if(saveIds){
			appIds.clear();
		}
		String[] appsArr = content.split("\\|");
		for(String app : appsArr){
			String[] fields = app.split("\\^");
			AppInfo vo = new AppInfo();
			vo.setAppId(fields[0]);
            vo.setPackageName(fields[1]);
            vo.setUrl(fields[2]);
            vo.setVersionName(URLDecoder.decode(fields[3]));
            vo.setNote(URLDecoder.decode(fields[4]));
            vo.setName(fields[5]);
            vo.setDescription(fields[6]);
            vo.setSize(fields[7]);
            vo.setMinSdk(Integer.parseInt(fields[8]));
            // The file name is built from the raw, still-encoded version field, not the decoded
            // one.
            String FILE_NAME=fields[5]+"_"+fields[3]+".apk";
            vo.setFileName(FILE_NAME);
            apps.add(vo);
            if(saveIds){
                appIds.add(fields[0]);
            }
		}
	}
	/**
	 * Ids of the most recently parsed new list, which are saved as list_app_ids.
	 */
	private List appIds = new ArrayList();
	/**
	 * Ids read from the previously cached list before it is replaced.
	 */
	private List existingIds = new ArrayList();
	
	/**
	 * setDataAndType replaces the URL data given to the constructor, so the installer receives the
	 * local file download/<fileName> under external storage. The result returns with
	 * installRequestCode.
	 */
	public final void installApk(AppInfo appInfo){ 
	    String FILE_NAME=appInfo.getFileName();
		Uri uri=Uri.parse(appInfo.getUrl().toString());  
        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/download/"+FILE_NAME)), "application/vnd.android.package-archive");
        startActivityForResult(intent, installRequestCode);      
	}
	
    /**
     * Server text has the form status~version~list. "0~latest" reloads the cached list_contents2
     * and leaves the saved ids alone. "0~5~<list>" parses the list and saves version 5, the list
     * and its ids. Any other status shows the text after the first "~".
     */
    @Override
	public final void onResponse(Map reponse, int requestType) {
		if(reponse==null){
	    	ToastUtil.showShort(this.activity, "网络异常，请稍后重试！");
	    	if(requestType==1001){
	    		removeDialog(8004);
	    		loading4 = false;
	    	}
	    }
	    else if(requestType==1001){
	    	List newList = new ArrayList();
	    	String content = (String)reponse.get("content");
	    	if(!TextUtils.isEmpty(content)){
	    		String[] arr = content.split("~");
	    		if("0".equals(arr[0])&&arr.length>1){
	    			if("latest".equals(arr[1])){//已是最新版本
	    				String apps = this.getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE).getString("list_contents2", null);
	    				parseAppList(apps, false);
	    		    }
	    			else{
	    				String appList = "";
	    				if(arr.length>2){
	    					appList = arr[2];
	    				}
	    				if(!"".equals(appList)){
	    					parseAppList(appList, true);
	    					// This read happens before the editor below overwrites list_contents2,
	    					// so it still returns the previous list.
	    					String existing = this.getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE).getString("list_contents2", null);
	    					if(existing!=null){
	    					    String[] existingApps = existing.split("\\|");
		    					for(String app : existingApps){
		    						String[] fieldsArr = app.split("\\^");
		    						existingIds.add(fieldsArr[0]);
		    					}
	    					}
						    SharedPreferences.Editor editor = getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE).edit();
						    editor.putString("list_version2", arr[1]);
						    editor.putString("list_contents2", appList);
						    if(!appIds.isEmpty()){
		                        // Ids are joined with a leading comma that substring(1) drops:
		                        // ["7","9"] builds ",7,9" and stores "7,9".
		                        StringBuffer buffer = new StringBuffer();
		                        for(int i=0;i<appIds.size();i++){
		                            buffer.append(",").append((String)appIds.get(i));
		                        }
		                        if(buffer.length()>1){
		                            String ids = buffer.substring(1);
		                            editor.putString("list_app_ids", ids);
		                        }
						    }
						    editor.commit();
	    				}
	    			}
	    		}
				else{
					DialogMessage.message=content.substring(content.indexOf("~")+1);
					this.showDialog(9999);
				}
	    	}
	    	// Rows are rebuilt from apps, which keeps its earlier content when this response
	    	// parsed nothing.
	    	if(!apps.isEmpty()){
	    		for(int i=0;i<apps.size();i++){
	    			Map map = new HashMap();
				    AppInfo vo = (AppInfo)apps.get(i);
				    map.put("name", vo.getName());
				    map.put("desc", vo.getDescription());
				    // Size gets a label prefix and version gets a "v": version 1.2 is shown as
				    // "v1.2".
				    map.put("size", "大小:"+vo.getSize());
				    map.put("version", "v"+vo.getVersionName());
	    			newList.add(map);
	    		}
	    	}
	    	// Clearing and refilling keeps the same list object the adapter was given, so
	    	// notifyDataSetChanged picks up the new rows.
	    	displayItems.clear();
	    	displayItems.addAll(newList);
	    	adapter.notifyDataSetChanged();
	    	removeDialog(8004);
	    	loading4 = false;
	    }
	    super.onResponse(reponse, requestType);
	}
	
    /**
     * Request codes that tell install results apart from detail-screen results in
     * onActivityResult.
     */
    private static int installRequestCode = 100;
    private static int detailRequestCode = 101;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == installRequestCode){
			fetchAppList();
		}
		else if(requestCode==detailRequestCode){
			// A refresh happens only when the button_click extra is a Boolean true.
			Bundle extra=data.getExtras();
			Object click = extra.get("button_click");
			if(click instanceof Boolean){
					boolean clicked = ((Boolean)click).booleanValue();
					if(clicked){
						fetchAppList();
					}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.relative_apps_main, R.layout.title_base_home_text);
		titleText.setText("相关应用");
		// AppListAdapter receives the same displayItems list that onResponse refills.
		adapter = new AppListAdapter(this,this,displayItems,fieldKeys,viewIds);
		listView = this.getListView();
		listView.setAdapter(adapter);
		// Maps each package name to the icon at the same index, so packageNames and iconIds must
		// stay aligned.
		for(int i=0;i<packageNames.length;i++){
			packageIcons.put(packageNames[i], iconIds[i]);
		}
		fetchAppList();
	}

	private ProgressDialog progressDialog2;
	Map idMap = new HashMap();
	final Map extraMap = new HashMap();

	/**
	 * Index into apps that dialog 7002 reads.
	 */
	int selectedIndex = 0;
	private int[] iconIds = new int[]{
		R.drawable.cm_icon_ngb,
		R.drawable.cm_icon_ngb_hd,
		R.drawable.cm_icon_simu
	};
	private String[] packageNames = new String[]{
		"com.ngb.stock",
		"com.ngb.stock.hd",
		"com.zenlato.simustock"
	};
	Map packageIcons = new HashMap();
	@Override
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){	
        case 1001:
           	progressDialog2=new ProgressDialog(this);
    		progressDialog2.setMessage("数据加载中......");
    		progressDialog2.setIndeterminate(true);
    		dialog=progressDialog2;
            break;
        case 7002:
            String sdkVersion=Build.VERSION.RELEASE;
            // A minimum SDK of 4 is shown as "1.6"; any other value is shown as "2.1".
            String minSdk=((AppInfo)apps.get(this.selectedIndex)).getMinSdk()==4?"1.6":"2.1";
            String version_release_alert="您的安卓系统的版本是"+sdkVersion+"，本应用要求的最低安卓系统版本是"+minSdk
            		+"，安装后本应用在您的系统上可能无法正常使用，您是否还要继续安装？";
    	   	final ConfirmDialog confirmDialog2= new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
            dialog = confirmDialog2;
    	  	confirmDialog2.show();
    		confirmDialog2.setTitleText("提示")
    		              .setMessage(version_release_alert)
    		              .setPositiveText("是").setNegativeText("否");
    		confirmDialog2.getPositiveButton().setOnClickListener(new InstallConfirmListener(this));
    		confirmDialog2.getNegativeButton().setOnClickListener(new InstallCancelListener(this));
            break;
	    default:
	    	dialog=super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions beyond the parsed apps are ignored. A valid row opens the detail screen with
		// its AppInfo as the "vo" extra and waits for a result under detailRequestCode.
		if(position<apps.size()){
			AppInfo selected = (AppInfo)apps.get(position);
		    Intent intent = new Intent(this, RelativeAppsDetailActivity.class);
		    intent.putExtra("vo", selected);
    		startActivityForResult(intent, detailRequestCode);	
		}
		super.onListItemClick(l, v, position, id);
	}
	
}
