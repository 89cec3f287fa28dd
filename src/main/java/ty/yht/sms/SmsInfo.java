/*
 * Sets the static simType from the SIM operator code. ActivityStart does this once, before
 * CutFruit3 reads the value. Codes 46000 and 46002, and any unrecognised code, map to
 * simType_ydmm. The lt and dx results are then remapped to ydmm as well, so a non-null operator
 * always ends as ydmm and simType_ydjd is never assigned here.
 */
package ty.yht.sms;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SmsInfo{
	public final static byte simType_ydjd = 1;		// 移动
	public final static byte simType_ydmm = 2;
	public final static byte simType_lt = 3;	// 联通
	public final static byte simType_dx = 4;	// 电信
	
	public static byte simType;
	public static SmsInfo instance;
	
	/**
	 * Each call builds a new SmsInfo, which replaces instance.
	 */
	public static SmsInfo getSmsInfo(Activity activity){
		return new SmsInfo(activity);
	}
	
	private SmsInfo(Activity activity) {
		instance = this;
	}
	
	public static void sms_checkSIM(Activity activity){
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
//46000,46001,46002,46003 ===>
//            中国移动     联通      移动          电信
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")) {
				simType = simType_ydmm;
			} else if (operator.equals("46001")) {
				simType = simType_lt;
			} else if (operator.equals("46003")) {
				simType = simType_dx;
			} else{
				simType = simType_ydmm;
			}
		}
		
//======================================
//如果想中国电信,中国联通使用中麦计费//
//可自行修改
		if (simType == simType_lt){
			simType = simType_ydmm;
		}
		
		if (simType == simType_dx){
			simType = simType_ydmm;
		}
//======================================

		switch (simType) {
			case simType_ydjd:
			case simType_ydmm:
				System.out.println("此卡属于(中国移动)");
				break;
			case simType_lt:
				System.out.println("此卡属于(中国联通)");
				break;
			case simType_dx:
				System.out.println("此卡属于(中国电信)");
				break;
		}
	}
}
