/*
 * Handles the payment result message sent to this handler. For what == 1 it dismisses the progress
 * indicator, extracts the resultStatus value from the result string in msg.obj, and shows a
 * dialog. Status 9000 gets a success message; any other status gets a message that includes the
 * status code.
 */
package com.zenlato.simustock;

import android.os.Handler;
import android.os.Message;

final class TopUpAlipayHandler extends Handler {

	final TopUpActivity activity;

	TopUpAlipayHandler(final TopUpActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		try {
			 String result = (String) msg.obj;
			 String logText = "支付宝返回内容" + result;
			 switch (msg.what) {
				 case 1:
					 activity.dismissProgress();
					 try {
						 // The status is the text between "resultStatus={" and "};memo=". For
						 // example, "resultStatus={9000};memo=..." gives "9000". If "};memo=" is
						 // missing, substring throws and the inner catch only prints the trace.
						 String resultStatus = result.substring(result.indexOf("resultStatus=")+"resultStatus={".length(),
												result.indexOf("};memo="));
						 TopUpActivity.getPayType();
						 if(resultStatus.equals("9000")){
								com.alipay.android.a_2.a(activity, "提示", "支付成功。交易状态码："+resultStatus, R.drawable.infoicon);
						 }else{
							 com.alipay.android.a_2.a(activity, "提示", com.alipay.android.n.a(resultStatus)+"。交易状态码:"+resultStatus, R.drawable.infoicon);
						 }
					 }catch(Exception e){
						 e.printStackTrace();
					 }
					 break;
			 }
			 // Any other what value just falls through to the default Handler behaviour.
			 super.handleMessage(msg);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}
}
