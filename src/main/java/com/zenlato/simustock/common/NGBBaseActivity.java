/*
 * Base activity for the app's screens: it keeps a local stock database open across the lifecycle,
 * looks up stocks and refreshes their data from the server, and sends share content to QQ, Qzone
 * and WeChat. Sharing runs through shared fields: shareText or imagePath plus shareMode choose
 * what is sent, showDialog(8007) opens the platform picker, onClick sends and resets that state,
 * and shareTarget later routes the SDK result in onActivityResult. Dialogs are built by numeric id
 * in onCreateDialog, and error text reaches them through the static DialogMessage.message set just
 * before showDialog. Stock refresh flows queryStocks → requestData → onResponse → parseRecords →
 * dbHelper.saveStocks.
 */
package com.zenlato.simustock.common;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.common.ActivityTracker;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlato.db.DbHelper;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.callback.ResponseListener;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.model.StockInfo;
import com.zenlato.simustock.MyBaseActivityDialogCloseListener;
import com.zenlato.simustock.MyBaseActivityRelativeAppsListener;
import com.zenlato.simustock.MyBaseHelpListener;
import com.zenlato.simustock.MyBaseCancelListener;
import com.zenlato.simustock.MyBaseDismissListener;
import com.zenlato.simustock.MyBaseActivityDismiss8001Listener;
import com.zenlato.simustock.ExitConfirmListener;
import com.zenlato.simustock.MyBaseToolListener;
import com.zenlato.simustock.MyBaseCloseListener;
import com.zenlato.simustock.MyBaseExitListener;
import com.zenlato.simustock.MyBaseLoginListener;
import com.zenlato.simustock.act.game.QqListener;
import com.zenlato.simustock.act.game.QzoneListener;
import com.zenlato.simustock.MyBaseExitDialogListener;
import com.zenlato.simustock.MyBaseShopListener;
import com.zenlato.simustock.MyBaseActivityCancelListener;
import com.zenlato.simustock.MyBaseRegisterListener;
import com.zenlato.simustock.search.SearchDialog;
import com.zenlato.util.ContextHelper;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ImageHelper;
import com.zenlato.util.PackageUtil;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.util.MarketUtil;

import com.zenlato.simustock.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so HttpTask results come back to onResponse, and
 * View.OnClickListener so the share dialog buttons and the search and share views land in onClick.
 */
public class NGBBaseActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

	/**
	 * Opened in onCreate, onResume and onActivityResult, and closed and set to null in onPause, so
	 * code must not assume it is non-null while paused.
	 */
	public DbHelper dbHelper;

	public ImageView backImage;// 返回按钮
	public ImageView shareImage;// 分享按钮
	public TextView titleText;// 标题
	public String shareText;
	public String imagePath;
	public ProgressDialog progressDialog;
	public ContextHelper shareHelper;
	public IWXAPI wxApi;
	public Tencent tencentApi;
	private Map<String, StockInfo> stockCode = new HashMap<String, StockInfo>();
	private Map<String, String> qq = new HashMap<String, String>();
	public int shareTarget = -1;// 2-qzone,3-qq
	public int shareMode = 0;// 0-msg shared,1-image shared
	/**
	 * Message text for dialogs 7002, 6004 and 6005; it is read only when the dialog is created, so
	 * it must be set before showDialog is called.
	 */
	public String dialogMessage = "";
	/**
	 * Reference to this instance, handed to helpers, SDK calls and listeners that need a Context
	 * or this base class.
	 */
	public NGBBaseActivity activity = NGBBaseActivity.this;
	/**
	 * Ids of the four platform buttons in the share dialog layout; onCreateDialog(8007) makes this
	 * activity their click listener, which routes them to the matching cases in onClick.
	 */
	public int[] shareButtonIds = new int[] { R.id.qzone, R.id.qq,
			R.id.wechat, R.id.wechat_moments };

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		ActivityTracker.addActivity(activity);

		if (dbHelper == null) {
			dbHelper = new DbHelper(activity);
			dbHelper.open();
		}

		// The WeChat API created here is the one onClick asks whether WeChat is installed before
		// sharing.
		wxApi = WXAPIFactory.createWXAPI(this,
				getResources().getString(R.string.weixin_app_id), false);
		this.getIntent().getExtras();
		tencentApi = SocialAuthStore.createTencentInstance(activity);
		shareHelper = new ContextHelper(activity, activity);
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new MessageHandler(this);

	public static Handler getHandler(NGBBaseActivity baseActivity) {
		return baseActivity.handler;
	}

	public IUiListener qzoneListener = new QzoneListener(this);
	/**
	 * Bit mask sent as the "cflag" share parameter; shareToQQ sets or clears only its lowest bit
	 * and leaves any other bits as they are.
	 */
	public int shareFlags = 0;
	public IUiListener shareListener = new QqListener(this);

	public static IUiListener getQzoneListener(NGBBaseActivity baseActivity) {
		return baseActivity.qzoneListener;
	}

	/**
	 * Builds the image for image-mode sharing: the app's own share bitmap comes first, and the
	 * optional bitmap is scaled to its width and appended below before both are merged. The result
	 * is saved under the share directory's image folder with a timestamped "hold" name; then
	 * shareMode becomes 1, imagePath points to the file and the picker dialog opens. A null bitmap
	 * shares the app bitmap alone.
	 */
	public static void prepareShareImage(NGBBaseActivity baseActivity,
			Bitmap bitmap) {
		Bitmap share_self_bmp = ImageHelper.getShareSelfBitmap(baseActivity.activity);
		List<Bitmap> bmp_list = new ArrayList<Bitmap>();
		bmp_list.add(share_self_bmp);
		if (bitmap != null) {
			Bitmap bmp = null;
			bmp = ImageHelper.scaleToWidth(bitmap, share_self_bmp.getWidth());
			bmp_list.add(bmp);
		}
		Bitmap mergedBitmap = ImageHelper.mergeBitmaps(bmp_list,
				baseActivity.activity);
		File targetFile = ImageHelper.getShareDir(baseActivity.activity);
		File targetFile2 = ImageHelper.saveBitmap(
				targetFile.getAbsolutePath() + "/image",
				"hold" + System.currentTimeMillis(), mergedBitmap);
		baseActivity.shareMode = 1;
		baseActivity.imagePath = targetFile2.getAbsolutePath();
		baseActivity.showDialog(8007);
	}

	/**
	 * Returns null for empty input; otherwise dbHelper.load returns two lists, the first being the
	 * records returned to the caller and the second the stocks whose numbers are sent to the
	 * server so their data can be refreshed asynchronously.
	 */
	public List<StockInfo> queryStocks(String input) {
		if (TextUtils.isEmpty(input)) {
			return null;
		}
		if (dbHelper == null) {
			dbHelper = new DbHelper(activity);
			dbHelper.open();
		}
		List<List<StockInfo>> stockLists = dbHelper.load(input);
		List<StockInfo> records=stockLists.get(0);
		List<StockInfo> saveStocks=stockLists.get(1);
		StringBuffer sb2 = new StringBuffer();
		if (saveStocks.size()>0) {
			for (int i = 0; i < saveStocks.size(); i++) {
				sb2.append(",");
				sb2.append(saveStocks.get(i).number);
			}
			// A comma is placed before every number and the first one is cut off, so numbers
			// "sh600000" and "sz000001" give ",sh600000,sz000001" and then "sh600000,sz000001".
			requestData(sb2.toString().substring(1));
		}
		return records;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		// Reopens the database, recreating the helper if onPause dropped it or reopening it if it
		// was closed.
		if (dbHelper == null) {
			dbHelper = new DbHelper(activity);
			dbHelper.open();
		} else if (!dbHelper.isOpen()) {
			dbHelper.open();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Closes the underlying database and drops the helper so onResume builds a fresh one;
		// while it is null, parseRecords skips saving.
		if (dbHelper != null && dbHelper.isOpen()) {
			if (dbHelper.isOpen()) {
				dbHelper.database.close();
			}
			dbHelper = null;
		}
		super.onPause();
	}

	/**
	 * Packs title, summary, target URL and image URL list into a Bundle with req_type 1 and passes
	 * it to QzoneShareTask, which runs on a new thread instead of the UI thread.
	 */
	public void shareToQzone(String mTitle,String mSummary,String mTargetUrl,final ArrayList<String> remoteImageUrl,final Tencent tencent){
		Bundle mExtraParams = new Bundle();
		int mShareType = 1;// 图文消息
		mExtraParams.putInt("req_type", mShareType);
		mExtraParams.putString("title", mTitle);
		mExtraParams.putString("summary", mSummary);
		mExtraParams.putString("targetUrl", mTargetUrl);
		mExtraParams
				.putStringArrayList("imageUrl", remoteImageUrl);
		new Thread(new QzoneShareTask(activity,tencent,mExtraParams)).start();;
	}

	/**
	 * Type 5 sends only the local image path; any other type reads remoteImageUrl.get(0), so the
	 * caller must pass a list with at least one URL. The req_type, app name and flags are added in
	 * both cases before the SDK call, with shareListener receiving the outcome.
	 */
	public void shareToQQ(int type,String title,String summary,String targetUrl,final ArrayList<String> remoteImageUrl,final String localImageUrl,final Tencent tencent,String appName,
			boolean share_qzone){
		Bundle params = new Bundle();
		if (type == 5) {// 纯图片分享
			params.putString("imageLocalUrl", localImageUrl);
		} else {
			params.putString("title",
					title);// 标题
			params.putString(
					"targetUrl",targetUrl);
			params.putString(
					"summary",
					summary);
			params.putString(
					"imageUrl",
					remoteImageUrl.get(0));
		}
		params.putInt("req_type", type);
		params.putString("appName", appName);
		// With shareFlags at 0, share_qzone true gives 1; false clears bit 0 again, so 3 becomes
		// 2.
		if (share_qzone) {
			shareFlags=(shareFlags | 1);;
		} else {
			shareFlags=(shareFlags & ~(1));;
		}
		params.putInt("cflag", shareFlags);
		tencent.shareToQQ(activity, params, shareListener);
	}

	@Override
	public void onClick(View v) {
		String text = null;
		switch (v.getId()) {
		case R.id.qzone:
			shareTarget = 2;
			if (PackageUtil.isInstalled(activity, "com.tencent.mobileqq")) {
				if (shareMode == 0) {// share in msg text mode
					if (!TextUtils.isEmpty(shareText)) {
						String shared = shareText;
						ArrayList<String> imageUrls = new ArrayList<String>();
						imageUrls
								.add("http://www.stockapp.example/wp-content/uploads/2015/12/simu.png");
						shareToQzone("新手不亏钱也可学会炒股？",shared, "http://www.stockapp.example/down/simu.html", imageUrls,tencentApi);
					}
					// The picker is removed rather than dismissed so the next showDialog(8007)
					// creates it again through onCreateDialog.
					removeDialog(8007);
					shareText = null;
				} else if (shareMode == 1) {// share in image mode
					if (!TextUtils.isEmpty(imagePath)) {
						ArrayList<String> imageUrls = new ArrayList<String>();
						shareToQQ(5,
								"新手不亏钱也可学会炒股？", shareText,
								"http://www.stockapp.example/down/simu.html", imageUrls,
								imagePath, tencentApi, getResources().getString(R.string.app_name),true);
					}
					removeDialog(8007);
					imagePath = null;
					// Returning to text mode keeps a later text share from being sent as an image.
					shareMode = 0;
				}
			} else {
				text = "很抱歉，您尚未安装QQ，不能分享到QQ空间！";
				ToastUtil.showShort(this, text);
				removeDialog(8007);
				return;
			}
			break;
		case R.id.qq:
			shareTarget = 3;
			if (PackageUtil.isInstalled(activity, "com.tencent.mobileqq")) {
				if (shareMode == 0) {// share in msg text mode
					if (!TextUtils.isEmpty(shareText)) {
						ArrayList<String> imageUrls = new ArrayList<String>();
						imageUrls
								.add("http://www.stockapp.example/wp-content/uploads/2015/12/simu.png");
						shareToQQ(1,
								"新手不亏钱也可学会炒股？", shareText,
								"http://www.stockapp.example/down/simu.html",
								imageUrls, imagePath, tencentApi, getResources()
										.getString(R.string.app_name),false);
					}
					removeDialog(8007);
					shareText = null;
				} else if (shareMode == 1) {// share in image mode
					if (!TextUtils.isEmpty(imagePath)) {
						ArrayList<String> imageUrls = new ArrayList<String>();
						shareToQQ(5,
								"新手不亏钱也可学会炒股？", shareText,
								"http://www.stockapp.example/down/simu.html", imageUrls,
								imagePath, tencentApi,
								getResources().getString(R.string.app_name),false);
						StatsTracker.trackEvent2("EX_CENTER", "qq", "");
					}
					removeDialog(8007);
					imagePath = null;
					shareMode = 0;
				}
			} else {
				text = "很抱歉，您尚未安装QQ，不能分享给QQ好友！";
				ToastUtil.showShort(this, text);
				removeDialog(8007);
				return;
			}
			break;
		case R.id.wechat:
			if (wxApi.isWXAppInstalled()) {
				// The WeChat helpers get 0 as their last argument here and 1 in the moments case;
				// that value is the only difference between the two targets.
				if (shareMode == 0) {// share in msg text mode
					if (!TextUtils.isEmpty(shareText)) {
						String shared = shareText;
						shareHelper.shareTextToWeChat("新手不亏钱也可学会炒股？", shared, wxApi, 0);
						StatsTracker.trackEvent2("EX_CENTER", "wechat", "MSG");
					}
					removeDialog(8007);
					shareText = null;
				} else if (shareMode == 1) {// share in image mode
					if (!TextUtils.isEmpty(imagePath)) {
						shareHelper.shareImageToWeChat(activity, imagePath, wxApi, 0);
						StatsTracker.trackEvent2("EX_CENTER", "wechat", "IMAGE");
					}
					removeDialog(8007);
					imagePath = null;
					shareMode = 0;
				}

			} else {
				text = "很抱歉，您尚未安装微信APP，不能分享给好友！";
				ToastUtil.showShort(this, text);
				removeDialog(8007);
				return;
			}
			break;
		case R.id.wechat_moments:
			if (wxApi.isWXAppInstalled()) {
				if (shareMode == 0) {// share in msg text mode
					if (!TextUtils.isEmpty(shareText)) {
						String shared = shareText;
						shareHelper.shareTextToWeChat("新手不亏钱也可学会炒股？", shared, wxApi, 1);
						StatsTracker.trackEvent2("EX_CENTER", "wechat_moments", "MSG");
					}
					removeDialog(8007);
					shareText = null;
				} else if (shareMode == 1) {// share in image mode
					if (!TextUtils.isEmpty(imagePath)) {
						shareHelper.shareImageToWeChat(activity, imagePath, wxApi, 1);
						StatsTracker.trackEvent2("EX_CENTER", "wechat_moments", "IMAGE");
					}
					removeDialog(8007);
					imagePath = null;
					shareMode = 0;
				}

			} else {
				text = "很抱歉，您尚未安装微信APP，不能分享到朋友圈！";
				ToastUtil.showShort(this, text);
				removeDialog(8007);
				return;
			}
			break;
		// Plays the click animation on the tapped view and opens the stock search dialog.
		case R.id.search_stock:
			Animation animation= AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
			v.startAnimation(animation);
			showDialog(8002);
			break;
		case R.id.share:
			// Builds the share link from the server URL, the share path and the user id stored
			// under "nui_suid2", then fetches it with ShareUrlTask on a background thread.
			SharedPreferences sp2 = activity.getSharedPreferences(
					"NGB_USER_INFO", Context.MODE_PRIVATE);
			String suid2 = sp2.getString("nui_suid2", null);
			StringBuffer buffer = new StringBuffer().append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.shareUrlPath).append("tail=u").append(suid2).append("&app=simu");
			new Thread(new ShareUrlTask(this,buffer.toString())).start();;
			break;
		}
	}
	/**
	 * Requests data for the comma-separated symbols with request code 500, which onResponse checks
	 * for, and sends the stored cookie when there is one.
	 */
	public void requestData(final String stockIds){
		new HttpTask(activity, 500).execute(UrlBuilder.getServerUrl(activity) + ApiPaths.stockInfoListSymbolsPath + "symbols=" + stockIds,
				getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
	}
	
	@Override
	public void onResponse(Map data, int resultCode) {
		if(resultCode!=500){
			return;
		}
		if (data == null) {
			return;
		}
		String result=(String) data.get("content");
		if(TextUtils.isEmpty(result)){
			return;
		}
		try {
			JSONObject sitemap=new JSONObject(result);
			// optInt returns 0 when the key is missing, so a reply without "error_code" is handled
			// as a success.
			int errorCode=sitemap.optInt("error_code");
			String errorMessage=sitemap.optString("error");
			if(errorCode==0){
				JSONArray stocks=sitemap.optJSONArray("data");
				if(stocks!=null){
					parseRecords(stocks);
				}
			}else if(errorCode==1){
				DialogMessage.message = errorMessage;
				showDialog(7001);
			}else{
				DialogMessage.message = errorMessage;
				showDialog(9999);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry is an array of number, name and pinyin; only entries with an 8-character number
	 * and non-empty name and pinyin are turned into StockInfo objects and saved in one batch.
	 */
	public final void parseRecords(JSONArray stocks) {
		List<StockInfo> results = new ArrayList<StockInfo>();
		for(int i=0;i<stocks.length();i++){
			JSONArray stock = stocks.optJSONArray(i);
			String number=stock.optString(0);
			String name = stock.optString(1);
			String pinyin = stock.optString(2);
			// For "sh600000" the type is "sh" and the code "600000"; the last StockInfo argument
			// comes from MarketUtil applied to the name, while the server's pinyin is kept as
			// well.
			if (number.length() == 8 && !TextUtils.isEmpty(name)
					&& !TextUtils.isEmpty(pinyin)) {
				String type = number.substring(0, 2);
				String code = number.substring(2, 8);
				String py = MarketUtil.getPinyin(name);
				StockInfo stockInfo = new StockInfo(number, code, name, pinyin,
						type, py);
				results.add(stockInfo);
			}
		}
		if(dbHelper!=null){
			dbHelper.saveStocks(results);
		}
	}

	/**
	 * After saving the gap, commit writes synchronously, and then BackgroundService is started
	 * with the STOP action.
	 */
	public void resetMessageGap() {
		//reset the message_wait_gap to 5
		SharedPreferences defaultSharedPreferences = getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = defaultSharedPreferences.edit();
		edit.putInt("message_wait_gap", 5);
		edit.commit();
		activity.startService(new Intent(activity, BackgroundService.class).setAction("com.zenlato.simustock.messagepush.STOP"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Makes the action bar home button behave like the back button.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (dbHelper == null) {
			dbHelper = new DbHelper(activity);
			dbHelper.open();
		} else if (!dbHelper.isOpen()) {
			dbHelper.open();
		}
		super.onActivityResult(arg0, arg1, arg2);
		// shareTarget, set when the user tapped Qzone or QQ, chooses which SDK listener gets the
		// result; other values pass nothing on.
		if (shareTarget == 2) {
			Tencent.handleResultData(arg2, qzoneListener);
		}else if(shareTarget==3){
			Tencent.onActivityResultData(arg0, arg1, arg2, shareListener);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 9999:
                ConfirmDialog confirmDialogError = new ConfirmDialog(this, ConfirmDialog.STYLE_SINGLE);
                confirmDialogError.show();
                confirmDialogError.titleView.setText("提示");
                String message = DialogMessage.message;
                confirmDialogError.messageView.setText(message);
                confirmDialogError.positiveButton.setText("知道了");
                confirmDialogError.positiveButton.setOnClickListener(new MyBaseDismissListener(this));
                confirmDialogError.setOnCancelListener(new MyBaseCancelListener(this));
                dialog = confirmDialogError;
                break;
            case 8007:
                Dialog shareDialog = new CustomDialog(this, R.layout.dialog_share_third_platform);
                shareDialog.show();
                int i2 = 0;
                // Makes this activity the click listener of every button in shareButtonIds, then
                // gives btn1 the cancel handler and returns the dialog.
                while (true) {
                    int[] iArr = shareButtonIds;
                    if (i2 >= iArr.length) {
                        ((Button) shareDialog.findViewById(R.id.btn1)).setOnClickListener(new ShareCancelClick(this));
                        return shareDialog;
                    }
                    ((LinearLayout) shareDialog.findViewById(iArr[i2])).setOnClickListener(this);
                    i2++;
                }
            case 8002:
                // The search dialog builds and shows itself and returns the dialog it created.
                return new SearchDialog(this).showDialog(this);
            case 8001:
                String appName = this.getResources().getString(R.string.app_name);
                ConfirmDialog confirmDialogExit = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
                confirmDialogExit.show();
                confirmDialogExit.titleView.setText("退出");
                confirmDialogExit.messageView.setText("您确认退出" + appName + "吗？");
                confirmDialogExit.positiveButton.setText("是");
                confirmDialogExit.negativeButton.setText("否");
                confirmDialogExit.positiveButton.setOnClickListener(new ExitConfirmListener(this));
                confirmDialogExit.negativeButton.setOnClickListener(new MyBaseActivityDismiss8001Listener(this));
                dialog = confirmDialogExit;
                break;
            case 8004:
                // The progress dialog is kept in a field so other code can reach it; its text is
                // the shared loading message.
                this.progressDialog = new ProgressDialog(this, R.style.StyledDialog);
                this.progressDialog.setMessage(DialogMessage.loadingMessage);
                this.progressDialog.setIndeterminate(true);
                return this.progressDialog;
            case 7001:
                // A default login prompt is written into DialogMessage.message when no text was
                // set.
                if (TextUtils.isEmpty(DialogMessage.message)) {
                    DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
                }
                ConfirmDialog confirmDialogLogin = new ConfirmDialog(this, ConfirmDialog.STYLE_TRIPLE);
                confirmDialogLogin.show();
                confirmDialogLogin.titleView.setText("提示");
                confirmDialogLogin.messageView.setText(DialogMessage.message);
                confirmDialogLogin.positiveButton.setText("登录");
                confirmDialogLogin.negativeButton.setText("免费注册");
                confirmDialogLogin.neutralButton.setText("取消");
                confirmDialogLogin.positiveButton.setOnClickListener(new MyBaseLoginListener(this));
                confirmDialogLogin.negativeButton.setOnClickListener(new MyBaseRegisterListener(this));
                confirmDialogLogin.neutralButton.setOnClickListener(new MyBaseExitListener(this));
                dialog = confirmDialogLogin;
                break;
            case 7002:
                // Two-button alert built from dialogMessage; its listeners are given this
                // activity.
                return new AlertDialog.Builder(this).setMessage(this.dialogMessage).setTitle("提示").setPositiveButton("是", new MyBaseActivityRelativeAppsListener(this)).setNegativeButton("否", new MyBaseActivityDialogCloseListener(this)).create();
            case 6004:
                // Custom dialog for a shortage message: the help link and two buttons each get a
                // listener that receives this activity.
                Dialog lackGoldBeanDialog = new CustomDialog(this, R.layout.dialog_alert_lack_gold_bean);
                lackGoldBeanDialog.show();
                ((TextView) lackGoldBeanDialog.findViewById(R.id.msg)).setText(this.dialogMessage);
                ((TextView) lackGoldBeanDialog.findViewById(R.id.how_to_earn_gold_bean)).setOnClickListener(new MyBaseHelpListener(this));
                lackGoldBeanDialog.findViewById(R.id.btn1).setOnClickListener(new MyBaseToolListener(this));
                lackGoldBeanDialog.findViewById(R.id.btn2).setOnClickListener(new MyBaseCloseListener(this));
                return lackGoldBeanDialog;
            case 6005:
                // Two-button dialog using dialogMessage; besides the two buttons, cancelling it
                // also has its own listener.
                ConfirmDialog confirmDialogRecharge = new ConfirmDialog(this, ConfirmDialog.STYLE_DOUBLE);
                confirmDialogRecharge.show();
                confirmDialogRecharge.titleView.setText("提示");
                confirmDialogRecharge.messageView.setText(this.dialogMessage);
                confirmDialogRecharge.positiveButton.setText("充值");
                confirmDialogRecharge.negativeButton.setText("取消");
                confirmDialogRecharge.positiveButton.setOnClickListener(new MyBaseShopListener(this));
                confirmDialogRecharge.negativeButton.setOnClickListener(new MyBaseExitDialogListener(this));
                confirmDialogRecharge.setOnCancelListener(new MyBaseActivityCancelListener(this));
                dialog = confirmDialogRecharge;
                break;
            default:
                // Ids without a case fall through to the platform default.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
}
