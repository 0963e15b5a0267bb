/*
 * Short string codes for technical indicators, declared in the same order as the labels in
 * TechnicalParamDefaults.
 */
package com.zenlato.constants;

/**
 * @Description: 定义所有的技术指标代号
 * @File: IndicatorNames.java
 */

public final class IndicatorNames {

	public static String volMa = "VOL_MA";
	public static String macd = "MACD" ;
	public static String kdj = "KDJ" ;
	public static String rsi = "RSI" ;
	public static String wr = "WR" ;
	public static String dmi ="DMI" ;
	public static String bias = "BIAS" ;
	public static String obv = "OBV" ;
	public static String cci = "CCI" ;
	public static String roc = "ROC" ;
	public static String dma = "DMA" ;
	public static String trix = "TRIX" ;
	public static String brar = "BRAR" ;
	public static String vr = "VR" ;
	public static String psy = "PSY" ;
	public static String mtm = "MTM" ;
	public static String asi = "ASI" ;
	public static String cr = "CR" ;
	public static String dkx = "DKX";
	public static String emv = "EMV" ;
	public static String mfi = "MFI" ;
	public static String fsl = "FSL" ;
	public static String wvad = "WVAD" ;
	public static String expma = "EXPMA" ;
	public static String ma = "MA" ;
	public static String sar = "SAR" ;
	public static String boll = "BOLL" ;
	public static String bbi = "BBI" ;
	

	/**
	 * A pipe-separated list in its own order that holds 25 codes, beginning with MA. It leaves out
	 * DMI, FSL and SAR, so splitting it gives 25 entries, not the 28 fields above.
	 */
	public static String indicatorList = "MA|VOL_MA|EXPMA|BOLL|BBI|MACD|KDJ|RSI|WR|ROC|BIAS|OBV|CCI|DMA|TRIX|BRAR|VR|PSY|MTM|ASI|CR"
												+"|DKX"+"|EMV|MFI|WVAD";
}
