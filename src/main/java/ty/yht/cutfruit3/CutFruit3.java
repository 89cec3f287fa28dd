/*
 * Bridges the native game library to Android. The static jni* entry points post messages to a
 * static Handler, which calls back into the one activity stored in instance to start a purchase,
 * exit, or open a web page. interSms maps an item index to per-channel codes, and for simType_ydmm
 * it orders through the SMSPurchase SDK. IAPListener reports the outcome through returnSms, which
 * passes the index and result to native code. onCreate sends startup state (the single-network
 * flag and the SIM type) to native code. It also starts a background HTTP fetch whose first
 * response line goes to setConnect(String).
 */
package ty.yht.cutfruit3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

import ty.yht.sms.IAPHandler;
import ty.yht.sms.IAPListener;
import ty.yht.sms.SmsAbout;
import ty.yht.sms.SmsInfo;

public class CutFruit3 extends Cocos2dxActivity{
	static{
        System.loadLibrary("game");
	}
	/**
	 * Set in onCreate. The handler, initMM and showDialog all reach the activity through it, so it
	 * must be assigned before any posted message is handled.
	 */
	public static  CutFruit3 instance;
	/**
	 * Message codes read by myHandler. The jni* methods post them so the work runs on the looper
	 * of the thread that initialized this class, not on the native caller's thread.
	 */
	static final public int MESSAGEINIT = 1;
	static final public int MESSAGESEND = 2;
	static final public int MESSAGEEXIT = 3;
	static final public int MESSAGEMORE = 4;
	private ProgressDialog mProgressDialog;

	/**
	 * Index of the latest requested item; returnSms sends it to native code along with the result.
	 */
	public int smsIndex;
	/**
	 * Per-channel codes filled in by interSms. checkSms uses only paycodeMM, in its ydmm branch.
	 */
	public boolean isRepeatJD;
	public String billingIndexJD;
	public String paycodeMM;
	public String numberLT;
	public String payAliasDX;
	

	public IAPHandler iapHandler;
	public IAPListener iapListener;
	public SMSPurchase purchase;
	
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	
	/**
	 * MESSAGESEND reads instance.smsIndex when the message is handled. If jniSendSms is called
	 * twice before the first message is handled, both messages order the later item.
	 */
	private static Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case MESSAGEINIT:
					instance.initSms();
					break;
				case MESSAGESEND:
					instance.interSms(instance.smsIndex);
					break;
				case MESSAGEEXIT:
					instance.exitGame();
					break;
				case MESSAGEMORE:
					instance.moreGame();
					break;
			}
		}
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set before the calls below, because initSms leads to initMM, which passes it
        // to IAPHandler and IAPListener.
        instance = this;
        setDanWang();
        setSimType();
        // setConnect starts the HTTP thread. initSms then runs on this thread and, for ydmm, shows
        // the progress dialog.
        setConnect();
        initSms();
    }
    
    /**
     * Sends simType to native code as "1" to "4". sms_checkSIM leaves simType at ydmm or
     * unchanged, so this sends "2", or nothing while simType is still 0.
     */
    public void setSimType(){
        switch (SmsInfo.simType) {
		case SmsInfo.simType_ydjd:
			setSimType("1");
			break;
		case SmsInfo.simType_ydmm:
			setSimType("2");
			break;
		case SmsInfo.simType_lt:
			setSimType("3");
			break;
		case SmsInfo.simType_dx:
			setSimType("4");
			break;
		}
    }
 
    /**
     * Called from native code with an item index 1 to 8. It returns 0 at once, because the
     * purchase runs later on the handler.
     */
    public static int jniSendSms(int smsIndex){
    	Log.e("Jni", "传入的参数int=" + smsIndex);
    	instance.smsIndex = smsIndex;
		Message msg = Message.obtain();
		msg.what = MESSAGESEND;
  
		myHandler.sendMessage(msg);
		return 0;
    }
    
    
    public static void jniGameMore(){
		Message msg = Message.obtain();
		msg.what = MESSAGEMORE;
		myHandler.sendMessage(msg);
    }
    
    public static void jniGameExit(){
		Message msg = Message.obtain();
		msg.what = MESSAGEEXIT;
		myHandler.sendMessage(msg);
    }


/////////////////短信支付相关/////////////////////////////////////////////////////////////
    public void initSms(){
		// Only the ydmm channel needs setup; other SIM types do nothing here.
		switch (SmsInfo.simType) {
		case SmsInfo.simType_ydmm:
			initMM();
			break;
		}
	}
    
	/**
	 * Picks the codes for the item. For example, 3 gives billingIndexJD "002" (shared with item
	 * 2), a paycodeMM ending in 03, numberLT "003" and payAliasDX from SmsAbout.getChannelID(3).
	 * An index outside 1 to 8 keeps the fields from the previous call, or null before any call.
	 */
	public void interSms(int smsIndex){
		this.smsIndex = smsIndex;
		switch(smsIndex){
		case 1:
			isRepeatJD = false;
			billingIndexJD = "001";
			paycodeMM = "30000828846401";
			numberLT = "001";
			payAliasDX = SmsAbout.getChannelID(smsIndex);
			break;
		case 2:
			isRepeatJD = true;
			billingIndexJD = "002";
			paycodeMM = "30000828846402";
			numberLT = "002";
			payAliasDX = SmsAbout.getChannelID(smsIndex);
			break;
		case 3:
			isRepeatJD = true;
			billingIndexJD = "002";  //与第2项相同
			paycodeMM = "30000828846403";
			numberLT = "003";
			payAliasDX = SmsAbout.getChannelID(smsIndex);
			break;
		case 4:
			isRepeatJD = true;
			billingIndexJD = "003";
			paycodeMM = "30000828846404";
			numberLT = "004";
			payAliasDX = SmsAbout.getChannelID(smsIndex);
			break;
		case 5:
			isRepeatJD = true;
			billingIndexJD = "004";
			paycodeMM = "30000828846405";
			numberLT = "005";
			payAliasDX = SmsAbout.getChannelID(smsIndex);
			break;
		case 6:
			isRepeatJD = true;
			billingIndexJD = "005";
			paycodeMM = "30000828846406";
			numberLT = "006";
			payAliasDX = SmsAbout.getChannelID(smsIndex);
			break;
		case 7:
			isRepeatJD = true;
			billingIndexJD = "006";
			paycodeMM = "30000828846407";
			numberLT = "007";
			payAliasDX = SmsAbout.getChannelID(smsIndex);
			break;
		case 8:
			isRepeatJD = true;
			billingIndexJD = "007";
			paycodeMM = "30000828846408";
			numberLT = "008";
			payAliasDX = SmsAbout.getChannelID(smsIndex);
			break;
		}
		
		checkSms(isRepeatJD, billingIndexJD, paycodeMM, numberLT, payAliasDX);
	}
	
	/**
	 * Dispatches on simType, and only ydmm sends, using pcode. The other SIM types and the
	 * remaining arguments have no effect.
	 */
	public void checkSms(boolean isRepeat,String billingIndex ,String pcode ,String num ,String payAliaS){
		switch (SmsInfo.simType) {
		case SmsInfo.simType_ydmm:
			sendSmsMM(pcode);
			break;
		}
	}
	

	/**
	 * IAPListener passes "1" for success and "0" for failure. The index is sent to native code
	 * before the result.
	 */
	public void returnSms(String val){
		if(val.equals("0")){
			System.out.println("购买失败");
		}else if(val.equals("1")){
			System.out.println("购买成功");
		}
		
		setSmsIndex(this.smsIndex + "");
		setSmsReturn(val);
	}
/////////////////////////短信支付相关结束////////////////////////////////////////////////////////////

	public void moreGame(){
		// ACTION_VIEW hands the more-games URL to whatever app handles web links.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://gamestate.example:8090/gamestate/MoreGame?gameId=2&channelId=0")));
	}
	
	public void exitGame(){
		finish();
	}
	
	/**
	 * The progress dialog cannot be cancelled. IAPHandler dismisses it when the init result
	 * arrives.
	 */
	public void initMM(){
		// The handler is built first because IAPListener needs it. smsInit later calls
		// iapListener.onInitFinish, which posts message 10000 to iapHandler.
		showProgressDialog();
		iapHandler = new IAPHandler(instance);
		iapListener = new IAPListener(instance, iapHandler);
		purchase = SMSPurchase.getInstance();
		
		//设置appid，appkey
		purchase.setAppInfo(APPID, APPKEY);
		//初始化
		purchase.smsInit(instance, iapListener);
	}
	
	private void sendSmsMM(String _str){
		// A Paycode stored under the "data" preferences overrides the argument. If one is stored,
		// every item orders that same code; otherwise _str is used.
		String paycode = getSharedPreferences("data",
				Context.MODE_PRIVATE).getString("Paycode", _str);
		// When smsOrder throws, the exception is only printed and no result is sent to native
		// code.
		try {
			//调用订购代码，订购一个道具
			purchase.smsOrder(this, paycode, iapListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismissProgressDialog() {
		// Checks for null, so it can run before initMM has created the dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	public void showProgressDialog() {
		// Created once and reused. The isShowing check stops a repeated call from calling show
		// again.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage("正在初始化，请稍后...");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	
	public void showDialog(String title,String message) {
		// Built on the shared instance rather than this. A null message is shown as "Undefined
		// error".
		AlertDialog.Builder builder = new AlertDialog.Builder(CutFruit3.instance);
		builder.setTitle(title);
		builder.setIcon(CutFruit3.instance.getResources().getDrawable(R.drawable.icon));
		builder.setMessage(message == null ?"Undefined error" : message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}

		});
		builder.create().show();
	}
	
	/**
	 * Returns the item label for 1 to 8, and null for any other index.
	 */
	public String getDescribe(int smsIndex){
		String describe = null;
		switch (smsIndex) {
		 case 1:
			 describe = "游戏畅玩包";
		     break;
		 case 2:
			 describe = "100杨桃";
		     break;
		 case 3:
			 describe = "400杨桃";
		     break;
		 case 4:
			 describe = "600杨桃";
		     break;
		 case 5:
			 describe = "2000杨桃";
		     break;
		 case 6:
			 describe = "人参果x5";
		     break;
		 case 7:
			 describe = "大礼包";
		     break;
		 case 8:
			 describe = "900杨桃";
		     break;
		}
		return describe;
	}
	
	


	///检测是否是单网配置////////////////////////////////////////////////////
	public void setDanWang(){
		// Native code is told only when isDanWang is true; when it is false, no call is made.
		if(SmsAbout.isDanWang){
			setDanWang("1");
		}
	}
	
	/**
	 * Loop flag for ConnectHttp. setConnect sets it on the UI thread, and the worker thread clears
	 * it.
	 */
	boolean isConnect;
	
	public void setConnect(){
		isConnect = true;
		new ConnectHttp().start();
	}
	
	/**
	 * Repeats connectHttp until it returns normally. Request failures are caught inside
	 * connectHttp, so they don't cause a repeat.
	 */
	class ConnectHttp extends Thread{
		@Override
		public void run() {
			while(isConnect){
				try {
					connectHttp();
					isConnect = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public void connectHttp(){
		// Runs on the ConnectHttp thread.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		System.out.println("联网：cm ===== " + cm);
		String result = null;
		if (cm == null) {
			System.out.println("");
		}else{
			HttpURLConnection urlcon = null;
			try {
				
				URL url = new URL(
						"http://gamestate.example:8090/gamestate/GameState?gameId=2&channelId=0");
				urlcon = (HttpURLConnection) url
						.openConnection();
				
				InputStreamReader reader = new InputStreamReader(
						urlcon.getInputStream());
				BufferedReader bf = new BufferedReader(reader);
				// Only the first line of the body is kept.
				result = bf.readLine();
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (urlcon != null) {
					urlcon.disconnect();
				}
			}
		}
		
		System.out.println("result ===== " + result);
		// A missing ConnectivityManager, a failed request or an empty body all leave result null,
		// which is sent as "0".
		if(result == null){
			result = "0";
		}
		setConnect(result);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Gaining focus sends "0" to setGamePause, and losing focus sends "1".
		if(hasFocus){
			System.out.println("111111111");
			setGamePause("0");
		}else{
			System.out.println("222222222");
			setGamePause("1");
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Implemented in the "game" library loaded above. Every one takes a String, so indexes and
	 * flags are passed as text.
	 */
	public native static void setSmsIndex(String smsIndex);

	public native static void setSmsReturn(String val);

	public native static void setSimType(String _str);

	public native static void setGamePause(String _str);

	public native static void setMusicPlay(String _str);

	public native static void setDanWang(String val);
	
	public native static void setConnect(String val);
}
