package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MM SMS billing SDK: there is no billing service here, so it answers unpaid.
 * Init reports INIT_DONE, and every order reports NOT_PAID with no result map.
 */
public class SMSPurchase {
	private static final String TAG = "SMSPurchase";
	private static final int INIT_DONE = 100;
	private static final int NOT_PAID = 200;
	private static SMSPurchase instance;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.d(TAG, "app " + appId);
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_DONE);
	}

	/**
	 * Sends no SMS and calls back synchronously, unlike the MM SDK, whose orders are billed
	 * through an SMS.
	 */
	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		Log.d(TAG, "order " + paycode);
		listener.onBillingFinish(NOT_PAID, null);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_DONE:
			return "stand-in billing ready";
		case NOT_PAID:
			return "not paid: no billing service here";
		}
		return "unknown code " + code;
	}
}
