/*
 * Drives ActivityStart and CutFruit3 under Robolectric, with the native game replaced by the
 * LibGame shadow, whose received list records each value handed to the game in order. setUp points
 * the JVM's HTTP proxy at a closed loopback port, so the game's state request fails unless a test
 * starts GameStateServer, which repoints the proxy at itself. startGame blocks until setConnect
 * arrives from the game's background thread. idle then runs what was posted to the main looper,
 * such as IAPHandler's dialog work.
 */
package ty.yht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import gamestate.GameStateServer;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;

import libgame.LibGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ty.yht.cutfruit3.ActivityStart;
import ty.yht.cutfruit3.CutFruit3;
import ty.yht.sms.SmsAbout;
import ty.yht.sms.SmsInfo;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Before
	public void setUp() throws Exception {
		// simType and received are static and outlive each test, so every test starts from the MM
		// type and an empty list.
		SmsInfo.simType = SmsInfo.simType_ydmm;
		LibGame.received.clear();
		// The game's server is looked for on a loopback port where nothing listens.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** Starts CutFruit3 and waits, bounded, until its ConnectHttp thread has told the game. */
	private static ActivityController<CutFruit3> startGame() throws InterruptedException {
		ActivityController<CutFruit3> game = Robolectric.buildActivity(CutFruit3.class).setup();
		// A null from await after its 5 s bound is ignored here, and the test's own assertions
		// then fail.
		LibGame.await("setConnect");
		return game;
	}

	private static void simOperator(Activity activity, String operator) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operator);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchReadsTheSimStartsTheGameAndFinishes() {
		ActivityController<ActivityStart> start = Robolectric.buildActivity(ActivityStart.class);
		// The operator is set before setup so that ActivityStart's creation already sees it, and
		// zeroing simType makes the assertion prove the type was written.
		simOperator(start.get(), "46000");
		SmsInfo.simType = 0;
		start.setup();
		assertEquals(SmsInfo.simType_ydmm, SmsInfo.simType);
		assertEquals(CutFruit3.class.getName(), shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.get().isFinishing());
	}

	@Test
	public void everyOperatorGivesMmAndNoOperatorKeepsTheType() {
		Activity phone = Robolectric.buildActivity(Activity.class).get();
		// All five codes, 31026 included, give the MM type, and each code is passed as the failure
		// message so a failure names the code that broke.
		for (String operator : new String[] { "46000", "46002", "46001", "46003", "31026" }) {
			SmsInfo.simType = 0;
			simOperator(phone, operator);
			SmsInfo.sms_checkSIM(phone);
			assertEquals(operator, SmsInfo.simType_ydmm, SmsInfo.simType);
		}
		SmsInfo.simType = SmsInfo.simType_ydjd;
		// With no operator, sms_checkSIM leaves the type that was set before it, here ydjd.
		simOperator(phone, null);
		SmsInfo.sms_checkSIM(phone);
		assertEquals(SmsInfo.simType_ydjd, SmsInfo.simType);
	}

	@Test
	public void startUpTellsTheGameDanWangAndTheMmSim() throws Exception {
		startGame();
		// Only the first two calls are compared, because setConnect from the background thread is
		// added to the same list.
		assertEquals(List.of("setDanWang(1)", "setSimType(2)"), LibGame.received.subList(0, 2));
	}

	@Test
	public void theGameReceivesTheStateLineItsServerServes() throws Exception {
		// Starting the server repoints the proxy from setUp's closed port to itself, so the state
		// request is answered with 7.
		HttpServer server = GameStateServer.start("7");
		try {
			startGame();
			assertEquals("setConnect(7)", LibGame.await("setConnect"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theGameReceivesZeroWhenItsServerCannotBeReached() throws Exception {
		startGame();
		// No server runs, so the request meets setUp's closed port and the game is told 0.
		assertEquals("setConnect(0)", LibGame.await("setConnect"));
	}

	@Test
	public void billingInitClosesTheProgressDialogAndShowsTheResult() throws Exception {
		startGame();
		idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The dismissed progress dialog stays first in the shown list, ahead of the result alert.
		assertEquals(2, shown.size());
		assertTrue(shown.get(0) instanceof ProgressDialog);
		assertFalse(shown.get(0).isShowing());
		AlertDialog result = (AlertDialog) shown.get(1);
		assertTrue(result.isShowing());
		assertEquals("提示", shadowOf(result).getTitle());
		assertEquals("初始化结果：stand-in billing ready", shadowOf(result).getMessage());
	}

	@Test
	public void purchaseOrdersTheItemAndTellsTheGameItsResult() throws Exception {
		CutFruit3 game = startGame().get();
		idle();
		LibGame.received.clear();
		// After idle the game holds index 3, then 0 from the SMSPurchase stub's not-paid answer to
		// the logged order.
		assertEquals(0, CutFruit3.jniSendSms(3));
		idle();
		assertEquals("30000828846403", game.paycodeMM);
		assertTrue(ShadowLog.getLogsForTag("SMSPurchase").stream().anyMatch(l -> l.msg.equals("order 30000828846403")));
		assertEquals(List.of("setSmsIndex(3)", "setSmsReturn(0)"), LibGame.received);

		LibGame.received.clear();
		HashMap<String, String> paid = new HashMap<>();
		paid.put("Paycode", "30000828846403");
		// Code 1001 with a Paycode entry reaches the game as 1, while the same code with a null
		// map sends nothing.
		game.iapListener.onBillingFinish(1001, paid);
		assertEquals(List.of("setSmsIndex(3)", "setSmsReturn(1)"), LibGame.received);

		LibGame.received.clear();
		game.iapListener.onBillingFinish(1001, null);
		assertTrue(LibGame.received.isEmpty());
	}

	@Test
	public void focusPausesAndResumesTheGame() throws Exception {
		ActivityController<CutFruit3> game = startGame();
		LibGame.received.clear();
		game.windowFocusChanged(false);
		game.windowFocusChanged(true);
		assertEquals(List.of("setGamePause(1)", "setGamePause(0)"), LibGame.received);
	}

	@Test
	public void exitFinishesTheGame() throws Exception {
		CutFruit3 game = startGame().get();
		CutFruit3.jniGameExit();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void moreGamesOpensThePageInTheBrowser() throws Exception {
		CutFruit3 game = startGame().get();
		CutFruit3.jniGameMore();
		idle();
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://gamestate.example:8090/gamestate/MoreGame?gameId=2&channelId=0", page.getDataString());
	}

	@Test
	public void channelIdsAreClampedToTheTable() {
		assertEquals("5012122", SmsAbout.getChannelID(0));
		assertEquals("5012123", SmsAbout.getChannelID(3));
		assertEquals("5012128", SmsAbout.getChannelID(9));
	}

	@Test
	public void itemsOneToEightHaveADescription() {
		// getDescribe works on an instance that was never created as an activity, and items
		// outside 1 to 8 give null.
		CutFruit3 game = new CutFruit3();
		assertEquals("游戏畅玩包", game.getDescribe(1));
		assertEquals("900杨桃", game.getDescribe(8));
		assertNull(game.getDescribe(0));
		assertNull(game.getDescribe(9));
	}
}
