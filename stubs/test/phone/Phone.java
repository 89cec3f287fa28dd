package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import gamestate.GameStateServer;

import libgame.LibGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ty.yht.cutfruit3.CutFruit3;

/**
 * The start: it plays the phone and the native game. It starts the game's server stand-in with
 * the state line -Dgamestate ("1" when none), launches the app as the launcher does, with the SIM
 * operator -Dsim (46000 when none), follows ActivityStart into CutFruit3 and prints what the game
 * received and the dialogs shown. With -Dbuy=N it then buys item N as the native game does.
 * Run it with: mvn -q test -Dtest=Phone -Dsim=46001 -Dgamestate=1 -Dbuy=3
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	@Test
	public void start() throws Exception {
		GameStateServer.start(System.getProperty("gamestate", "1"));
		Context phone = RuntimeEnvironment.getApplication();
		shadowOf(phone.getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("sim", "46000"));
		Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		Activity start = open(launch);
		// Robolectric only records the intent ActivityStart started, so opening that intent is
		// what creates CutFruit3.
		open(shadowOf(start).getNextStartedActivity());
		System.out.println("phone: the game's server handed the game " + LibGame.await("setConnect"));
		shadowOf(Looper.getMainLooper()).idle();
		printDialogs();
		String buy = System.getProperty("buy");
		if (buy != null) {
			System.out.println("phone: jniSendSms(" + buy + ") = " + CutFruit3.jniSendSms(Integer.parseInt(buy)));
			shadowOf(Looper.getMainLooper()).idle();
			printDialogs();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		System.out.println("phone: start " + intent.getComponent().getClassName());
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Every shown dialog is cast to AlertDialog, which also holds for the progress dialog,
			// since ProgressDialog extends AlertDialog.
			ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
			System.out.println("phone: dialog " + (dialog.isShowing() ? "showing" : "closed") + ": "
					+ alert.getTitle() + " / " + alert.getMessage());
		}
	}
}
