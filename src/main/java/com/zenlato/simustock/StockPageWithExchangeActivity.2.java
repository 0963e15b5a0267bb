package com.zenlato.simustock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import app.util.AppUtils;
import base.app.dialog.ErrorHolder;
import base.app.model.RankItem;
import base.app.net.api.ApiUrls;
import base.app.net.api.HttpTask;
import base.app.page.TabPage;
import base.app.ui.LongPressRunnable;
import base.app.ui.util.HelpUrls;
import base.app.ui.util.WeChatShareHelper;
import base.app.widget.menu.MorePopup;
import base.app.widget.menu.QuoteData;
import base.core.util.text.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class StockPageWithExchangeActivity extends MyBaseActivity implements MorePopup.OnItemClickListener {

	public static String stockName;
	public static int maxSpacing = 100;
	public static int minSpacing = 50;
	public MorePopup dataHelper;
	public boolean klineVisible;
	public WeChatShareHelper dataSource;
	public String symbol;
	public char chartType;
	public short currentTab = 1;
	public int selectedTab = 0;
	public int baseOffset;

	public int rightsAdjustment;//复权调整，0为不复权，1为前复权

	public String market;

	public int columnCount2;
	public String marketLabel;
	public String dataUrl;
	public int maxVolume;

	public boolean allLoaded;

	public int lastSelected = -1; //最后选择的分享方式ID
	public IUiListener qzoneListener;//腾讯QQ空间分享监听器
	public IUiListener qqListener;//腾讯QQ分享监听器
	public IWXAPI wxApi;
	public Tencent tencent;
	public String stockName2;

	public class LongPressTask extends TimerTask{

		public MotionEvent event ;

		public ChartGestureListener listener;

		public LongPressTask(MotionEvent event,ChartGestureListener listener){
			this.event=event;
			this.listener=listener;
		}

		public Runnable postRunnable=new LongPressRunnable(this);
		@Override
		public void run() {
			getUiHandler(StockPageWithExchangeActivity.this).post(postRunnable);
		}
	}

	@Override
	public void onPopupItemClick(QuoteData data) {
		switch(data.action){
			case 2:
				AppUtils.addStock(this,sessionData,symbol, stockName, market);
				break;
			case 4:
				Intent mdIntent=new Intent(this,MarkListActivity.class);
                        mdIntent.putExtra("symbol", stockList.get(currentIndex).symbol);
                        mdIntent.putExtra("stock_name", stockList.get(currentIndex).stockName);
				startActivity(mdIntent);

				break;
			case 6:
				Intent intent=new Intent(context,HelpPageActivity.class);
				intent.putExtra("url", HelpUrls.build(context,(short) 0));
				startActivity(intent);
				break;
			case 5:
				if(rightsAdjustment==0){
					rightsAdjustment=1;
					data.text="K线不复权";
					data.icon=R.mipmap.no_fuquan;
					AppUtils.showToast(this,"已经切换到K线前复权模式");
				}else if(rightsAdjustment==1){
					data.text="K线前复权";
					data.icon=R.mipmap.fuquan;
					rightsAdjustment=0;
					AppUtils.showToast(this,"已经切换到K线不复权模式");
				}
				getSharedPreferences("USER_HOBBY", MODE_PRIVATE).edit().putInt("rights_adjustment", rightsAdjustment).commit();
				refreshCurrentView();
				break;
			case 7:
				String market=stockList.get(currentIndex).market;
				if(market==null||!market.contains("ag")){
					ErrorHolder.message = "目前只有沪深A股才能参与交易！";
					showDialog(9999);
					return;
				}
				intent=new Intent(context, BuyActivity.class);
				intent.putExtra("symbol", symbol);
				intent.putExtra("stockName", stockName);
				startActivity(intent);
				break;
			case 8:
				String market1=stockList.get(currentIndex).market;
				if(market1==null||!market1.contains("ag")){
					ErrorHolder.message = "目前只有沪深A股才能参与交易！";
					showDialog(9999);
					return;
				}
				SharedPreferences sp=getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
				String cookie=sp.getString("cookie", null);
				String un = sp.getString("user_name", null);
				if (un != null) {
					StringBuffer sb = new StringBuffer();
					sb.append(AppUtils.getServerUrl((Context) context));
	   				sb.append(ApiUrls.SELL_CHECK_PATH);
					sb.append("uname=");
					sb.append(URLEncoder.encode(un));
					sb.append("&symbol=");
					sb.append(symbol);
					new HttpTask(context, 407).execute(sb.toString(),cookie);
				} else {
					ErrorHolder.message = "本功能需要登录后才能访问，是否登录？";
					showDialog(7001);
				}
				break;
			case 9:
				AppUtils.share(208,StockPageWithExchangeActivity.this,sessionData,symbol, stockName);
				break;
			default:
				break;
		}
	}

	public TabPage []  infoFragments,overviewFragments;
	public Class tabClasses[];
	public Class overviewClasses[];
	public String [] infoTags;
	public String [] infoTitles;
	public View [] tabViews;
	public View [] detailViews;


	public final void loadPanel(int i){
		if(null==infoFragments[i]){
			try {
				if(tabClasses[i].newInstance() instanceof TabPage){
                    infoFragments[i]=(TabPage)tabClasses[i].newInstance();
					infoFragments[i].owner=this;
					infoFragments[i].tabView=tabViews[i];
					infoFragments[i].setParams(infoTags[i],symbol,infoTitles[i]);
					infoFragments[i].initViews();
					infoFragments[i].loadData();
                }
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}else{
			infoFragments[i].setParams(infoTags[i], symbol, infoTitles[i]);
			infoFragments[i].reset();
			infoFragments[i].loadData();
		}
	}

	public final void loadSubPanel(int i){
		if(null==overviewFragments[i]){
			try {
				if(overviewClasses[i].newInstance() instanceof TabPage){
                    overviewFragments[i]=(TabPage)overviewClasses[i].newInstance();
					overviewFragments[i].owner=this;
					overviewFragments[i].tabView=detailViews[i];
					overviewFragments[i].setParams(symbol, stockName, stockList.get(currentIndex).market);
					overviewFragments[i].initViews();
					overviewFragments[i].loadData();
                }
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}else{
			overviewFragments[i].setParams(symbol, stockName, stockList.get(currentIndex).market);
			overviewFragments[i].reset();
			overviewFragments[i].loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0){//Add Stock
			if(data==null){
				return;
			}
			String new_symbol=(String)data.getCharSequenceExtra("symbol");
			String new_stock_name=(String)data.getCharSequenceExtra("stockName");
			this.symbol=new_symbol;
			refreshCurrentView();
			stockName=new_stock_name;
		}else if(103==requestCode){
			minSpacing=computeMaxHeight();
			maxSpacing=baseOffset+minSpacing;
			refreshKLineChart();
		}else if(100==requestCode){
			if(RESULT_OK==resultCode&&data!=null){
				refreshCurrentView();
			}
		}else if(101==requestCode){
			if(RESULT_OK==resultCode&&data!=null){
				refreshCurrentView();
			}
		}else if(102==requestCode||requestCode==11101){
			//do nothing
		}else{
			// Pass the result of a QQ / Qzone share on to its listener
			if(lastSelected==2){
				Tencent.handleResultData(data, qzoneListener);
			}else if(lastSelected==3){
				Tencent.handleResultData(data, qqListener);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if(dataHelper.showing)
			dataHelper.dismiss();
		else
			exitHelper.handleBack();
	}

	@Override
	public void onClick(View v) {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.image_view_click);
		v.startAnimation(anim);
		switch (v.getId()) {

			case R.id.btn_add_stock:
				AppUtils.addStock(this,sessionData,symbol, stockName, market);
				break;
			case R.id.more:
				if(dataHelper.showing)
					dataHelper.dismiss();
				else
					dataHelper.show(findViewById(R.id.stock_page));
				break;
			case R.id.btn_change_layout:
			case R.id.full_screen:
				Intent fullScrIntent=new Intent(getApplicationContext(),StockPageHorizontalActivity.class);

				StringBuffer stockListsb=new StringBuffer();

				for(int i=0;i<stockList.size();i++){
					RankItem stock=stockList.get(i);
					stockListsb.append(";");
					stockListsb.append(stock.id);
					stockListsb.append(",");
					stockListsb.append(stock.rank);
					stockListsb.append(",");
					stockListsb.append(stock.stockName);
					stockListsb.append(",");
					stockListsb.append(stock.price);
					stockListsb.append(",");
					stockListsb.append(stock.symbol);
					stockListsb.append(",");
					stockListsb.append(stock.market);
				}

				if(currentTab==1){

					fullScrIntent.putExtra("btn_index",0);

				}else if(currentTab==2){

					fullScrIntent.putExtra("btn_index",selectedTab+1);

				}

				fullScrIntent.putExtra("sph_symbol", symbol);
				fullScrIntent.putExtra("sph_name", stockName);
				fullScrIntent.putExtra("sph_min_order", firstIndex);
				fullScrIntent.putExtra("sph_max_order", lastIndex);
				fullScrIntent.putExtra("sph_cur_mystock", currentIndex);
				fullScrIntent.putExtra("sph_mystocks", stockListsb.toString().substring(1));

               				startActivity(fullScrIntent);
				break;
			case R.id.wechat_moments:
				if(!TextUtils.isEmpty(stockName2)){
					dataSource.shareToWeChat(
							"新手不亏钱也可学会炒股？", stockName2, wxApi, 1);
				}
				removeDialog(8007);
				stockName2=null;
				break;
			case R.id.wechat:
				if(!TextUtils.isEmpty(stockName2)){
					dataSource.shareToWeChat(
							"新手不亏钱也可学会炒股？", stockName2, wxApi, 0);
				}
				removeDialog(8007);
				stockName2=null;
				break;
			case R.id.qzone:
				lastSelected = 2;
				if(!TextUtils.isEmpty(stockName2)){
					String summary = "新手不亏钱也可学会炒股？";
		    		String targetUrl = "http://www.stockapp.example/down/simu.html";
		    		ArrayList<String> imageUrls = new ArrayList<String>();
		    		imageUrls.add("http://www.stockapp.example/wp-content/uploads/2015/12/simu.png");
		    		shareToQzone(summary, stockName2, targetUrl, imageUrls, tencent);
				}
				removeDialog(8007);
				stockName2=null;
				break;
			case R.id.qq:
				lastSelected = 3;
				if(!TextUtils.isEmpty(stockName2)){
					String summary = "新手不亏钱也可学会炒股？";
		    		String targetUrl = "http://www.stockapp.example/down/simu.html";
		    		ArrayList<String> imageUrls = new ArrayList<String>();
		    		imageUrls.add("http://www.stockapp.example/wp-content/uploads/2015/12/simu.png");
		    		shareToQQ(summary, stockName2, targetUrl, imageUrls, tencent,getResources().getString(R.string.app_name));
				}
				removeDialog(8007);
				stockName2=null;
				break;
			case R.id.pre:
				klineVisible=false;
				hideKline();
				setLoading(false);
				setDataReady(false);

				if('0'==chartType){
					if(currentIndex>firstIndex){
						currentIndex--;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
					}else if(currentIndex==firstIndex){
						RankItem child=stockList.get(lastIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
						currentIndex=lastIndex;
					}else{
						break;
					}
				}else if('2'==chartType){
					if(currentIndex>firstIndex){
						currentIndex--;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
					}else if(currentIndex==firstIndex){
						RankItem child=stockList.get(lastIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
						currentIndex=lastIndex;
					}else{
						break;
					}
				}else if('R'==chartType){
					if(currentIndex>0){
						currentIndex--;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
					}else{
						if(currentIndex==0){
							AppUtils.showToast(StockPageWithExchangeActivity.this, "当前是首只股票，无法再左移！");
						}
						break;
					}
				}else{
					if(currentIndex>firstIndex){
						currentIndex--;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
					}else if(currentIndex==firstIndex){
						RankItem child=stockList.get(lastIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
						currentIndex=lastIndex;
					}else{
						break;
					}
				}
				updateTitleView();


				updateIndexVisibility();
				refreshCurrentView();
				break;
			case R.id.next:
				klineVisible=false;
				hideKline();
				setLoading(false);
				setDataReady(false);

				if('0'==chartType){
					if(currentIndex<lastIndex){
						currentIndex++;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
					}else if(currentIndex==lastIndex){
						RankItem child=stockList.get(firstIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
						currentIndex=firstIndex;
					}else{
						break;
					}
				}else if('2'==chartType){
					if(currentIndex<lastIndex){
						currentIndex++;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
					}else if(currentIndex==lastIndex){
						RankItem child=stockList.get(firstIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
						currentIndex=firstIndex;
					}else{
						break;
					}
				}else if('R'==chartType){
					if(currentIndex<stockList.size()-1){
						currentIndex++;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
					}else{
						if(!allLoaded){
							// At the end of the loaded list: fetch the next page of the ranking
							showDialog(8004);
							String cookie=getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
							StringBuffer sb = new StringBuffer();
							sb.append(AppUtils.getServerUrl((Context) this));
							sb.append(ApiUrls.RANK_LIST_PATH);
							sb.append("rank_type=");
							sb.append(dataUrl);
							sb.append("&sub_type=");
							sb.append(marketLabel);
							sb.append("&pg_num=");
							sb.append(columnCount2);
							sb.append("&count=");
							StringUtils.appendAndCreateTask(sb, maxVolume,this,1004).execute(sb.toString(),cookie);
							break;
						}
						AppUtils.showToast(context, "当前已是最后一条数据！");
						break;
					}
				}else{
					if(currentIndex<lastIndex){
						currentIndex++;
						RankItem child=stockList.get(currentIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
					}else if(currentIndex==lastIndex){
						RankItem child=stockList.get(firstIndex);
						symbol=child.symbol;
						stockName=child.stockName;
						market=child.market;
						currentIndex=firstIndex;
					}else{
						break;
					}
				}
				updateTitleView();

				updateIndexVisibility();
				refreshCurrentView();
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	public List<RankItem> stockList=new ArrayList<RankItem>();
	public int firstIndex;
	public int lastIndex;
	public int currentIndex;

}
