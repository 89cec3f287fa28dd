/*
 * Closes the progress dialog and shows msg.obj's text in a titled dialog when a message with what
 * 10000 is handled.
 */
package ty.yht.sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ty.yht.cutfruit3.CutFruit3;

/**
 * This runs IAPListener's results on the main looper. 10000 carries the init result text.
 */
public class IAPHandler extends Handler {
	private CutFruit3 context;

	public IAPHandler(CutFruit3 context) {
		// Other what values do nothing, and binding to the main looper keeps these dialog calls on
		// the UI thread.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:// 初始化结果
			context.dismissProgressDialog();
			context.showDialog("提示", (String) msg.obj);
			break;
		}
	}
}
