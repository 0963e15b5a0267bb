/*
 * Lists the login accounts stored in shared preferences and logs in with the one the user taps.
 * onCreate binds an AccountAdapter to the shared accounts list and then fills it through
 * loadAccounts. A tap stores the chosen name and password in selectedName/selectedPwd and sends a
 * login request tagged 1002 while a progress dialog shows. onResponse reads those same fields back
 * for request 1002: on success it saves the session and opens the trading center, otherwise it
 * shows the server's error text.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.protocol.DeviceIdUtil;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.StringUtil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.constants.DialogMessage;
import com.zenlato.simustock.service.BackgroundService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAccountActivity extends MyBaseListActivity {
	/**
	 * Parallel to keyNames: the value under keyNames[i] in each account map is bound to the view
	 * nameViewIds[i] in a row.
	 */
	public static int[] nameViewIds = {
		R.id.name
	};
	
	public String[] keyNames = {
		"name"
	};
	
	/**
	 * Each map holds "name" and "pwd"; the adapter and the click handler both index this one list
	 * by row position.
	 */
	public List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
	public SimpleAdapter adapter;
	
	public ListView listView;
	
	public static List getAccounts(ChooseAccountActivity parent){
		return parent.accounts;
	}
	
	public static void reloadAccounts(ChooseAccountActivity parent){
		parent.loadAccounts();
	}

	public String selectedName;
	public String selectedPwd;
	
	public class AccountAdapter extends SimpleAdapter{

		public AccountAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from,to);
		}

		/**
		 * Besides the bound name text, each row's delete icon gets a DeleteAccountListener tied to
		 * that row's account name.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = super.getView(position, convertView, parent);
			final String name = (String)((Map)getAccounts(ChooseAccountActivity.this).get(position)).get("name");
			((TextView)row.findViewById(R.id.name)).setText((String)((Map)getAccounts(ChooseAccountActivity.this).get(position)).get("name"));
			((ImageView)row.findViewById(R.id.delete)).setOnClickListener(new DeleteAccountListener(this, name));
			return row;
		}
		
	}	

	/**
	 * Example: a stored value "#alice_pw1|bob_p_w" drops its first character, splits on '|' into
	 * "alice_pw1" and "bob_p_w", and each token splits at its first underscore only, giving bob
	 * with password "p_w". Each token must contain an underscore, because pairString[1] is read
	 * unchecked.
	 */
	public final synchronized void loadAccounts(){
		SharedPreferences settings = getSharedPreferences("NGB_USER_ACCOUNT", 0);
		String accountsString = settings.getString("nui_accounts", null);
		String line2 = "accounts="+accountsString;
		// TextUtils.isEmpty also covers the null returned when the key was never stored.
		if(!TextUtils.isEmpty(accountsString)){
			// 帐号串格式：首字符为分隔符，之后为以|分隔的 名称_密码 对
			String tokens[] = accountsString.substring(1).split("\\|");
			for(int i=0;i<tokens.length;i++){
				String pairString[] = tokens[i].split("_", 2);
				final Map<String, String> item = new HashMap<String, String>();
				item.put(keyNames[0], pairString[0]);
				item.put("pwd", pairString[1]);
				accounts.add(item);
			}
		}else{
			// With no stored accounts there is nothing to choose, so the screen closes itself.
			ToastUtil.showShort(context, "本地帐号为空！");
			finish();
		}
	}
	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		selectedName = (String)accounts.get((int)position).get("name");
		selectedPwd = (String)accounts.get((int)position).get("pwd");
		// Both user preference files are wiped before the request, so a failed login leaves no
		// earlier session cookie stored.
		getSharedPreferences("USER_INFORMATION", 0).edit().clear().commit();
		getSharedPreferences("NGB_USER_INFO", 0).edit().clear().commit();
		StringBuffer sb = new StringBuffer();
		sb.append(UrlBuilder.getServerUrl((Context)this));
		sb.append(ApiPaths.loginPath);
		sb.append("user=");
		StringUtil.append(selectedName, sb, "&pass=");
		StringUtil.append(selectedPwd, sb, "&os=android");
		// Only the text after the first '=' is sent, trimmed; for "channel = abc" that is "abc".
		// Without any '=', indexOf gives -1 and the whole text is used.
		String source = StringUtil.readRawText(context, R.raw.market);
		source = source.substring(source.indexOf("=") + 1).trim();
		sb.append("&source=").append(source).append("&app=").append(getPackageName());
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String macAddress = tm.getDeviceId();
		// The fallback assignment runs only when the telephony id is empty, because && stops
		// early. If both ids are empty, devid is sent blank; otherwise it is URL-encoded.
		sb.append("&devid=")
		.append(TextUtils.isEmpty(macAddress)&&TextUtils.isEmpty((macAddress=DeviceIdUtil.getDeviceId(context)))?"":URLEncoder.encode(macAddress));
		// The same id 1002 names the progress dialog and tags the request, so onResponse can
		// remove this dialog.
		showDialog(1002);
		new HttpTask(this, 1002).execute(new String[]{sb.toString(), null});
    }	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.system_main, "选择帐号", false);
		adapter = new AccountAdapter(this, accounts, R.layout.choose_account_row, keyNames, nameViewIds);
		listView = getListView();
		listView.setAdapter(adapter);
		loadAccounts();
		adapter.notifyDataSetChanged();
	}	
	
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		case 1002:
			progressDialog = new ProgressDialog(this, R.style.StyledDialog);
			progressDialog.setMessage("自动登录中，请稍后......");
			progressDialog.setIndeterminate(true);
			return progressDialog;
		// The disclaimer dialog is built from HTML, with &nbsp; runs for indentation and <br/> for
		// paragraph breaks.
		case 6003:
		{
			ConfirmDialog dia = new ConfirmDialog(context, ConfirmDialog.STYLE_SINGLE);
			dia.show();
			dia.titleView.setText("免责声明");
			String contentString = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;星辰财经提醒您正确全面了解手机炒股的风险，"
					+ " 如果您继续使用，"
					+ " 表明您已经完全了解可能存在的风险，"
					+ " 并同意承担业务存在的全部风险。"
					+ " 风险提示："
					+ " <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1、手机炒股行情的传递涉及到无线移动网络和互联网络，"
					+ " 用户所在的位置、"
					+ " 使用的机型不同，"
					+ " 网络、"
					+ " 通信线路、"
					+ " 服务系统繁忙等故障原因均可能会造成行情的延迟、"
					+ " 停顿、"
					+ " 或中断的风险；"
					+ " 同时，"
					+ " 由于互联网上黑客攻击的存在，"
					+ " 导致本软件服务器可能出现某些故障；"
					+ " 互联网上其他不可预测因素，"
					+ " 也可能导致行情和其他信息出现错误、"
					+ " 延迟或中断的情况。"
					+ " 在此情况下，"
					+ " 建议您用其他方式进行行情查询。"
					+ " 星辰财经对用户使用移动互联网设备炒股存在的风险及由此造成的任何损失不承担任何法律责任。"
					+ " <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2、星辰财经对内容的准确性、"
					+ " 完整性、"
					+ " 及时性或用途的适用性不做担保。"
					+ " 星辰财经提供的所有数据、"
					+ " 文章，"
					+ " 不构成任何投资建议，"
					+ " 用户查看或依据这些内容进行的任何行为造成的风险和结果需用户自行承担责任。 <br/><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;请阅读：<a href=\"http://www.stockdemo.example/?p=1898\">隐私政策</a>";
			Spanned contentSpanned = Html.fromHtml(contentString);
			dia.messageView.setText(contentSpanned);
				dia.positiveButton.setText("知道了");
				dia.positiveButton.setOnClickListener(new DisclaimerClickListener(this));
			return dia;
		}
		default:
			return super.onCreateDialog(id);
		}
	}	

	@Override
	public void onResponse(Map httpResponse, int returnId) {
		// A null response means the request failed, so the progress dialog must be removed here
		// because the switch below is skipped.
		if(null==httpResponse){
			ToastUtil.showShort(context, "网络异常，请稍后重试！");
			if(returnId==1002){
				removeDialog(1002);
			}
		}else{
			switch(returnId){
			case 1002:
			{
				String info = (String) httpResponse.get("content");
				String viewStock = null;
				if(null!=info){
					// Content is "0~message" on success. Any other prefix is an error whose text
					// after the '~' is shown by dialog 9999 through the static
					// DialogMessage.message.
					if(info.startsWith("0~")){
						//跳转到用户界面
						viewStock = StringUtil.substringAfter(info, "~", 1);
						ToastUtil.showShort(context, viewStock);
						String cookie = (String)httpResponse.get("cookie");
						SharedPreferences settings = getSharedPreferences(
								"USER_INFORMATION",
								0);
						SharedPreferences.Editor editor = settings.edit();
						// Saves the session cookie and the credentials taken from the tapped row,
						// with save_pwd set to true.
						editor.putInt("login_source", 0);
						editor.putString("cookie", cookie);
						editor.putString("user_name",
								selectedName);
						editor.putString("user_pwd",
								selectedPwd);
						editor.putBoolean("save_pwd", true);
						editor.commit();

						context.startService(new Intent(context, BackgroundService.class).setAction("com.zenlato.simustock.messagepush.RESTART"));
						startActivity(new Intent(ChooseAccountActivity.this, PersonalTradingCenterActivity.class));
						finish();
					}else{
						//显示错误信息
						DialogMessage.message = StringUtil.substringAfter(info, "~", 1);
						showDialog(9999);				
					}
				}
				// Runs after success, error, and missing content alike, so the progress dialog
				// never stays open.
				removeDialog(1002);
				break;
			}
			default:
				break;	
			}			
		}
		// The base handler runs last, for every returnId and for null responses.
		super.onResponse(httpResponse, returnId);
	}	
}
