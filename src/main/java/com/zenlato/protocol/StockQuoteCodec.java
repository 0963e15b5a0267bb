/*
 * Builds binary quote requests, sends them through PacketTransport.sendRequest and decodes the
 * byte responses into quote, ranking, minute-chart, K-line and tick objects. Each request is a
 * big-endian frame that starts with its own two-byte length, and it is sent inside an outer frame
 * that holds the total length and the request count, built by packRequests or an inline copy of
 * it. Responses are walked with a running offset. Integers are big-endian, and prices come as ints
 * scaled by 1000. Ranked and list responses become a Document of Report sections through
 * parseResponse or parseStockList, and toQuotes or toQuoteSummaries then map those items onto
 * QuoteData or QuoteSummary by matching each item with the descriptor byte at the same position.
 * All parse paths share the static DecimalFormat fields.
 */
package com.zenlato.protocol;

import android.content.Context;

import com.zenlato.common.view.model.KLineBar;
import com.zenlato.common.view.chart.MinuteChart;
import com.zenlato.entity.PlateDataLoader;
import com.zenlato.entity.QuoteColors;
import com.zenlato.entity.QuoteData;
import com.zenlato.entity.QuoteSummary;
import com.zenlato.entity.StockDetailItem;
import com.zenlato.graphic.chart.AxisRange;
import com.zenlato.portfolio.quote.Candle;
import com.zenlato.portfolio.quote.Depth;
import com.zenlato.portfolio.quote.Level;
import com.zenlato.portfolio.quote.Snapshot;
import com.zenlato.portfolio.quote.Tick;
import com.zenlato.portfolio.report.Cell;
import com.zenlato.portfolio.report.Chart;
import com.zenlato.portfolio.report.Column;
import com.zenlato.portfolio.report.Document;
import com.zenlato.portfolio.report.Field;
import com.zenlato.portfolio.report.Footer;
import com.zenlato.portfolio.report.Header;
import com.zenlato.portfolio.report.Image;
import com.zenlato.portfolio.report.Link;
import com.zenlato.portfolio.report.List2;
import com.zenlato.portfolio.report.Note;
import com.zenlato.portfolio.report.Pair;
import com.zenlato.portfolio.report.Quote;
import com.zenlato.portfolio.report.Record;
import com.zenlato.portfolio.report.Report;
import com.zenlato.portfolio.report.Row;
import com.zenlato.portfolio.report.Section;
import com.zenlato.portfolio.report.Table;
import com.zenlato.portfolio.report.Tag;
import com.zenlato.e.socket.PacketTransport;
import com.zenlato.util.Formats;
import com.zenlato.util.TrendColor;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StockQuoteCodec {

	/**
	 * Formats to two decimals. Used for most prices, ratios and percentages, and it is the
	 * fallback in formatPrice when the decimal key does not mark a fund.
	 */
	private static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	/**
	 * Formats to three decimals. formatPrice uses it only when Formats.isFund accepts the decimal
	 * key.
	 */
	private static DecimalFormat preciseFormat = new DecimalFormat("#0.000");
	/**
	 * Formats the minute-offset times of K-line bars in parseKLineBars. It is used only on the
	 * minutePeriod path.
	 */
	private static DateFormat timeFormat = new SimpleDateFormat("");
	
	/**
	 * Decodes a minute-chart response. After 6 leading bytes come an 8-byte code, a 2-byte point
	 * count DC, 2 skipped bytes, the previous close, 4 skipped bytes, the last price and the total
	 * volume. Then come pairs of 4-byte price and cumulative volume. One seed point is followed by
	 * one point per pair, and the chart keeps price and volume ranges built from the extremes it
	 * saw.
	 */
	private static MinuteChart parseMinuteChart(byte[] response){		
		MinuteChart mChart = new MinuteChart();
		int offset = 6;
		byte[] stockData = new byte[8];
		System.arraycopy(response, offset, stockData, 0, stockData.length);
		offset = offset + stockData.length;
		byte[] DL = new byte[2];
		System.arraycopy(response, offset, DL, 0, DL.length);
		offset = offset + DL.length;
		offset = offset + 2;
		byte[] LSR = new byte[4];
		System.arraycopy(response, offset, LSR, 0, LSR.length);
		offset = offset + LSR.length;
		offset = offset + 4;
		byte[] LP = new byte[4];
		System.arraycopy(response, offset, LP, 0, LP.length);
		offset = offset + LP.length;
		byte[] TDV = new byte[4];
		System.arraycopy(response, offset, TDV, 0, TDV.length);
		offset = offset + TDV.length;
		// DC limits the loop below to DC - 2 pairs. For example, DC = 242 allows 240 pairs after
		// the seed point.
		short DC = bytesToShort(DL);
		int lastSDSD = bytesToInt(LSR);
		int lastDeal = bytesToInt(LP);
		int STDV = bytesToInt(TDV);
		// Prices are ints scaled by 1000, so a raw value of 12345 becomes 12.345.
		float prevClose = lastSDSD / 1000f;
		float lastPrice = lastDeal / 1000f;
		// without a last price the chart starts from the previous close
		if (lastPrice == 0.0) {
			lastPrice = prevClose;
		}
		mChart.setCode(new String(stockData));
		mChart.setPrevClose(prevClose);
		mChart.setLastPrice(lastPrice);
		mChart.setTotalVolume(STDV);
		// The seed point pairs the last price with the whole-day total volume, so it comes before
		// every per-minute point.
		mChart.addPoint(new Level(lastPrice, STDV));
		float maxPrice;
		if (lastPrice > prevClose) {
			maxPrice = lastPrice;
		} else {
			maxPrice = prevClose;
		}
		int preTotalVolume = STDV;
		int preVolume = STDV;
		// Starts at the lower of the last price and the previous close, mirroring how maxPrice
		// starts at the higher one.
		float minPrice = !(lastPrice < prevClose) ? prevClose : lastPrice;
		// The bound on offset stops the loop when fewer than 8 bytes remain, so a short packet
		// yields fewer points instead of an out-of-range copy.
		for (int i = 0;i < DC - 2 && offset + 8 <= response.length;i++) {
			Level level = new Level();
			byte[] SDSD = new byte[4];
			System.arraycopy(response, offset, SDSD, 0, SDSD.length);
			offset = offset + SDSD.length;
			byte[] STSD = new byte[4];
			System.arraycopy(response, offset, STSD, 0, STSD.length);
			offset = offset + STSD.length;
			int sd = bytesToInt(SDSD);
			int tsd = bytesToInt(STSD);
			// the feed carries running totals, the point keeps the volume of its own minute
			int volume = tsd - preTotalVolume;
			float price = sd/1000f;
			level.price = price;
			level.size = volume;
			// Points are numbered from 1 because the seed point added earlier occupies the first
			// slot.
			level.count = i + 1;
			mChart.addPoint(level);
			
			if(price>maxPrice){
				maxPrice = price;
			}
			if(price<minPrice){
				minPrice = price;
			}
			// preVolume starts at the total volume and keeps the largest single-point volume. It
			// becomes the top of the volume range.
			if(volume>preVolume){preVolume=volume;}
			// This runs only on the final pair allowed by DC, where preTotalVolume still holds the
			// total before that pair. If the loop ends early for lack of bytes, the closing volume
			// is never set.
			if (i == DC - 3) {
				mChart.setClosingVolume((long)preTotalVolume);
			}
			// The running total has to be updated after the subtraction above. Moving this line
			// earlier would make every point's volume zero.
			preTotalVolume = tsd;
		}
		mChart.priceRange.first = 0.0;
		mChart.priceRange.second = 242.0;
		mChart.priceRange.high = maxPrice;
		mChart.priceRange.low = minPrice;
		// The price range is replaced by the result of AxisRange.centeredOn with the previous
		// close, after high and low are set from the extremes seen.
		mChart.priceRange = AxisRange.centeredOn(mChart.priceRange, prevClose);
		mChart.volumeRange.low = 0.0;
		// The volume axis runs from zero to the largest single-point volume found in the loop.
		mChart.volumeRange.high = preVolume;
		mChart.volumeRange.first = 0.0;
		mChart.volumeRange.second = 242.0;
		return mChart;
		
	}
	
	/**
	 * Requests rank data for a comma-separated list of codes and decodes the first response with
	 * parseResponse. extMap supplies a decimal key per code, or under "rank", for price
	 * formatting. Returns null when the transport returns null.
	 */
	public static Document fetchStockRanks(Context context, String stocks,
			Map extMap) {
		String[] stockArray = stocks.split(",");
		String info = "\u8bf7\u6c42\u7684stock\u6570\u91cf\u662f\uff1a" + stockArray.length;
		// Eight bytes per code plus 16 for the header and padding. For example, two codes give 32
		// bytes: the header fills bytes 0 to 11, the codes fill 12 to 27, and 4 zero bytes trail.
		int length = 8 * stockArray.length + 16;
		
		byte[] data = new byte[length];
		int offset = 0;
		byte[] TR = StockQuoteCodec.shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, TR.length);
		offset = offset + TR.length;
		byte[] UT = new byte[] { 0x44, 0x51 };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + UT.length;
		byte[] PC = new byte[] { 0x71, 0x74 };
		System.arraycopy(PC, 0, data, offset, PC.length);
		offset = offset + PC.length;
		byte[] PL = new byte[] {};
		System.arraycopy(PL, 0, data, offset, PL.length);
		// PL is empty, so bytes 6 and 7 stay zero while the offset still advances by 2.
		offset = offset + 2;
		
		byte[] EN = new byte[] {};
		System.arraycopy(EN, 0, data, offset, EN.length);
		offset = offset + EN.length;
		byte LC = 0x4c;
		data[offset] = LC;
		offset++;
		byte[] CL = StockQuoteCodec
				.shortToBytes((short) stockArray.length);
		// Only the low byte of the count is written, so the server sees the count modulo 256. For
		// example, 300 codes would be announced as 44.
		data[offset] = CL[1];
		// Skips the count byte and two zero bytes, so the codes start at byte 12.
		offset = offset + 3;
		for (int k = 0; k < stockArray.length; k++) {
			byte[] stockData = stockArray[k].getBytes();
			// Exactly 8 bytes are copied for every code. A code whose bytes are fewer than 8 makes
			// arraycopy throw IndexOutOfBoundsException, and a longer one is cut to 8.
			System.arraycopy(stockData, 0, data, offset, 8);
			offset = offset + 8;
		}	
		// Wraps the single request inline the same way packRequests does: a 2-byte total length, a
		// 2-byte request count of 1, then the request itself.
		byte[] data2 = new byte[data.length + 4];
		byte[] TR2 = StockQuoteCodec.shortToBytes((short) data2
				.length);
		System.arraycopy(TR2, 0, data2, 0, 2);
		short RN = (short) 1;
		byte[] RN2 = StockQuoteCodec.shortToBytes(RN);
		System.arraycopy(RN2, 0, data2, 2, RN2.length);
		System.arraycopy(data, 0, data2, 4, data.length);	
		byte[][] rawDatas = PacketTransport.sendRequest(data2, context);
		if (rawDatas == null){
			return null;
		}
		// Only the first response array is read, matching the single request in the frame.
		byte[] response = rawDatas[0];
		return parseResponse(response, extMap);
	}
	
	/**
	 * Decodes a ranked-quote response. A 6-byte header is read as three two-character codes,
	 * followed by the descriptor characters, a level byte and a one-byte stock count. Each stock
	 * is an 8-byte code followed by one field group per descriptor character, in descriptor order.
	 * Each handled character adds one typed item to the stock's Report, and the Document collects
	 * one Report per stock.
	 */
	private static Document parseResponse(byte[] response,Map extMap){
		String info = "" + response.length;
		int offset = 0;
		Document document = new Document();
		document.setTitle(new String(new char[] { (char) response[offset],
				(char) response[offset + 1] }));
		offset = offset + 2;
		document.setAuthor(new String(new char[] { (char) response[offset],
				(char) response[offset + 1] }));
		offset = offset + 2;
		document.setCreated(new String(new char[] { (char) response[offset],
				(char) response[offset + 1] }));
		offset = offset + 2;
		int sCount = 0;
		// The two-character created code selects how many descriptor characters follow (4, 8, 12,
		// 16 or 20), with "ll" selecting 16. A code that matches no branch leaves sCount at 0, so
		// each entry then holds only its 8-byte code.
		if ("".equals(document.getCreated())) {
			sCount = 4;
		} else if ("".equals(document.getCreated())) {
			sCount = 8;
		} else if ("".equals(document.getCreated())) {
			sCount = 12;
		} else if ("ll".equals(document.getCreated())) {
			sCount = 16;
		} else if ("".equals(document.getCreated())) {
			sCount = 20;
		}
		char[] chars = new char[sCount];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) response[offset];
			offset = offset + 1;
		}
		// The descriptor characters are stored as the Document's updated string. toQuotes and
		// toQuoteSummaries later read them back to know which item sits at each position.
		document.setUpdated(new String(chars));
		document.setLevel((char) response[offset]);
		offset = offset + 1;
		short CL = (short) response[offset];
		// The count is a single byte taken as unsigned. For example, 0xC8 casts to -56 and masks
		// to 200.
		CL = CL < 0 ? (short) (CL&0xff) : CL;
		info = "\u54cd\u5e94\u7684stock\u6570\u91cf\u662f\uff1a" + CL;
		document.setVersion(CL);
		// Skips the count byte plus two reserved bytes before the first stock entry.
		offset = offset + 3;
		// Per-entry size including the 4-byte extra fields. The loop stops once a whole entry no
		// longer fits, so a truncated packet yields fewer reports instead of an exception.
		int entryLength = recordLength(chars, true);
		for (short i = 0; i < CL && offset + entryLength <= response.length; i++) {
			Report report = new Report();
			byte[] stockData = new byte[8];
			System.arraycopy(response, offset, stockData, 0, stockData.length);
			offset = offset + stockData.length;
			String stockCode = new String(stockData);
			report.setTitle(stockCode);
			String decimal = (String)extMap.get(stockCode);
			// The per-code decimal key falls back to the shared "rank" entry, which
			// fetchQuotesWithFilter fills from F15. The key is only passed to formatPrice to
			// choose two or three decimals.
			if(decimal==null||"".equals(decimal)){decimal = (String)extMap.get("rank");}
			byte[] C = new byte[4];
			// -1 marks that no code-49 group has been read yet for this stock. The code-50 group
			// checks this marker before computing amplitude.
			double lastPrice = -1;
			// Field groups are read strictly in descriptor order. Each case must consume exactly
			// the bytes recordLength counts for its code, or every later field and stock would be
			// read misaligned.
			for (int j = 0; j < chars.length; j++) {
				char c = chars[j];
				switch (c) {
				case 48:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int diff = StockQuoteCodec.bytesToInt(C);
					double fPrice = price / 1000d;
					double fDiff = diff / 1000d;
					// The base is price minus diff. Example: price 10500 and diff 500 give a base
					// of 10.0 and a ratio of 0.5 * 100 / 10.0 = 5.00.
					double ch = price - diff;
					ch = ch / 1000d;
					String range = "0.00";
					// Guards against division by zero when price equals diff. In that case the
					// ratio stays "0.00".
					if (ch != 0d) {
						range = priceFormat.format(fDiff * 100 / ch);
					}					
					Header header = new Header();
					// A zero price shows zeros and leaves the colour fields empty, whatever diff
					// holds.
					if(fPrice==0){
						header.setKind(c);
						header.setPrice(formatPrice(0,decimal));
						header.setChange(formatPrice(0,decimal));
						header.setRatio("0.00");
						header.setExtra1("");
						header.setExtra2("");
						header.setExtra3("");
					}else{
						header.setKind(c);
						header.setPrice(formatPrice(fPrice,decimal));
						header.setChange(formatPrice(fDiff,decimal));
						header.setRatio(range);
						header.setExtra1(TrendColor.colorOf(fDiff));
						header.setExtra2(TrendColor.colorOf(fDiff));
						header.setExtra3(TrendColor.colorOf(fDiff));
					}
					report.addItem(header);
					break;
				case 49:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int lVolume = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int lAmount = StockQuoteCodec.bytesToInt(C);
					// The first code-49 value, scaled by 1000, becomes the reference price for the
					// amplitude in code 50 and for the level colours in code 52. It has to come
					// earlier in the descriptor to take effect there.
					lastPrice = lVolume / 1000d;
					double fAmount = lAmount / 1000d;
					Footer footer = new Footer();
					footer.setKind(c);
					footer.setPrice(formatPrice(lastPrice,decimal));
					footer.setVolume(formatPrice(fAmount,decimal));
					footer.setExtra("");
					// Colour from comparing the two raw unscaled ints of this group.
					footer.setAmount(TrendColor.colorOf(lVolume, lAmount));
					report.addItem(footer);
					break;
				case 50:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int high = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int low = StockQuoteCodec.bytesToInt(C);
					double fHigh = high / 1000d;
					double fLow = low / 1000d;
					Section section = new Section();
					section.setKind(c);
					section.setPrice(formatPrice(fHigh,decimal));
					section.setVolume(formatPrice(fLow,decimal));
					// Amplitude and the third colour are set only when a code-49 group came
					// earlier. Example: high 11.0, low 10.0 and reference 10.0 give 10.00.
					if (lastPrice != -1) {
						String amplitude = "0.00";
						if (lastPrice != 0) {
							amplitude = priceFormat.format((fHigh - fLow)
									/ lastPrice * 100);
						}						
						section.setRatio(amplitude);
						section.setColorC("");
					}
					section.setColorA(TrendColor.colorOf(lastPrice, fHigh));
					section.setColorB(TrendColor.colorOf(lastPrice, fLow));
					report.addItem(section);
					break;
				case 51:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int maxUpVolume = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int minDownVolume = StockQuoteCodec.bytesToInt(C);
					Row row = new Row();
					row.setKind(c);
					// Both values are written as raw integers with no 1000 scaling.
					row.setPrice(String.valueOf(maxUpVolume));
					row.setVolume(String.valueOf(minDownVolume));
					row.setExtra1("");
					row.setExtra2("");
					report.addItem(row);
					break;
				case 52:
					// ten price/volume levels, the first five and the last five summed separately
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price1 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume1 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price2 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume2 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price3 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume3 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price4 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume4 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price5 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume5 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price6 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume6 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price7 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume7 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price8 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume8 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price9 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume9 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price10 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume10 = StockQuoteCodec.bytesToInt(C);
					double fPrice1 = price1 / 1000d;
					double fPrice2 = price2 / 1000d;
					double fPrice3 = price3 / 1000d;
					double fPrice4 = price4 / 1000d;
					double fPrice5 = price5 / 1000d;
					double fPrice6 = price6 / 1000d;
					double fPrice7 = price7 / 1000d;
					double fPrice8 = price8 / 1000d;
					double fPrice9 = price9 / 1000d;
					double fPrice10 = price10 / 1000d;
					int vol8 = volume6 + volume7 + volume8 + volume9
							+ volume10;
					int vol9 = volume1 + volume2 + volume3 + volume4
							+ volume5;
					// vol10 is the first-five sum minus the last-five sum. Example: 600 and 400
					// give a difference of 200 and a total of 1000, which formats as "20.00%".
					int vol10 = vol9 - vol8;
					double sumAmount = vol8 + vol9;
					double fDifVol5 = 0;
					String fDifVol6 = "0.00%";
					if (sumAmount != 0) {
						fDifVol5 = (vol10 * 100) / sumAmount;
						fDifVol6 = priceFormat.format(fDifVol5) + "%";
					}					
					// Twenty price and volume strings, then the difference and the percentage,
					// fill values 1 to 22 in level order. toQuotes reads them back by these
					// positions.
					Record record = new Record(formatPrice(fPrice1,decimal),
							String.valueOf(volume1),
							formatPrice(fPrice2,decimal), String.valueOf(volume2),
							formatPrice(fPrice3,decimal), String.valueOf(volume3),
							formatPrice(fPrice4,decimal), String.valueOf(volume4),
							formatPrice(fPrice5,decimal), String.valueOf(volume5),
							formatPrice(fPrice6,decimal), String.valueOf(volume6),
							formatPrice(fPrice7,decimal), String.valueOf(volume7),
							formatPrice(fPrice8,decimal), String.valueOf(volume8),
							formatPrice(fPrice9,decimal), String.valueOf(volume9),
							formatPrice(fPrice10,decimal), String.valueOf(volume10),
							String.valueOf(vol10), fDifVol6);
					record.setKind(c);
					record.setValue24("");
					// Each price colour, on odd values 23 to 41, compares that level with the
					// code-49 reference price. If no code-49 group was read, the reference is -1.
					record.setValue23(TrendColor.colorOf(lastPrice, fPrice1));
					record.setValue25(TrendColor
							.colorOf(lastPrice, fPrice2));
					record.setValue27(TrendColor
							.colorOf(lastPrice, fPrice3));
					record.setValue29(TrendColor
							.colorOf(lastPrice, fPrice4));
					record.setValue31(TrendColor
							.colorOf(lastPrice, fPrice5));
					record.setValue33(TrendColor
							.colorOf(lastPrice, fPrice6));
					record.setValue35(TrendColor
							.colorOf(lastPrice, fPrice7));
					record.setValue37(TrendColor
							.colorOf(lastPrice, fPrice8));
					record.setValue39(TrendColor
							.colorOf(lastPrice, fPrice9));
					record.setValue41(TrendColor.colorOf(lastPrice,
							fPrice10));
					record.setValue44(TrendColor.colorOf(fDifVol5));
					record.setValue43(TrendColor.colorOf(vol10));
					report.addItem(record);
					break;
				case 53:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int eqNum = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int eqOi = StockQuoteCodec.bytesToInt(C);
					Cell cell = new Cell();
					cell.setKind(c);
					cell.setPrice(String.valueOf(eqNum));
					cell.setVolume(String.valueOf(eqOi));
					cell.setExtra1("");
					cell.setExtra2("");
					report.addItem(cell);
					break;
				case 54:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int beta = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int pe = StockQuoteCodec.bytesToInt(C);
					// Both values are scaled by 1000 and shown with two decimals, whatever the
					// decimal key is.
					double fBeta = beta / 1000d;
					double fPe = pe / 1000d;
					Column column = new Column();
					column.setKind(c);
					column.setPrice(priceFormat.format(fBeta));
					column.setVolume(priceFormat.format(fPe));
					column.setExtra1("");
					column.setExtra2("");
					report.addItem(column);
					break;
				case 55:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int currentAmplitude = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int chowHigh = StockQuoteCodec.bytesToInt(C);
					Field field = new Field();
					field.setKind(c);
					field.setPrice(String.valueOf(currentAmplitude));
					field.setVolume(String.valueOf(chowHigh));
					report.addItem(field);
					break;
				case 56:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int turnover = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int tVolume = StockQuoteCodec.bytesToInt(C);
					Pair pair = new Pair();
					pair.setKind(c);
					pair.setPrice(String.valueOf(turnover));
					pair.setVolume(String.valueOf(tVolume));
					pair.setExtra1("");
					pair.setExtra2("");
					report.addItem(pair);
					break;
				// Codes 97 to 100 and 103 to 106 each carry a single 4-byte value. recordLength
				// counts them only when withExtras is true, as it is here.
				case 97:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int valuationCategory = StockQuoteCodec.bytesToInt(C);
					double fCategory = valuationCategory / 1000d;
					Note note = new Note();
					note.setKind(c);
					note.setPrice(priceFormat.format(fCategory));
					note.setColor(TrendColor.colorOf(fCategory));
					report.addItem(note);				
					break;
				case 98:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int profitRatio = StockQuoteCodec.bytesToInt(C);
					Link link = new Link();
					link.setKind(c);
					link.setVolume(String.valueOf(profitRatio));
					link.setExtra("");
					report.addItem(link);		
					break;	
				case 99:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int valuation = StockQuoteCodec.bytesToInt(C);
					Tag tag = new Tag();
					tag.setKind(c);
					tag.setVolume(String.valueOf(valuation));
					tag.setExtra("");
					report.addItem(tag);	
					break;	
				case 100:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int nv = StockQuoteCodec.bytesToInt(C);
					double fNv = nv / 1000d; 
					Image image = new Image();
					image.setKind(c);
					image.setPrice(priceFormat.format(fNv));
					image.setExtra("");
					report.addItem(image);
					break;	
				case 103:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int sellOutRatio = StockQuoteCodec.bytesToInt(C);
					double fSellOutRatio = sellOutRatio / 1000d; 
					Quote quote = new Quote();
					quote.setKind(c);
					quote.setPrice(priceFormat.format(fSellOutRatio));
					quote.setColor(TrendColor.colorOf(fSellOutRatio));
					report.addItem(quote);
					break;	
				case 104:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int sQty = StockQuoteCodec.bytesToInt(C);
					Table table = new Table();
					table.setKind(c);
					table.setVolume(String.valueOf(sQty));
					table.setExtra("");
					report.addItem(table);		
					break;	
				case 105:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int listValue = StockQuoteCodec.bytesToInt(C);
					List2 list2 = new List2();
					list2.setKind(c);
					list2.setVolume(String.valueOf(listValue));
					list2.setExtra("");
					report.addItem(list2);		
					break;	
				case 106:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int zhuLiNetValue = StockQuoteCodec.bytesToInt(C);					
					double fZhuLiNetValue = zhuLiNetValue / 1000d; 
					Chart chart = new Chart();
					chart.setKind(c);
					chart.setPrice(priceFormat.format(fZhuLiNetValue));
					chart.setExtra("");
					report.addItem(chart);	
					break;	
				// Codes with no case read no bytes and add no item. recordLength likewise adds
				// nothing for them, so the size check stays consistent.
				default:
					break;
				}
			}
			document.addSection(report);
		}
		return document;
	}
	
	/**
	 * Example: 1.5 becomes "1.500" when Formats.isFund accepts the key and "1.50" otherwise.
	 */
	private static String formatPrice(double value,String decimal) {
		return Formats.isFund(decimal) ? preciseFormat.format(value)
				: priceFormat.format(value);
	}
	
	/**
	 * Requests a list of detail rows with a 20-byte request and decodes a fixed header plus
	 * 52-byte rows into a PlateDataLoader. Returns null when the transport returns null.
	 */
	public static PlateDataLoader fetchStockDetail(Context context,byte[] SD, byte[] SM,
			byte[] NEED, int m, int r, byte RG) {
		int length = 20;
		byte[] data = new byte[length];
		int offset = 0;
		byte[] TR = StockQuoteCodec.shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, TR.length);
		offset = offset + TR.length;
		byte[] UT = new byte[] { 0x44, 0x51 };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + UT.length;
		byte[] PC = new byte[] { 0x70, 0x71 };
		System.arraycopy(PC, 0, data, offset, PC.length);
		offset = offset + PC.length;
		// SD, SM and NEED together must take exactly 10 bytes. Six header bytes plus four trailing
		// bytes fill the rest of the 20, and more input overruns the array.
		System.arraycopy(SD, 0, data, offset, SD.length);
		offset = offset + SD.length;
		System.arraycopy(SM, 0, data, offset, SM.length);
		offset = offset + SM.length;
		System.arraycopy(NEED, 0, data, offset, NEED.length);
		offset = offset + NEED.length;
		data[offset] = (byte) m;
		offset++;
		data[offset] = (byte) r;
		offset++;
		data[offset] = RG;
		offset++;
		data[offset] = (byte) 0;

		// Wrapped by packRequests with a request count of 1. Only the first response array is
		// decoded.
		byte[][] rawDatas = PacketTransport.sendRequest(packRequests(new byte[][] { data }), context);
		if (rawDatas == null){
			return null;
		}else{
			byte[] response = rawDatas[0];
			PlateDataLoader loader = new PlateDataLoader();
			offset = 0;
			// The header is read as three 2-byte strings, a 4-byte date string and a 4-byte time
			// string, then status, mode, tag and sort-order bytes.
			String SDT = new String(new byte[] { response[offset],
					response[offset + 1] });
			loader.code = SDT;
			offset = offset + 2;
			String SM2 = new String(new byte[] { response[offset],
					response[offset + 1] });
			loader.category = SM2;
			offset = offset + 2;
			String SGT = new String(new byte[] { response[offset],
					response[offset + 1] });
			loader.kind = SGT;
			offset = offset + 2;
			String dateValue = new String(new byte[] { response[offset],
					response[offset + 1], response[offset + 2],
					response[offset + 3] });
			loader.dateValue = dateValue;
			offset = offset + 4;
			String timeValue = new String(new byte[] { response[offset],
					response[offset + 1], response[offset + 2],
					response[offset + 3] });
			loader.timeValue = timeValue;
			offset = offset + 4;
			byte status = response[offset];
			loader.status = status;
			offset = offset + 1;
			byte mode = response[offset];
			loader.mode = mode;
			offset = offset + 1;
			String NTYT = new String(new byte[] { response[offset] });
			loader.tag = NTYT;
			offset = offset + 1;
			byte sortOrder = response[offset];
			loader.sortOrder = sortOrder;
			offset = offset + 1;
			// SE is a signed byte, so a count byte of 128 or more makes the loop below run zero
			// times.
			byte SE = response[offset];
			offset = offset + 1;
			// Skips the count byte and three reserved bytes before the first row.
			offset = offset + 3;
			byte[] buffer = new byte[4];
			// Each row is an 8-byte name plus eleven 4-byte ints, 52 bytes in all. The loop stops
			// when a full row no longer fits.
			for (int i = 0; i < SE && offset + 52 <= response.length; i++) {
				StockDetailItem item = new StockDetailItem();
				byte[] nameBytes = new byte[8];
				System.arraycopy(response, offset, nameBytes, 0, nameBytes.length);
				offset = offset + nameBytes.length;
				item.symbol = new String(nameBytes).trim();
				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				// The five ratio-like fields are scaled by 1000 and formatted with
				// Formats.twoDecimalFormat. The remaining five counts are stored as raw ints.
				int open = bytesToInt(buffer);
				double fOpen = open / 1000d;
				item.upRatio = Formats.twoDecimalFormat.format(fOpen);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				int SPGP = bytesToInt(buffer);
				double fSPGP = SPGP / 1000d;
				item.swing = Formats.twoDecimalFormat.format(fSPGP);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				int SSYWH = bytesToInt(buffer);
				double fSSYWH = SSYWH / 1000d;
				item.changeHandRatio = Formats.twoDecimalFormat.format(fSSYWH);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				int SSYH = bytesToInt(buffer);
				double fSSYH = SSYH / 1000d;
				item.priceEarningRatio = Formats.twoDecimalFormat.format(fSSYH);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				int SNSD = bytesToInt(buffer);
				double fSNSD = SNSD / 1000d;
				item.avgPrice = Formats.twoDecimalFormat.format(fSNSD);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				item.volumn = bytesToInt(buffer);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				item.turnover = bytesToInt(buffer);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				item.upNum = bytesToInt(buffer);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				item.downNum = bytesToInt(buffer);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				item.nochangeNum = bytesToInt(buffer);

				System.arraycopy(response, offset, buffer, 0, buffer.length);
				offset = offset + buffer.length;
				int SHSL = bytesToInt(buffer);
				double fSHSL = SHSL / 1000d;
				item.changeRatio = Formats.twoDecimalFormat.format(fSHSL);

				loader.items.add(item);
			}
			return loader;
		}
	}
	

	/**
	 * Sends a frame with no requests, just the 4-byte header with count 0, and decodes the first
	 * response with parseStockList. Returns the first QuoteData, or null when the transport or the
	 * parse yields nothing.
	 */
	public static QuoteData fetchQuote(Context context,String code) {
		byte[] request = packRequests(new byte[][] {});
		byte[][] rawDatas = PacketTransport.sendRequest(request, context);
		List quotes = null;
		if (rawDatas != null) {
			Document document = parseStockList(rawDatas[0]);
			quotes = toQuotes(document);
			if (quotes != null && !quotes.isEmpty()) {
				return (QuoteData) quotes.get(0);
			}
		}
		return null;
	}

	/**
	 * Requests K-line bars in a 28-byte request and decodes them with parseKLineBars. The start
	 * and end dates are fixed constants packed as big-endian ints, and n is sent as a short.
	 * Returns null when the transport returns null or an empty array.
	 */
	public static List fetchQuotes(Context context,String code,byte[] market,byte[] kind,int n) {
		int length = 28;
		byte[] data = new byte[length];
		int offset = 0;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, 2);
		offset = offset + 2;
		byte[] UT = new byte[] {  };
		System.arraycopy(UT, 0, data, offset, UT.length);
		// UT is empty, so bytes 2 and 3 stay zero while the offset still advances.
		offset = offset + 2;
		System.arraycopy(market, 0, data, offset, 2);
		offset = offset + 2;
		System.arraycopy(kind, 0, data, offset, 2);
		offset = offset + 2;
		// Copies code.length() bytes. The layout uses 20 bytes plus the code, so a code of up to 8
		// single-byte characters fits, and exactly 8 fills the 28 bytes.
		System.arraycopy(code.getBytes(), 0, data, offset, code.length());
		offset = offset + code.length();

		int startDate = 20110201;
		byte[] startBytes = intToBytes(startDate);
		System.arraycopy(startBytes, 0, data, offset, 4);
		offset = offset + 4;
		int endDate = 20110203;
		byte[] endBytes = intToBytes(endDate);
		System.arraycopy(endBytes, 0, data, offset, 4);
		offset = offset + 4;
		byte[] FQ = shortToBytes((short) n);
		System.arraycopy(FQ, 0, data, offset, 2);
		offset = offset + 2;

		byte[] requestType = shortToBytes((short) 2);
		System.arraycopy(requestType, 0, data, offset, 2);

		// Inline wrap: a 4-byte outer header with total length 32 and request count 1, then the
		// 28-byte request.
		short length2 = (short) (data.length + 4);
		byte[] data2 = new byte[length2];
		byte[] TR2 = shortToBytes(length2);
		System.arraycopy(TR2, 0, data2, 0, 2);
		short RN = (short) 1;
		byte[] RN2 = shortToBytes(RN);
		System.arraycopy(RN2, 0, data2, 2, 2);
		System.arraycopy(data, 0, data2, 4, data.length);
		byte[][] rawDatas = PacketTransport.sendRequest(data2, context);
		if (rawDatas != null && rawDatas.length > 0) {
			return parseKLineBars(rawDatas[0]);
		} else {
			return null;
		}
	}
	
	/**
	 * Same request as fetchQuotes, except that the end date comes from dateStr. A non-numeric
	 * dateStr throws NumberFormatException from Integer.parseInt.
	 */
	public static List fetchQuotesByDate(Context context,String code,byte[] market,byte[] kind,String dateStr,int n) {
			int length = 28;
			byte[] data = new byte[length];
			int offset = 0;
			byte[] TR = shortToBytes((short) length);
			System.arraycopy(TR, 0, data, offset, 2);
			offset = offset + 2;
			byte[] UT = new byte[] {  };
			System.arraycopy(UT, 0, data, offset, UT.length);
			offset = offset + 2;
			System.arraycopy(market, 0, data, offset, 2);
			offset = offset + 2;
			System.arraycopy(kind, 0, data, offset, 2);
			offset = offset + 2;
			System.arraycopy(code.getBytes(), 0, data, offset, code.length());
			offset = offset + code.length();
	
			int startDate = 20110201;
			byte[] startBytes = intToBytes(startDate);
			System.arraycopy(startBytes, 0, data, offset, 4);
			offset = offset + 4;
			int endDate = Integer.parseInt(dateStr);
			byte[] endBytes = intToBytes(endDate);
			System.arraycopy(endBytes, 0, data, offset, 4);
			offset = offset + 4;
			byte[] FQ = shortToBytes((short) n);
			System.arraycopy(FQ, 0, data, offset, 2);
			offset = offset + 2;
	
			byte[] requestType = shortToBytes((short) 2);
			System.arraycopy(requestType, 0, data, offset, 2);
	
			short length2 = (short) (data.length + 4);
			byte[] data2 = new byte[length2];
			byte[] TR2 = shortToBytes(length2);
			System.arraycopy(TR2, 0, data2, 0, 2);
			short RN = (short) 1;
			byte[] RN2 = shortToBytes(RN);
			System.arraycopy(RN2, 0, data2, 2, 2);
			System.arraycopy(data, 0, data2, 4, data.length);
			byte[][] rawDatas = PacketTransport.sendRequest(data2, context);
			if (rawDatas != null && rawDatas.length > 0) {
				return parseKLineBars(rawDatas[0]);
			} else {
				return null;
			}
		}

	
	/**
	 * Big-endian split. Subtraction binds tighter than the shift, so byte i takes bits 24 - 8i
	 * upward. Example: 0x01020304 gives {1, 2, 3, 4}.
	 */
	private static byte[] intToBytes(int value) {
		byte[] src = new byte[4];
		for (int i = 0; i < 4; i++) {
			src[i] = (byte) (value >> 24 - i * 8);
		}
		return src;
	}
	
	
	/**
	 * Builds the 16-byte minute-chart request: the length, three 2-byte fields left zero, and the
	 * code from byte 8. A code longer than 8 bytes overruns the array.
	 */
	private static byte[] buildStockRequest(String code){
		int length = 16;
		byte[] data = new byte[length];
		int offset = 0;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, TR.length);
		offset = offset + TR.length;
		byte[] UT = new byte[] {  };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + 2;
		byte[] SD = new byte[] {  };
		System.arraycopy(SD, 0, data, offset, SD.length);
		offset = offset + 2;
		byte[] SM = new byte[] {  };
		System.arraycopy(SM, 0, data, offset, SM.length);
		offset = offset + 2;
		System.arraycopy(code.getBytes(), 0, data, offset, code.getBytes().length);
		code.getBytes();
		
		return data;
	}
	
	// big-endian, high byte first
	private static byte[] shortToBytes(short n) {
		// Example: 300 gives {0x01, 0x2C}, and -1 gives {0xFF, 0xFF}.
		byte[] b = new byte[2];
		for (int i = 0; i < 2; i++) {
			b[i] = (byte) ((n >>> ((b.length - 1 - i) * 8)) & 0xff);
		}
		return b;
	}
	
	/**
	 * Builds a rank request without the outer frame, for use with packRequests. The length is 8n +
	 * 12 + kind.length. With empty market and kind and one code, that is 20 bytes: the code at 10
	 * to 17 and two zero bytes after it.
	 */
	private static byte[] buildRankRequest(byte[] market, byte[] kind,String stocks) {
		String[] stockArray = stocks.split(",");
		int length = 8 * stockArray.length + 12 + kind.length;
		byte[] data = new byte[length];
		int offset = 0;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, TR.length);
		offset = offset + TR.length;
		byte[] UT = new byte[] { 0x44, 0x51 };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + UT.length;
		byte[] PC = new byte[] { 0x71, 0x74 };
		System.arraycopy(PC, 0, data, offset, PC.length);
		offset = offset + PC.length;
		System.arraycopy(market, 0, data, offset, market.length);
		offset = offset + market.length;
		System.arraycopy(kind, 0, data, offset, kind.length);
		offset = offset + kind.length;
		byte LC = 0x4c;
		data[offset] = LC;
		offset++;
		byte[] CL = shortToBytes((short) stockArray.length);
		// Only the low byte of the code count is sent, so counts above 255 wrap. The two zero
		// bytes after it are skipped.
		data[offset] = CL[1];
		offset = offset + 3;
		
		for (int k = 0; k < stockArray.length; k++) {
			byte[] stockData = stockArray[k].getBytes();
			System.arraycopy(stockData, 0, data, offset, 8);
			offset = offset + 8;
		}	
		return data;
	}
	
	/**
	 * Builds a filtered-quote request with marker byte 0x50. The fixed length of kind.length + 32
	 * leaves 16 bytes for market, SNT, F12 and F15 together. The two shorts, DIR and a trailing
	 * zero fill the tail, so the inputs must add up to exactly 16 bytes for the last write to land
	 * on the final byte.
	 */
	private static byte[] buildQuoteRequest(byte[] market,byte[] kind,byte[] SNT,byte[] F12,byte[] F15,short XG2,short XG3,byte DIR){
		int length = kind.length + 32;
		byte[] data = new byte[length];
		int offset = 0;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, TR.length);
		offset = offset + TR.length;
		byte[] UT = new byte[] { 0x44, 0x51 };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + UT.length;
		byte[] PC = new byte[] { 0x71, 0x74 };
		System.arraycopy(PC, 0, data, offset, PC.length);
		offset = offset + PC.length;
		System.arraycopy(market, 0, data, offset, market.length);
		offset = offset + market.length;
		System.arraycopy(kind, 0, data, offset, kind.length);
		offset = offset + kind.length;
		byte LC = 0x50;
		data[offset] = LC;
		offset++;
		byte line = 0x00;
		data[offset] = line;
		offset = offset + 3;
		System.arraycopy(SNT, 0, data, offset, SNT.length);
		offset = offset + SNT.length;
		System.arraycopy(F12, 0, data, offset, F12.length);
		offset = offset + F12.length;
		System.arraycopy(F15, 0, data, offset, F15.length);
		offset = offset + F15.length;
		byte[] qs = shortToBytes(XG2);
		System.arraycopy(qs, 0, data, offset, qs.length);
		offset = offset + qs.length;
		byte[] js = shortToBytes(XG3);
		System.arraycopy(js, 0, data, offset, js.length);
		offset = offset + js.length;
		
		data[offset] = DIR;
		offset++;
		line = 0x00;
		data[offset] = line;
		return data;
	}
	
	/**
	 * Same layout as buildQuoteRequest, except for marker byte 0x52 and two zero bytes inserted
	 * after SNT. That leaves 14 bytes for market, SNT, F12 and F15 together.
	 */
	private static byte[] buildRankedRequest(byte[] market,byte[] kind,byte[] SNT,byte[] F12,byte[] F15,short XG2,short XG3,byte DIR){
		int length = kind.length + 32;
		byte[] data = new byte[length];
		int offset = 0;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, TR.length);
		offset = offset + TR.length;
		byte[] UT = new byte[] { 0x44, 0x51 };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + UT.length;
		byte[] PC = new byte[] { 0x71, 0x74 };
		System.arraycopy(PC, 0, data, offset, PC.length);
		offset = offset + PC.length;
		System.arraycopy(market, 0, data, offset, market.length);
		offset = offset + market.length;
		System.arraycopy(kind, 0, data, offset, kind.length);
		offset = offset + kind.length;
		byte LC = 0x52;
		data[offset] = LC;
		offset++;
		byte line = 0x00;
		data[offset] = line;
		offset = offset + 3;
		System.arraycopy(SNT, 0, data, offset, SNT.length);
		offset = offset + SNT.length + 2;
		System.arraycopy(F12, 0, data, offset, F12.length);
		offset = offset + F12.length;
		System.arraycopy(F15, 0, data, offset, F15.length);
		offset = offset + F15.length;
		byte[] qs = shortToBytes(XG2);
		System.arraycopy(qs, 0, data, offset, qs.length);
		offset = offset + qs.length;
		byte[] js = shortToBytes(XG3);
		System.arraycopy(js, 0, data, offset, js.length);
		offset = offset + js.length;
		
		data[offset] = DIR;
		offset++;
		line = 0x00;
		data[offset] = line;
		return data;
	}
	
	/**
	 * Like fetchQuote, but it parses with parseResponse and extMap, so extra fields and per-code
	 * decimals apply. fetchByType uses it for the "queue" type.
	 */
	private static QuoteData fetchFirstQuote(Context context,String code,Map extMap){
		byte[] request = packRequests(new byte[][] {});
		byte[][] rawDatas = PacketTransport.sendRequest(request, context);
		List quotes = null;
		if (rawDatas != null) {
			Document document = parseResponse(rawDatas[0],extMap);
			quotes = toQuotes(document);
			if (quotes != null && !quotes.isEmpty()) {
				return (QuoteData) quotes.get(0);
			}
		}
		return null;
	}
	
	/**
	 * Returns every QuoteData that parseStockList and toQuotes produce from one empty request
	 * frame. Returns null only when the transport returns null.
	 */
	public static List fetchQuoteList(Context context,String code) {
		byte[] request = packRequests(new byte[][] {});
		byte[][] rawDatas = PacketTransport.sendRequest(request, context);
		if (rawDatas != null) {
			Document document = parseStockList(rawDatas[0]);
			return toQuotes(document);
		}else{
			return null;
		}
	}
	
	public static List fetchQuotesWithFilter(Context context,byte[] market,byte[] kind,byte[] SNT,byte[] F12,byte[] F15,short XG2,short XG3,byte DIR) {
		byte[] data;
		// The content of SNT decides which of the two builders lays out the request.
		if("".equals(new String(SNT))){
			data = buildQuoteRequest(market, kind, SNT, F12, F15, XG2, XG3, DIR);
		}else{
			data = buildRankedRequest(market, kind, SNT, F12, F15, XG2, XG3, DIR);
		}
		byte[] data2 = new byte[data.length+4];
		byte[] TR2 = shortToBytes((short) data2.length);
		System.arraycopy(TR2, 0, data2, 0, TR2.length);
		short RN = (short) 1;
		byte[] RN2 = shortToBytes(RN);
		System.arraycopy(RN2, 0, data2, 2, RN2.length);
		System.arraycopy(data, 0, data2, 4, data.length);
		byte[][] rawDatas = PacketTransport.sendRequest(data2, context);
		if (rawDatas == null){
			return null;
		}else{
			Map extMap = new HashMap();
			// Every stock in this response is formatted with the trimmed F15 key through the
			// "rank" fallback in parseResponse.
			extMap.put("rank", new String(F15).trim());
			return toQuoteSummaries(parseResponse(rawDatas[0],extMap));
		}
	}

	/**
	 * Converts each Report into a QuoteSummary with a fresh QuoteColors. Items are paired with
	 * descriptor characters by position.
	 */
	static List toQuoteSummaries(Document document){
		List sbjList = new ArrayList();
		List sectionList = document.getSections();
		for (int j = 0; j < sectionList.size(); j++) {
			QuoteSummary bjh = new QuoteSummary();
			QuoteColors manager = new QuoteColors();
			bjh.setColors(manager);
			List j2 = ((Report) sectionList.get(j)).getItems();
			String c = ((Report) sectionList.get(j)).getTitle();
			if(c==null||c.length()==8){
				// An 8-character title is split into a two-character market and a six-character
				// number. For example, AB123456 gives market AB and number 123456.
				bjh.setNumber(c.substring(2));
				bjh.setName(((Report) sectionList.get(j)).getBody());
				bjh.setMarket(c.substring(0, 2));
				bjh.setSymbol(c);
				// j2.get(i) assumes one item per descriptor byte, in order. parseResponse keeps
				// this when every descriptor code is one it handles.
				byte[] d = document.getUpdated().getBytes();
				for (int i = 0; i < d.length; i++) {
					byte b = d[i];
					switch (b) {
					case 48: {
						Header sbjHeader = (Header) j2.get(i);
						bjh.setLastPrice(sbjHeader.getPrice());
						bjh.setChangeValue(sbjHeader.getChange());
						bjh.setChangeRatio(sbjHeader.getRatio());
						manager.setLastPriceColor(sbjHeader.getExtra1());
						manager.setChangeColor(sbjHeader.getExtra2());
						manager.setChangePercentColor(sbjHeader.getExtra3());
						break;
					}
					case 49: {
						Footer sbjFolter = (Footer) j2.get(i);
						// The pre-close colour takes the Footer's extra, which parseResponse sets
						// to empty. The open colour takes the colour that parseResponse computed
						// from the two raw values.
						bjh.setPreClose(sbjFolter.getPrice());
						bjh.setTodayOpen(sbjFolter.getVolume());
						manager.setPreCloseColor(sbjFolter.getExtra());
						manager.setOpenColor(sbjFolter.getAmount());
						break;
					}
					case 50: {
						Section sbjSection = (Section) j2.get(i);
						bjh.setTodayHigh(sbjSection.getPrice());
						bjh.setTodayLow(sbjSection.getVolume());
						bjh.setSwing(sbjSection.getRatio());
						manager.setHighColor(sbjSection.getColorA());
						manager.setLowColor(sbjSection.getColorB());
						manager.setSwingColor(sbjSection.getColorC());
						break;
					}
					case 51: {
						Row sbjRow = (Row) j2.get(i);
						bjh.setOuterVolume(sbjRow.getPrice());
						bjh.setInnerVolume(sbjRow.getVolume());
						manager.setOuterVolumeColor(sbjRow.getExtra1());
						manager.setInnerVolumeColor(sbjRow.getExtra2());
						break;
					}
					// Codes 52, 53 and 55 are parsed into the report but not copied into the
					// summary. They fall through to default.
					case 54: {
						Column sbjColumn = (Column) j2.get(i);
						bjh.setChangeHandRatio(sbjColumn.getPrice());
						bjh.setPriceEarningRatio(sbjColumn.getVolume());
						manager.setPeRatioColor(sbjColumn.getExtra2());
						manager.setHandRatioColor(sbjColumn.getExtra1());
						break;
					}
					case 56: {
						Pair sbjPair = (Pair) j2.get(i);
						bjh.setTurnover(sbjPair.getPrice());
						bjh.setVolume(sbjPair.getVolume());
						manager.setTurnoverColor(sbjPair.getExtra1());
						manager.setVolumeColor(sbjPair.getExtra2());
						break;
					}
					case 97: {
						Note sbjRemark = (Note) j2.get(i);
						bjh.setValuationCategory(sbjRemark.getPrice());
						manager.setValuationCategoryColor(sbjRemark.getColor());
						break;
					}
					case 98: {
						Link sbjBoid = (Link) j2.get(i);
						bjh.setProfitRatio(sbjBoid.getVolume());
						manager.setProfitRatioColor(sbjBoid.getExtra());
						break;
					}
					case 99: {
						Tag sbjTag = (Tag) j2.get(i);
						bjh.setValuation(sbjTag.getVolume());
						manager.setValuationColor(sbjTag.getExtra());
						break;
					}
					case 100: {
						Image sbjImage = (Image) j2.get(i);
						bjh.setNetValue(sbjImage.getPrice());
						manager.setNetValueColor(sbjImage.getExtra());
						break;
					}
					case 103: {
						Quote sbjQuote = (Quote) j2.get(i);
						bjh.setSellOutRatio(sbjQuote.getPrice());
						manager.setSellOutRatioColor(sbjQuote.getColor());
						break;
					}
					case 104: {
						Table sbjTable = (Table) j2.get(i);
						bjh.setSellQuantity(sbjTable.getVolume());
						manager.setSellQuantityColor(sbjTable.getExtra());
						break;
					}
					case 105: {
						List2 sbjList2 = (List2) j2.get(i);
						bjh.setListValue(sbjList2.getVolume());
						manager.setListValueColor(sbjList2.getExtra());
						break;
					}
					case 106: {
						Chart sbjChart = (Chart) j2.get(i);
						bjh.setMainNetInflow(sbjChart.getPrice());
						manager.setMainNetInflowColor(sbjChart.getExtra());
						break;
					}
					default:
						break;
					}
				}
				sbjList.add(bjh);
			}		
		}
		return sbjList;
	}

	/**
	 * Converts each Report into a QuoteData with a fresh QuoteColors. Header, open/close, range,
	 * outer/inner, ten levels, turnover and ratio items are read positionally through the
	 * descriptor. Extra codes 97 and above are not copied.
	 */
	private static List toQuotes(Document document){
		List sbjList = new ArrayList();
		List sectionList = document.getSections();
		for (int j = 0; j < sectionList.size(); j++) {
			QuoteData bjh = new QuoteData();
			QuoteColors manager = new QuoteColors();
			bjh.setColors(manager);
			List j2 = ((Report) sectionList.get(j)).getItems();
			String c = ((Report) sectionList.get(j)).getTitle();
			if(c==null||c.length()==8){
				bjh.setSymbol(c);
				// The title is split into a two-character market and a six-character number, as in
				// toQuoteSummaries.
				bjh.setNumber(c.substring(2));
				bjh.setName(((Report) sectionList.get(j)).getBody());
				bjh.setMarket(c.substring(0, 2));
				// the packet carries no quote time: stamp the quote with the time it was read
				bjh.setTime(new SimpleDateFormat("HHmmss").format(new Date()));
				byte[] d = document.getUpdated().getBytes();
				for (int i = 0; i < d.length; i++) {
					byte b = d[i];
					switch (b) {
					case 48: {
						Header sbjHeader = (Header) j2.get(i);
						bjh.setLastPrice(sbjHeader.getPrice());
						bjh.setChange(sbjHeader.getChange());
						bjh.setChangePercent(sbjHeader.getRatio());
						manager.setLastPriceColor(sbjHeader.getExtra1());
						manager.setChangeColor(sbjHeader.getExtra2());
						manager.setChangePercentColor(sbjHeader.getExtra3());
						break;
					}
					case 49: {
						Footer sbjFolter = (Footer) j2.get(i);
						bjh.setPreClose(sbjFolter.getPrice());
						bjh.setOpen(sbjFolter.getVolume());
						manager.setPreCloseColor(sbjFolter.getExtra());
						manager.setOpenColor(sbjFolter.getAmount());
						break;
					}
					case 50: {
						Section sbjSection = (Section) j2.get(i);
						bjh.setHigh(sbjSection.getPrice());
						bjh.setLow(sbjSection.getVolume());
						bjh.setSwing(sbjSection.getRatio());
						manager.setHighColor(sbjSection.getColorA());
						manager.setLowColor(sbjSection.getColorB());
						manager.setSwingColor(sbjSection.getColorC());
						break;
					}
					case 51: {
						Row sbjRow = (Row) j2.get(i);
						bjh.setOuterVolume(sbjRow.getPrice());
						bjh.setInnerVolume(sbjRow.getVolume());
						manager.setOuterVolumeColor(sbjRow.getExtra1());
						manager.setInnerVolumeColor(sbjRow.getExtra2());
						break;
					}
					
					case 52: {
						Record sbjRecord = (Record) j2.get(i);
						// Record values 1 to 20 are five buy levels and then five sell levels as
						// price/volume pairs, with 21 the volume difference and 22 the percentage.
						// Buy 1 is set last, but the order of these setters does not matter.
						bjh.setBuy2Price(sbjRecord.getValue3());
						bjh.setBuy2Volume(sbjRecord.getValue4());
						bjh.setBuy3Price(sbjRecord.getValue5());
						bjh.setBuy3Volume(sbjRecord.getValue6());
						bjh.setBuy4Price(sbjRecord.getValue7());
						bjh.setBuy4Volume(sbjRecord.getValue8());
						bjh.setBuy5Price(sbjRecord.getValue9());
						bjh.setBuy5Volume(sbjRecord.getValue10());
						bjh.setSell1Price(sbjRecord.getValue11());
						bjh.setSell1Volume(sbjRecord.getValue12());
						bjh.setSell2Price(sbjRecord.getValue13());
						bjh.setSell2Volume(sbjRecord.getValue14());
						bjh.setSell3Price(sbjRecord.getValue15());
						bjh.setSell3Volume(sbjRecord.getValue16());
						bjh.setSell4Price(sbjRecord.getValue17());
						bjh.setSell4Volume(sbjRecord.getValue18());
						bjh.setSell5Price(sbjRecord.getValue19());
						bjh.setSell5Volume(sbjRecord.getValue20());
						bjh.setCommissionDiff(sbjRecord.getValue21());
						bjh.setCommissionRatio(sbjRecord.getValue22());
						bjh.setBuy1Volume(sbjRecord.getValue2());
						bjh.setBuy1Price(sbjRecord.getValue1());
						// Volume colours read even values 24 to 42. In the shown parsers only
						// value 24 is set, and to empty.
						manager.setBuy1VolumeColor(sbjRecord.getValue24());
						manager.setBuy2VolumeColor(sbjRecord.getValue26());
						manager.setBuy3VolumeColor(sbjRecord.getValue28());
						manager.setBuy4VolumeColor(sbjRecord.getValue30());
						manager.setBuy5VolumeColor(sbjRecord.getValue32());
						manager.setSell1VolumeColor(sbjRecord.getValue34());
						manager.setSell2VolumeColor(sbjRecord.getValue36());
						manager.setSell3VolumeColor(sbjRecord.getValue38());
						manager.setSell4VolumeColor(sbjRecord.getValue40());
						manager.setSell5VolumeColor(sbjRecord.getValue42());
						manager.setBuy1PriceColor(sbjRecord.getValue23());
						manager.setBuy2PriceColor(sbjRecord.getValue25());
						manager.setBuy3PriceColor(sbjRecord.getValue27());
						manager.setBuy4PriceColor(sbjRecord.getValue29());
						manager.setBuy5PriceColor(sbjRecord.getValue31());
						manager.setSell1PriceColor(sbjRecord.getValue33());
						manager.setSell2PriceColor(sbjRecord.getValue35());
						manager.setSell3PriceColor(sbjRecord.getValue37());
						manager.setSell4PriceColor(sbjRecord.getValue39());
						manager.setSell5PriceColor(sbjRecord.getValue41());
						manager.setCommissionRatioColor(sbjRecord.getValue44());
						manager.setCommissionDiffColor(sbjRecord.getValue43());
						break;
					}
					
					case 53: {
						Cell sbjCell = (Cell) j2.get(i);
						bjh.setEqNum(sbjCell.getPrice());
						bjh.setEqOi(sbjCell.getVolume());
						manager.setEqNumColor(sbjCell.getExtra1());
						manager.setEqOiColor(sbjCell.getExtra2());
						break;
					}
					case 54: {
						Column sbjColumn = (Column) j2.get(i);
						bjh.setHandRatio(sbjColumn.getPrice());
						bjh.setPeRatio(sbjColumn.getVolume());
						manager.setHandRatioColor(sbjColumn.getExtra1());
						manager.setPeRatioColor(sbjColumn.getExtra2());
						break;
					}
					case 55: {
						Field sbjField = (Field) j2.get(i);
						bjh.setCurrentAmplitude(sbjField.getPrice());
						bjh.setChowHigh(sbjField.getVolume());
						break;
					}
					case 56: {
						Pair sbjPair = (Pair) j2.get(i);
						bjh.setTurnover(sbjPair.getPrice());
						bjh.setVolume(sbjPair.getVolume());
						break;
					}
					default:
						break;
					}
				}
				sbjList.add(bjh);
			}		
		}
		return sbjList;
	}
	
	/**
	 * Dispatches on type. Each branch sends its own request and returns a map under a fixed key,
	 * or null when the transport returns null. An unknown type returns null without sending
	 * anything.
	 */
	public static Map fetchByType(Context context,String code, String type,Map extMap) {		
		if("detail".equals(type)){
			HashMap<String, List<Snapshot>> detailMap = null;
			// The detail request is 24 bytes: the length, three 2-byte fields left zero, the 8
			// code bytes at offset 8, four zero bytes and a 4-byte int at offset 20.
			byte[] data2 = new byte[24];
			int offset2 = 0;
			byte[] TR2 = shortToBytes((short) data2.length);
			System.arraycopy(TR2, 0, data2, offset2, 2);
			offset2 = offset2 + 2;
			byte[] UT2 = new byte[] {  };
			System.arraycopy(UT2, 0, data2, offset2, UT2.length);
			offset2 = offset2 + 2;
			byte[] PC2 = new byte[] {  };
			System.arraycopy(PC2, 0, data2, offset2, PC2.length);
			offset2 = offset2 + 2;
			byte[] PL2 = new byte[] {  };
			System.arraycopy(PL2, 0, data2, offset2, PL2.length);
			offset2 = offset2 + 2;
			
			System.arraycopy(code.getBytes(), 0, data2, offset2, 8);
			offset2 = offset2 + 8;
			byte[] SD2 = new byte[] { };
			System.arraycopy(SD2, 0, data2, offset2, SD2.length);
			offset2 = offset2 + 4;
			int R2 = 93030;
			byte[] R2Byte = intToBytes(R2);
			System.arraycopy(R2Byte, 0, data2, offset2, 4);
			
			byte[] data3 = packRequests(new byte[][] { data2 });
			byte[][] rawDatas3 = PacketTransport.sendRequest(data3, context);
			if (rawDatas3 != null) {
				byte[] response = rawDatas3[0];
				List<Snapshot> ticks = new ArrayList<Snapshot>();
				int m11 = 6;
				byte[] SD = new byte[8];
				System.arraycopy(response, m11, SD, 0, SD.length);
				// The text starts 22 bytes in: 6 leading bytes, an 8-byte code and 8 more bytes
				// skipped.
				m11 = m11 + SD.length + 8;
				// Math.max keeps the array length non-negative, so a response of 22 bytes or fewer
				// yields empty text and no ticks.
				byte[] data = new byte[Math.max(0, response.length - m11)];
				System.arraycopy(response, response.length - data.length, data, 0, data.length);
				String d = new String(data);
				String[] rows = d.split("\n");
				for (int j = 0; j < rows.length; j++) {
					String str = rows[j];
					String[] cols = str.split("_");					
					// Only rows of exactly four underscore-separated columns are used, read as
					// float, long, char and string. A malformed number in such a row throws
					// NumberFormatException.
					if (cols.length == 4) {
						Snapshot quoteOfTick = new Snapshot();
						quoteOfTick.setLast(Float.parseFloat(cols[0]));
						quoteOfTick.setStamp(Long.parseLong(cols[1]));
						quoteOfTick.setSide(cols[2].charAt(0));
						quoteOfTick.setLabel(cols[3]);
						ticks.add(quoteOfTick);
					}
				}
				detailMap = new HashMap<String, List<Snapshot>>();
				detailMap.put("ExchangeDetail", ticks);
				
			}
			return detailMap;
		}else if("divided".equals(type)){
			HashMap<String, Object> detailMap = null;
			byte[] RG = new byte[] {  };
			byte[] FP = new byte[] {  };
			// Two requests travel in one frame. Response 0 carries the divided-price text and
			// response 1 the rank data, so the transport must return both arrays.
			byte[] FX = buildBigExchangeRequest(code);
			// The rank request has empty market and kind, so code may hold several comma-separated
			// codes. Only the first parsed QuoteData is kept.
			byte[] LX = buildRankRequest(RG,FP, code);
			byte[] data = packRequests(new byte[][] { FX, LX });
			byte[][] rawDatas = PacketTransport.sendRequest(data, context);
			if (rawDatas != null) {
				List<Candle> prices = parseDividedPrices(rawDatas[0]);
				List quotes = toQuotes(parseResponse(rawDatas[1],extMap));
				QuoteData qt = null;
				if (quotes != null && !quotes.isEmpty()) {
					qt = (QuoteData) quotes.get(0);
				}
				detailMap = new HashMap<String, Object>();
				detailMap.put("DividedPrice", prices);
				detailMap.put("qtData", qt);
			}
			return detailMap;
		}else if("bigExchange".equals(type)){
			HashMap<String, List<Tick>> detailMap = null;
			byte[] d = buildTickRequest(code);
			byte[] data = packRequests(new byte[][] { d });
			byte[][] rawDatas = PacketTransport.sendRequest(data, context);
			if (rawDatas != null) {
				List<Tick> ticks = parseBigExchanges(rawDatas[0]);
				detailMap = new HashMap<String, List<Tick>>();
				detailMap.put("BigExchange", ticks);
			}
			return detailMap;
		}else if("moneyInFlow".equals(type)){			
			HashMap<String, Depth> detailMap = null;
			byte[] d = buildMoneyFlowRequest(code);
			byte[] data = packRequests(new byte[][] { d });
			byte[][] rawDatas = PacketTransport.sendRequest(data, context);
			if (rawDatas != null) {
				byte[] response = rawDatas[0];
				Depth boldDlr = new Depth();
				int offset = 6;
				byte[] data1 = new byte[8];
				System.arraycopy(response, offset, data1, 0, data1.length);
				offset = offset + data1.length;					
				// The money-flow text starts at offset 14, after 6 leading bytes and an 8-byte
				// code.
				byte[] data2 = new byte[response.length-offset];
				System.arraycopy(response, offset, data2, 0, data2.length);
				String dat = new String(data2);
				String[] cols = dat.split("_");	
				// Anything other than exactly six columns leaves the Depth unset, but it is still
				// put in the map.
				if (cols.length == 6) {
					boldDlr.setMainInflow(Long.parseLong(cols[0]));
					boldDlr.setMainOutflow(Long.parseLong(cols[1]));
					boldDlr.setRetailInflow(Long.parseLong(cols[2]));
					boldDlr.setRetailOutflow(Long.parseLong(cols[3]));
					boldDlr.setTotal(Long.parseLong(cols[4]));
					boldDlr.setSequence(Long.parseLong(cols[5]));					
				}			
				detailMap = new HashMap<String, Depth>();
				detailMap.put("MoneyInflow", boldDlr);
			}
			return detailMap;
		}else if ("min".equals(type)) {			
			HashMap<String, MinuteChart> detailMap = null;
			byte[] chartRequest = buildStockRequest(code);
			byte[] data = packRequests(new byte[][] { chartRequest });
			byte[][] rawDatas = PacketTransport.sendRequest(data, context);
			// The chart request goes through packRequests as a single entry, and the minute chart
			// is decoded from the first response.
			if(rawDatas!=null){
				MinuteChart mvr = parseMinuteChart(rawDatas[0]);
				detailMap = new HashMap<String, MinuteChart>();
				detailMap.put("minData", mvr);		
			}
			return detailMap;		
		}else if("queue".equals(type)){
			HashMap<String, QuoteData> detailMap = null;
			QuoteData sq = fetchFirstQuote(context,code, extMap);
			// Unlike the other branches, this one returns null rather than a map when no quote
			// could be decoded.
			if(sq!=null){
				detailMap = new HashMap<String, QuoteData>();
				detailMap.put("queue", sq);
			}
			return detailMap;
		}else if("".equals(type)){
			HashMap<String, QuoteData> detailMap = null;
			// Sends an empty frame and maps the first parsed QuoteData under "qtData". The value
			// may be null when no report was decoded.
			byte[] request = packRequests(new byte[][] {});
			byte[][] rawDatas = PacketTransport.sendRequest(request, context);
			if (rawDatas != null) {
				List quotes = toQuotes(parseResponse(rawDatas[0], extMap));
				QuoteData sq = null;
				if (quotes != null && !quotes.isEmpty()) {
					sq = (QuoteData) quotes.get(0);
				}
				detailMap = new HashMap<String, QuoteData>();
				detailMap.put("qtData", sq);
			}
			return detailMap;
		}else{
			return null;
		}
	}
	
	/**
	 * Decodes the same header and stock layout as parseResponse, but with no decimal lookup,
	 * always two-decimal prices and only codes 48 to 56. recordLength is called with withExtras
	 * false, and codes 97 and above read no bytes here, so the two stay in step.
	 */
	private static Document parseStockList(byte[] response){
		int offset = 0;
		Document document = new Document();
		document.setTitle(new String(new char[] { (char) response[offset],
				(char) response[offset + 1] }));
		offset = offset + 2;
		document.setAuthor(new String(new char[] { (char) response[offset],
				(char) response[offset + 1] }));
		offset = offset + 2;
		document.setCreated(new String(new char[] { (char) response[offset],
				(char) response[offset + 1] }));
		offset = offset + 2;
		int sCount = 0;
		if ("".equals(document.getCreated())) {
			sCount = 4;
		} else if ("".equals(document.getCreated())) {
			sCount = 8;
		} else if ("".equals(document.getCreated())) {
			sCount = 12;
		} else if ("ll".equals(document.getCreated())) {
			sCount = 16;
		} else if ("".equals(document.getCreated())) {
			sCount = 20;
		}
		char[] chars = new char[sCount];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) response[offset];
			offset = offset + 1;
		}
		document.setUpdated(new String(chars));
		document.setLevel((char) response[offset]);
		offset = offset + 1;
		short CL = (short) response[offset];
		CL = CL < 0 ? (short) (CL&0xff) : CL;
		document.setVersion(CL);
		offset = offset + 3;
		// Without the extras, the descriptor from the example in recordLength gives 96 bytes per
		// entry. The loop stops at the first entry that would pass the end of the response.
		int entryLength = recordLength(chars, false);
		for (short i = 0; i < CL && offset + entryLength <= response.length; i++) {
			Report section = new Report();
			byte[] stockData = new byte[8];
			System.arraycopy(response, offset, stockData, 0, stockData.length);
			offset = offset + stockData.length;
			section.setTitle(new String(stockData));
			byte[] C = new byte[4];
			double lastPrice = -1;
			for (int j = 0; j < chars.length; j++) {
				char c = chars[j];
				switch (c) {
				case 48:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int diff = StockQuoteCodec.bytesToInt(C);
					double fPrice = price / 1000d;
					double fDiff = diff / 1000d;
					double ch = price - diff;
					ch = ch / 1000d;
					String range = "0.00";
					if (ch != 0d) {
						range = priceFormat.format(fDiff * 100 / ch);
					}
					Header header = new Header();
					// A zero price yields literal zeros and empty colours, as in parseResponse but
					// without formatPrice.
					if(fPrice==0){
						header.setKind(c);
						header.setPrice("0.00");
						header.setChange("0.00");
						header.setRatio("0.00");
						header.setExtra1("");
						header.setExtra2("");
						header.setExtra3("");
					}else{
						header.setKind(c);
						header.setPrice(priceFormat.format(fPrice));
						header.setChange(priceFormat.format(fDiff));
						header.setRatio(range);
						header.setExtra1(TrendColor.colorOf(fDiff));
						header.setExtra2(TrendColor.colorOf(fDiff));
						header.setExtra3(TrendColor.colorOf(fDiff));
					}
					section.addItem(header);
					break;
				case 49:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int lVolume = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int lAmount = StockQuoteCodec.bytesToInt(C);
					lastPrice = lVolume / 1000d;
					double fAmount = lAmount / 1000d;
					Footer footer = new Footer();
					footer.setKind(c);
					footer.setPrice(priceFormat.format(lastPrice));
					footer.setVolume(priceFormat.format(fAmount));
					footer.setExtra("");
					footer.setAmount(TrendColor.colorOf(lVolume, lAmount));
					section.addItem(footer);
					break;
				case 50:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int high = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int low = StockQuoteCodec.bytesToInt(C);
					double fHigh = high / 1000d;
					double fLow = low / 1000d;
					Section section2 = new Section();
					section2.setKind(c);
					section2.setPrice(priceFormat.format(fHigh));
					section2.setVolume(priceFormat.format(fLow));
					// Amplitude is set only after a code-49 group. Example: high 11.0, low 10.0
					// and reference 10.0 give "10.00".
					if (lastPrice != -1) {
						String amplitude = "0.00";
						if (lastPrice != 0) {
							amplitude = priceFormat.format((fHigh - fLow)
									/ lastPrice * 100);
						}
						section2.setRatio(amplitude);
						section2.setColorC("");
					}
					section2.setColorA(TrendColor.colorOf(lastPrice, fHigh));
					section2.setColorB(TrendColor.colorOf(lastPrice, fLow));
					section.addItem(section2);
					break;
				case 51:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int maxUpVolume = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int minDownVolume = StockQuoteCodec.bytesToInt(C);
					Row sbjRow = new Row();
					sbjRow.setKind(c);
					sbjRow.setPrice(String.valueOf(maxUpVolume));
					sbjRow.setVolume(String.valueOf(minDownVolume));
					sbjRow.setExtra1("");
					sbjRow.setExtra2("");
					section.addItem(sbjRow);
					break;
				case 52:
					// ten price/volume levels, the first five and the last five summed separately
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price1 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume1 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price2 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume2 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price3 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume3 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price4 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume4 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price5 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume5 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price6 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume6 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price7 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume7 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price8 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume8 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price9 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume9 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int price10 = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int volume10 = StockQuoteCodec.bytesToInt(C);
					double fPrice1 = price1 / 1000d;
					double fPrice2 = price2 / 1000d;
					double fPrice3 = price3 / 1000d;
					double fPrice4 = price4 / 1000d;
					double fPrice5 = price5 / 1000d;
					double fPrice6 = price6 / 1000d;
					double fPrice7 = price7 / 1000d;
					double fPrice8 = price8 / 1000d;
					double fPrice9 = price9 / 1000d;
					double fPrice10 = price10 / 1000d;
					int vol8 = volume6 + volume7 + volume8 + volume9
							+ volume10;
					int vol9 = volume1 + volume2 + volume3 + volume4
							+ volume5;
					// Example: buy-side levels totalling 600 and sell-side levels totalling 400
					// give 200 and "20.00%".
					int vol10 = vol9 - vol8;
					double sumAmount = vol8 + vol9;
					double fDifVol5 = 0;
					String fDifVol6 = "0.00%";
					if (sumAmount != 0) {
						fDifVol5 = (vol10 * 100) / sumAmount;
						fDifVol6 = priceFormat.format(fDifVol5) + "%";
					}
					Record sbjRecord = new Record(priceFormat.format(fPrice1),
							String.valueOf(volume1),
							priceFormat.format(fPrice2), String.valueOf(volume2),
							priceFormat.format(fPrice3), String.valueOf(volume3),
							priceFormat.format(fPrice4), String.valueOf(volume4),
							priceFormat.format(fPrice5), String.valueOf(volume5),
							priceFormat.format(fPrice6), String.valueOf(volume6),
							priceFormat.format(fPrice7), String.valueOf(volume7),
							priceFormat.format(fPrice8), String.valueOf(volume8),
							priceFormat.format(fPrice9), String.valueOf(volume9),
							priceFormat.format(fPrice10), String.valueOf(volume10),
							String.valueOf(vol10), fDifVol6);
					sbjRecord.setKind(c);
					sbjRecord.setValue24("");
					sbjRecord.setValue23(TrendColor.colorOf(lastPrice, fPrice1));
					sbjRecord.setValue25(TrendColor
							.colorOf(lastPrice, fPrice2));
					sbjRecord.setValue27(TrendColor
							.colorOf(lastPrice, fPrice3));
					sbjRecord.setValue29(TrendColor
							.colorOf(lastPrice, fPrice4));
					sbjRecord.setValue31(TrendColor
							.colorOf(lastPrice, fPrice5));
					sbjRecord.setValue33(TrendColor
							.colorOf(lastPrice, fPrice6));
					sbjRecord.setValue35(TrendColor
							.colorOf(lastPrice, fPrice7));
					sbjRecord.setValue37(TrendColor
							.colorOf(lastPrice, fPrice8));
					sbjRecord.setValue39(TrendColor
							.colorOf(lastPrice, fPrice9));
					sbjRecord.setValue41(TrendColor.colorOf(lastPrice,
							fPrice10));
					sbjRecord.setValue44(TrendColor.colorOf(fDifVol5));
					sbjRecord.setValue43(TrendColor.colorOf(vol10));
					section.addItem(sbjRecord);
					break;
				case 53:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int eqNum = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int eqOi = StockQuoteCodec.bytesToInt(C);
					Cell sbjCell = new Cell();
					sbjCell.setKind(c);
					sbjCell.setPrice(String.valueOf(eqNum));
					sbjCell.setVolume(String.valueOf(eqOi));
					sbjCell.setExtra1("");
					sbjCell.setExtra2("");
					section.addItem(sbjCell);
					break;
				case 54:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int beta = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int pe = StockQuoteCodec.bytesToInt(C);
					double fBeta = beta / 1000d;
					double fPe = pe / 1000d;
					Column sbjColumn = new Column();
					sbjColumn.setKind(c);
					sbjColumn.setPrice(priceFormat.format(fBeta));
					sbjColumn.setVolume(priceFormat.format(fPe));
					sbjColumn.setExtra1("");
					sbjColumn.setExtra2("");
					section.addItem(sbjColumn);
					break;
				case 55:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int currentAmplitude = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int chowHigh = StockQuoteCodec.bytesToInt(C);
					Field sbjField = new Field();
					sbjField.setKind(c);
					sbjField.setPrice(String.valueOf(currentAmplitude));
					sbjField.setVolume(String.valueOf(chowHigh));
					section.addItem(sbjField);
					break;
				case 56:
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int turnover = StockQuoteCodec.bytesToInt(C);
					System.arraycopy(response, offset, C, 0, C.length);
					offset = offset + C.length;
					int tVolume = StockQuoteCodec.bytesToInt(C);
					Pair sbjPair = new Pair();
					sbjPair.setKind(c);
					sbjPair.setPrice(String.valueOf(turnover));
					sbjPair.setVolume(String.valueOf(tVolume));
					sbjPair.setExtra1("");
					sbjPair.setExtra2("");
					section.addItem(sbjPair);
					break;
				default:
					break;
				}
			}
			document.addSection(section);
		}
		return document;
	}	
	
	/**
	 * Reads four bytes big-endian, masking each one so it is not sign-extended. Example: {0x00,
	 * 0x00, 0x30, 0x39} gives 12345, and {0xFF, 0xFF, 0xFF, 0xFF} gives -1, which is how negative
	 * scaled values arrive.
	 */
	private static int bytesToInt(byte[] rawData) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value |= (rawData[i] & 0x000000FF) << shift;
        }
        return value;       
	}
	
	// bytes taken by one stock entry: the code plus the fields listed in the descriptor
	private static int recordLength(char[] fields, boolean withExtras) {
		// Example: a descriptor holding codes 48, 52 and 97 sizes to 8 + 8 + 80 + 4 = 100 bytes
		// with extras and 96 without. The sizes here must match the bytes each parser case
		// consumes.
		int length = 8;
		for (int i = 0; i < fields.length; i++) {
			char c = fields[i];
			if (c == 52) {
				length = length + 80;
			} else if (c >= 48 && c <= 56) {
				length = length + 8;
			} else if (withExtras && (c == 97 || c == 98 || c == 99 || c == 100 || (c >= 103 && c <= 106))) {
				length = length + 4;
			}
		}
		return length;
	}
	
	/**
	 * Example: {0x01, 0x2C} gives 300. The result is a signed short, so {0xFF, 0xFF} gives -1, and
	 * callers mask with 0xffff when they need the unsigned value.
	 */
	private static short bytesToShort(byte[] rawData) {
		short value = 0;
		for (int i = 0; i < 2; i++) {
            int shift = (2 - 1 - i) * 8;
            value |= (rawData[i] & 0x000000FF) << shift;
        }
        return value;       
	}

	/**
	 * Decodes a K-line response. After 2 skipped bytes come a 2-byte period type, 2 more bytes, an
	 * 8-byte code, a 2-byte bar count, a scale byte and one more byte. Then come 28-byte bars of
	 * seven big-endian ints, then an optional mark block that flags matching bars. Returns the
	 * bars in received order.
	 */
	private static List parseKLineBars(byte[] response){
		List ds = new ArrayList();
		int offset = 2;
		byte[] PT = new byte[2];
		System.arraycopy(response, offset, PT, 0, PT.length);
		offset = offset + PT.length;
		String periodType = new String(PT);
		// for these periods the time field is a minute offset that gets formatted as a date
		boolean minutePeriod = !"".equals(periodType) && !"".equals(periodType) && !"".equals(periodType);
		byte[] DL = new byte[2];
		System.arraycopy(response, offset, DL, 0, DL.length);
		offset = offset + DL.length;
		byte[] stockData = new byte[8];
		System.arraycopy(response, offset, stockData, 0, stockData.length);
		offset = offset + stockData.length;
		byte[] XJ = new byte[2];
		System.arraycopy(response, offset, XJ, 0, XJ.length);
		offset = offset + XJ.length;
		short dataCount = bytesToShort(XJ);
		// tens digit scales the volume, units digit the amount, each step a factor of 100
		byte scale = response[offset];
		int volumeScale = scale / 10;
		int amountScale = scale % 10;
		// Example: a scale byte of 21 gives a volume factor of 10^4 = 10000 and an amount factor
		// of 10^2 = 100.
		long volumeFactor = (int) Math.pow(10.0, volumeScale * 2);
		long amountFactor = (int) Math.pow(10.0, amountScale * 2);
		byte[] C = new byte[4];
		offset = offset + 2;
		// Each bar holds open, high, low, close, volume, amount and time, at 4 bytes each. The
		// loop stops when fewer than 28 bytes remain.
		for (int i = 0;i < dataCount && offset + 28 <= response.length;i++) {
			System.arraycopy(response, offset, C, 0, C.length);
			offset = offset + C.length;
			int open = bytesToInt(C);
			System.arraycopy(response, offset, C, 0, C.length);
			offset = offset + C.length;
			int high = bytesToInt(C);
			System.arraycopy(response, offset, C, 0, C.length);
			offset = offset + C.length;
			int low = bytesToInt(C);
			System.arraycopy(response, offset, C, 0, C.length);
			offset = offset + C.length;
			int close = bytesToInt(C);
			System.arraycopy(response, offset, C, 0, C.length);
			offset = offset + C.length;
			int volume = bytesToInt(C);
			System.arraycopy(response, offset, C, 0, C.length);
			offset = offset + C.length;
			int amount = bytesToInt(C);
			System.arraycopy(response, offset, C, 0, C.length);
			offset = offset + C.length;
			int time = bytesToInt(C);
			KLineBar item = new KLineBar();
			item.setOpen(open / 1000f);
			item.setHigh(high / 1000f);
			item.setLow(low / 1000f);
			item.setClose(close / 1000f);
			// The int is promoted to long before multiplying, so the scaled volume and amount do
			// not wrap at the int limit.
			item.setVolume(volume * volumeFactor);
			item.setAmount(amount * amountFactor);
			item.setIndex(i);
			if (minutePeriod) {
				GregorianCalendar calendar = new GregorianCalendar(2011, 0, 1, 0, 0);
				// The time field is added as minutes to a fixed calendar base. For example, 90
				// moves it on by one hour thirty.
				calendar.add(Calendar.MINUTE, time);
				Date date = calendar.getTime();
				item.setTime(timeFormat.format(date));
			} else {
				// For other periods the raw int is kept as decimal digits, and the mark matching
				// below compares against that string.
				item.setTime(String.valueOf(time));
			}
			String info = "time=" + item.getTime();
			ds.add(item);
		}
		byte[] ML = new byte[2];
		String marks = "";
		// The mark block is read only if at least 4 bytes remain: a 2-byte length, 2 skipped
		// bytes, then the text. The length is taken as unsigned and clamped to the bytes left, so
		// a declared 500 with 120 bytes available reads 120.
		if (offset + ML.length + 2 <= response.length) {
			System.arraycopy(response, offset, ML, 0, ML.length);
			offset = offset + ML.length;
			int markLength = Math.min(bytesToShort(ML) & 0xffff, response.length - offset - 2);
			byte[] markData = new byte[markLength];
			System.arraycopy(response, offset + 2, markData, 0, markData.length);
			marks = new String(markData);
		}
		if (!"".equals(marks.trim())) {
			// Marks are separated by "|", and each one is a time and an optional text separated by
			// "_". Each mark flags at most one bar, because every matching loop breaks on its
			// first hit.
			String[] rows = marks.split("\\|");
			for (String row : rows) {
				String[] cols = row.split("_");
				String markTime = cols[0];
				if ("".equals(periodType)) {
					for (int k = 0; k < ds.size(); k++) {
						KLineBar bar = (KLineBar) ds.get(k);
						// Exact match: the first bar whose time string equals the mark time is
						// flagged.
						if (bar.getTime().equals(markTime)) {
							bar.marked = true;
							bar.markTime = markTime;
							if (cols.length > 1) {
								bar.markText = cols[1];
							}
							break;
						}
					}
				} else {
					if ("".equals(periodType)) {
						// Numeric match: the first bar whose time is at or after the mark value is
						// flagged. A non-numeric mark or bar time throws NumberFormatException.
						int markValue = Integer.parseInt(markTime);
						for (int k = 0; k < ds.size(); k++) {
							KLineBar bar = (KLineBar) ds.get(k);
							if (Integer.parseInt(bar.getTime()) >= markValue) {
								bar.marked = true;
								bar.markTime = markTime;
								if (cols.length > 1) {
									bar.markText = cols[1];
								}
								break;
							}
						}
						// Skips the prefix matching below, so that a mark is never applied twice.
						continue;
					}
					if ("".equals(periodType) && markTime != null && markTime.length() >= 6) {
						String markPrefix = markTime.substring(0, 6);
						for (int k = 0; k < ds.size(); k++) {
							KLineBar bar = (KLineBar) ds.get(k);
							String barTime = bar.getTime();
							// Prefix match: the first bar whose time shares the mark's first six
							// characters is flagged. Times shorter than six characters are
							// ignored.
							if (barTime != null && barTime.length() >= 6 && barTime.substring(0, 6).equals(markPrefix)) {
								bar.marked = true;
								bar.markTime = markTime;
								if (cols.length > 1) {
									bar.markText = cols[1];
								}
								break;
							}
						}
					}
				}
			}
		}
		return ds;
	}
	
	// total length, request count, then the requests back to back
	private static byte[] packRequests(byte[][] requests) {
		int length = 4;
		for (int i = 0; i < requests.length; i++) {
			length = length + requests[i].length;
		}
		// Example: requests of 20 and 16 bytes give a 40-byte frame with total length 40 and count
		// 2. An empty array gives a 4-byte frame with count 0. A total above 32767 turns negative
		// in the cast and makes the array allocation throw.
		byte[] data = new byte[(short) (length)];
		int offset = 0;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, 2);
		offset = offset + 2;
		byte[] LT = shortToBytes((short) requests.length);
		System.arraycopy(LT, 0, data, offset, 2);
		offset = offset + 2;
		for (int i = 0; i < requests.length; i++) {
			byte[] request = requests[i];
			System.arraycopy(request, 0, data, offset, request.length);
			offset = offset + request.length;
		}
		return data;
	}
	
	/**
	 * Returns null for a null or empty list. Each element is cast to String, so any other element
	 * type throws ClassCastException.
	 */
	public static CharSequence[] toCharSequences(List list){
		if(list!=null&&!list.isEmpty()){
			CharSequence[] chars = new CharSequence[list.size()];
			for(int i = 0;i<list.size();i++){
				chars[i] = (String)list.get(i);
			}
			return chars;
		}else{
			return null;
		}
	}
	
	/**
	 * Reads big-trade rows from text that starts 22 bytes in. Only rows of exactly five
	 * underscore-separated columns are used, as float price, long time, long volume, char flag and
	 * double turnover.
	 */
	private static List parseBigExchanges(byte[] rawData){
		List ticks = new ArrayList();
		byte[] data1 = new byte[8];
		int offset = 6;
		System.arraycopy(rawData, offset, data1, 0, data1.length);
		offset = offset + data1.length;
		offset = offset + 8;
		// Math.max keeps the length non-negative, so short responses yield no rows instead of an
		// exception at this step.
		byte[] data = new byte[Math.max(0, rawData.length - offset)];
		System.arraycopy(rawData, rawData.length - data.length, data, 0, data.length);	
		String d = new String(data);
		String[] rows = d.split("\n");
		for (int j = 0; j < rows.length; j++) {
			String str = rows[j];
			String[] cols = str.split("_");
			if (cols.length == 5) {
				Tick boldDTR = new Tick();
				boldDTR
						.setPrice(Float.parseFloat(cols[0]));
				boldDTR.setTime(Long.parseLong(cols[1]));
				boldDTR.setVolume(Long.parseLong(cols[2]));
				boldDTR.setFlag(cols[3].charAt(0));
				boldDTR.setTurnover(Double.parseDouble(cols[4]));
				ticks.add(boldDTR);
			}				
		}				
		return ticks;
	}
	
	/**
	 * Builds the 24-byte tick request: the length, three 2-byte fields left zero, 8 code bytes at
	 * offset 8, the short 100 at offset 16 and zeros to the end. The code must have at least 8
	 * bytes, and extra bytes are ignored.
	 */
	private static byte[] buildTickRequest(String code) {
		byte[] data = new byte[24];
		int offset = 0;
		int length = data.length;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, 2);
		offset = offset + 2;
		byte[] UT = new byte[] {  };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + 2;
		byte[] PC = new byte[] {  };
		System.arraycopy(PC, 0, data, offset, PC.length);
		offset = offset + 2;
		byte[] PL = new byte[] {  };
		System.arraycopy(PL, 0, data, offset, PL.length);
		offset = offset + 2;

		byte[] SNT = code.getBytes();
		System.arraycopy(SNT, 0, data, offset, 8);
		offset = offset + 8;

		byte[] LS = shortToBytes((short) 100);
		System.arraycopy(LS, 0, data, offset, 2);
		offset = offset + 2;

		byte[] RS = new byte[] {  };
		System.arraycopy(RS, 0, data, offset, RS.length);
		return data;
	}
	
	/**
	 * Builds the 20-byte request used for divided prices: the length, three zeroed 2-byte fields,
	 * 8 code bytes at offset 8 and four trailing zero bytes.
	 */
	private static byte[] buildBigExchangeRequest(String code) {
		byte[] data = new byte[20];
		int offset = 0;
		int length = data.length;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, 2);
		offset = offset + 2;
		byte[] UT = new byte[] {  };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + 2;
		byte[] PC = new byte[] {  };
		System.arraycopy(PC, 0, data, offset, PC.length);
		offset = offset + 2;
		byte[] PL = new byte[] {  };
		System.arraycopy(PL, 0, data, offset, PL.length);
		offset = offset + 2;

		byte[] SNT = code.getBytes();
		System.arraycopy(SNT, 0, data, offset, 8);

		offset = offset + 8;

		byte[] LS = new byte[] {  };
		System.arraycopy(LS, 0, data, offset, LS.length);
		return data;
	}
	
	/**
	 * Reads divided-price rows from text that starts 18 bytes in: 6 leading bytes, an 8-byte code
	 * and 4 skipped bytes. Only rows of exactly four columns are kept, read as a float and three
	 * longs.
	 */
	private static List parseDividedPrices(byte[] rawData){
		List ds = new ArrayList();
		byte[] data1 = new byte[8];
		int offset = 6;
		System.arraycopy(rawData, offset, data1, 0, data1.length);
		offset = offset + data1.length;
		offset = offset + 4;
		byte[] data2 = new byte[Math.max(0, rawData.length - offset)];
		System.arraycopy(rawData, rawData.length - data2.length, data2, 0, data2.length);	
		String d = new String(data2);
		String[] rows = d.split("\n");
		for (int j = 0; j < rows.length; j++) {
			String str = rows[j];
			String[] cols = str.split("_");
			if (cols.length == 4) {
				Candle candle = new Candle();
				candle.setOpen(Float.parseFloat(cols[0]));
				candle.setStart(Long.parseLong(cols[1]));
				candle.setEnd(Long.parseLong(cols[2]));
				candle.setSpan(Long.parseLong(cols[3]));
				ds.add(candle);
			}				
		}				
		return ds;
	}
	
	/**
	 * Builds the 16-byte money-flow request: the length, three zeroed 2-byte fields and 8 code
	 * bytes filling offsets 8 to 15.
	 */
	private static byte[] buildMoneyFlowRequest(String code) {
		byte[] data = new byte[16];
		int offset = 0;
		int length = data.length;
		byte[] TR = shortToBytes((short) length);
		System.arraycopy(TR, 0, data, offset, 2);
		offset = offset + 2;
		byte[] UT = new byte[] {  };
		System.arraycopy(UT, 0, data, offset, UT.length);
		offset = offset + 2;
		byte[] PC = new byte[] {  };
		System.arraycopy(PC, 0, data, offset, PC.length);
		offset = offset + 2;
		byte[] PL = new byte[] {  };
		System.arraycopy(PL, 0, data, offset, PL.length);
		offset = offset + 2;

		byte[] SNT = code.getBytes();
		System.arraycopy(SNT, 0, data, offset, 8);
		return data;
	}
}
