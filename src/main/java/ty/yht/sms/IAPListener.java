/*
 * Receives SMSPurchase callbacks for CutFruit3. The init result goes to IAPHandler as message
 * 10000, carrying the SDK's reason text. A billing result becomes returnSms("1") for code 1001 or
 * returnSms("0") otherwise, and then the progress dialog is dismissed.
 */
package ty.yht.sms;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import ty.yht.cutfruit3.CutFruit3;

public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";

	private CutFruit3 context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast requires a CutFruit3; any other Context throws ClassCastException.
		this.context = (CutFruit3) context;
		this.iapHandler = iapHandler;
	}

	// 初始化结果
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：";
		Message message = iapHandler.obtainMessage(10000);

		result += SMSPurchase.getReason(code);

		message.obj = result;
		message.sendToTarget();
	}

	// 订购结果
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：";
		String s;
		// 商品代码
		String paycode;
		// 商品购买订单号
		String tradeid;
		iapHandler.obtainMessage(10001);

		if (code == 1001) {// 购买成功
			result += "订购成功";
			// On success with a null map, returnSms is not called, but the dialog is still
			// dismissed below.
			if (arg1 != null) {
				paycode = (String) arg1.get("Paycode");

				if (paycode != null && paycode.trim().length() != 0)
					result += ",Paycode:" + paycode;

				tradeid = (String) arg1.get("TradeID");
				if (tradeid != null && tradeid.trim().length() != 0)
					result += ",tradeid:" + tradeid;

				this.context.returnSms("1");
			}
		} else {// 购买失败,或者取消
			s = "订购结果：" + SMSPurchase.getReason(code);
			this.context.returnSms("0");
		}
		
		this.context.dismissProgressDialog();
	}
}
