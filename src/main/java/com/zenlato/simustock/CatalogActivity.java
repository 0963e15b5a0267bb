package com.zenlato.simustock;

import android.os.Bundle;
import android.widget.TextView;

public class CatalogActivity extends MyBaseActivity {
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.catalog_main, R.layout.title_base_home_search);
		titleView.setText("分类");
		int catId=0;
		for(int k=0;k<catalogIds.length;k++){
			catId = catalogIds[k];
			TextView cata=(TextView)findViewById(catId);
			cata.setOnClickListener(new CatalogItemClickListener(this,k));
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * 不同类型市场对应的id
	 */
	private int[] catalogIds={
			R.id.sh_a,R.id.sz_a,R.id.sh_b,R.id.sz_b,
			R.id.hs_zq,R.id.hs_qz,R.id.hs_zxb,R.id.hs_cyb,
			R.id.hs_kj,R.id.hs_fj,R.id.hs_etf,R.id.hs_lof,
			R.id.sh_zs,R.id.sz_zs,R.id.hs_a,R.id.hs_b
	};
	
	/**
	 * 不同类型市场对应的名称
	 */
	String[] catalogLabels={
			"沪A","深A","沪B","深B","债券","权证","中小板","创业板",
			"开基","封基","ETF","LOF","沪指","深指","沪深A","沪深B"
	};
	
	/**
	 * 不同类型市场对应的市场类型
	 */
	byte[][] marketPrefixes={
			{0x73,0x68},//sh
			{0x73,0x7a},//sz
			{0x73,0x68},//sh
			{0x73,0x7a},//sz
			{0x68,0x73},//hs
			{0x68,0x73},//hs
			{0x68,0x73},//hs
			{0x68,0x73},//hs
			{0x68,0x73},//hs
			{0x68,0x73},//hs
			{0x68,0x73},//hs
			{0x68,0x73},//hs
			{0x73,0x68},//sh
			{0x73,0x7a},//sz
			{0x68,0x73},//hs
			{0x68,0x73}//hs
	};
	
	/**
	 * 不同类型市场对应的类型代码
	 */
	byte[][] sortFieldCodes={
			{0x61,0x67,0,0},//ag
			{0x61,0x67,0,0},//ag
			{0x62,0x67,0,0},//bg
			{0x62,0x67,0,0},//bg
			{0x7a,0x71,0,0},//zq
			{0x71,0x7a,0,0},//qz
			{0x7a,0x78,0x62,0},//zxb
			{0x63,0x79,0x62,0},//cyb
			{0x6b,0x6a,0,0},//kj
			{0x66,0x6a,0,0},//fj
			{0x65,0x74,0x66,0},//etf
			{0x6c,0x6f,0x66,0},//lof
			{0x7a,0x73,0,0},//zs
			{0x7a,0x73,0,0},//zs
			{0x61,0x67,0,0},//ag
			{0x62,0x67,0,0}//bg
	};

}
