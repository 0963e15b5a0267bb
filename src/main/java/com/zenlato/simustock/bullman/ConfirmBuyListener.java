/*
 * Checks the buy form when the confirm button is clicked. If every check passes, it stores the
 * order's price method, price and quantity on the owning TradeActivity and opens a confirmation
 * dialog on the host activity. The stored priceMethod, price and volume are the values
 * TradeActivity.buy reads to build the order URL. For the first three confirmations a reminder
 * about next-day selling is added to the prompt; the count is kept under msg_first_buy in the
 * USER_SETTING preferences.
 */
package com.zenlato.simustock.bullman;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;
import com.zenlato.simustock.PersonalTradingCenterActivity;
import com.zenlato.simustock.R;

final class ConfirmBuyListener implements android.view.View.OnClickListener {
    
    final TradeActivity owner;
    
    ConfirmBuyListener(TradeActivity tradeactivity) {
        super();
        owner = tradeactivity;
    }

    @Override
    public final void onClick(View view)
    {
    	final String LABEL_L = "L";
    	final String LABEL_BY_LATEST_PRICE = "【最新价格】";
    	final String LABEL_EACH = "每股";
    	final String LABEL_BUY = "买入";
    	final String LABEL_YUAN = "元";
    	final String LABEL_PRICE_PRIFIX_1 = "您确定以";
    	final String LABEL_STOCK_SUFFIX = "股 【";
    	final String LABEL_STOCK_SUFFIX_2 = "】吗？   ";
    	
        Animation animation = AnimationUtils.loadAnimation(owner.activity, R.anim.image_view_click);
        
        view.startAnimation(animation);
        // Spinner position 0, the latest-price entry, maps to method "L"; any other position maps
        // to "S".
        String s = owner.offerMethodSpinner.getSelectedItemPosition()!=0?"S":"L";
        String s1 = owner.customPriceInput.getText().toString();
        String s2 = owner.buyNumberInput.getText().toString();
        // An empty quantity returns silently with no dialog. So does an empty custom price below
        // when the specified-price method is chosen.
        if(s2 == null || "".equals(s2))
            return;
        String s3;
        // With the latest-price method the price comes from owner.latestPrice, and the custom
        // field's text is ignored.
        if(owner.offerMethodSpinner.getSelectedItemPosition() == 0)
            s3 = owner.latestPrice;
        else if("".equals(s1))
            return;
        else
            s3 = s1;
        int i;
        // A quantity that is not numeric or does not fit an int stops here. It shows dialog 9999
        // with the text placed in DialogMessage.message.
        try {
            i = Integer.parseInt(s2);
        } catch (NumberFormatException e) {
        	DialogMessage.message = "买入数量必须小于最大可买数量！";
            owner.activity.showDialog(9999);
            return;
        }
        // The checks run in order: no selected stock, quantity not above zero, quantity above
        // maxBuyNumber, then quantity not a multiple of 100. The first failure shows dialog 9999
        // and returns. For example, 250 with a maximum of 300 passes the first three checks and
        // fails only the last.
        if(owner.trade == null)
        {
        	DialogMessage.message = "请先选择要买入的股票！";
            owner.activity.showDialog(9999);
            return;
        }
        if(i <= 0)
        {
        	DialogMessage.message = "股票数量不能为0！";
            owner.activity.showDialog(9999);
            return;
        }
        if(i > owner.maxBuyNumber)
        {
        	DialogMessage.message = "买入数量必须小于最大可买数量！";
            owner.activity.showDialog(9999);
            return;
        }
        if(i % 100 != 0)
        {
        	DialogMessage.message = "股票数量必须是100的整数倍！";
            owner.activity.showDialog(9999);
            return;
        }
        // These fields are written only after every check passes, so a failed click leaves the
        // previous order values in place.
        owner.priceMethod = s;
        owner.price = s3;
        owner.volume = s2;
        
        String label1;
        // For method "L" the prompt names the latest price instead of a figure; otherwise it
        // quotes owner.price per share.
        if(LABEL_L.equals(owner.priceMethod))
            label1 = LABEL_PRICE_PRIFIX_1 + LABEL_BY_LATEST_PRICE;
        else
            label1 = LABEL_PRICE_PRIFIX_1 + LABEL_EACH + owner.price + LABEL_YUAN;
        owner.priceWithUnit = owner.price + LABEL_YUAN;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(label1).append(LABEL_BUY).append(owner.volume)
        			.append(LABEL_STOCK_SUFFIX).append(owner.trade.getAccount())
        			.append(LABEL_STOCK_SUFFIX_2);
        
        SharedPreferences settings = owner.activity.getSharedPreferences("USER_SETTING", Activity.MODE_PRIVATE);
        int times = settings.getInt("msg_first_buy", 0);

        // The counter is raised and committed each time the reminder is added. It therefore
        // appears on the first three confirmations and not after.
        if(times<3)
        {
        	stringBuffer.append("（提醒：依据沪深交易规则，当日买入的股票须等到下一个交易日才能卖出！） ");
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("msg_first_buy",  ++times);
			editor.commit();
        }
        
        // The dialog opens only when the host is a PersonalTradingCenterActivity. Under any other
        // host the click ends here, with the order fields already stored.
        if(owner.activity instanceof PersonalTradingCenterActivity) {
        	PersonalTradingCenterActivity container = (PersonalTradingCenterActivity)owner.activity;
        	container.dialogMessage = stringBuffer.toString();
        	// Share text built alongside the prompt, holding the price with its unit, the quantity
        	// and the value from trade.getAccount().
        	StringBuffer weiboText = new StringBuffer();
        	weiboText.append("我用@示例应用 以").append(owner.priceWithUnit)
        	.append("的价格买入了").append(owner.volume).append("股#")
        	.append(owner.trade.getAccount())
        	.append("#，大家帮我参考一下这只股票将来是涨还是跌？http://www.stocksim.example/?page_id=227");
			container.weiboMessage = weiboText.toString();
			container.showDialog(101);
        }
    }

}
