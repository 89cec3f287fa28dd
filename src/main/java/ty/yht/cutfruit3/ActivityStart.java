/*
 * Launch activity: sets SmsInfo.simType from the SIM first, so CutFruit3 reads it on start. It
 * then opens CutFruit3 and finishes itself.
 */
package ty.yht.cutfruit3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ty.yht.sms.SmsInfo;

public class ActivityStart extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmsInfo.sms_checkSIM(this);
		startActivity(new Intent(this, CutFruit3.class));

		finish();// 关闭
	}
}
