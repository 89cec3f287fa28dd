package libgame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import ty.yht.cutfruit3.CutFruit3;

/**
 * Stand-in for libgame, the native cocos2d-x game, which is not built here: a Robolectric shadow
 * of CutFruit3's native methods. It records and prints each value the game receives, in order,
 * from any thread.
 */
@Implements(CutFruit3.class)
public class LibGame extends ShadowActivity {
	public static final List<String> received = new CopyOnWriteArrayList<>();

	private static void receive(String method, String value) {
		String call = method + "(" + value + ")";
		received.add(call);
		System.out.println("libgame <- " + call);
	}

	/** Waits at most 5 s for the game to receive a call of method, and returns that call or null. */
	public static String await(String method) throws InterruptedException {
		// 200 rounds of 25 ms make the 5 s bound, and reading the copy-on-write list while another
		// thread adds cannot throw. The earliest matching call wins, even one received long
		// before.
		for (int i = 0; i < 200; i++) {
			for (String call : received) {
				if (call.startsWith(method + "(")) {
					return call;
				}
			}
			Thread.sleep(25);
		}
		return null;
	}

	@Implementation
	protected static void setSmsIndex(String smsIndex) {
		receive("setSmsIndex", smsIndex);
	}

	@Implementation
	protected static void setSmsReturn(String value) {
		receive("setSmsReturn", value);
	}

	@Implementation
	protected static void setSimType(String value) {
		receive("setSimType", value);
	}

	@Implementation
	protected static void setGamePause(String value) {
		receive("setGamePause", value);
	}

	@Implementation
	protected static void setMusicPlay(String value) {
		receive("setMusicPlay", value);
	}

	@Implementation
	protected static void setDanWang(String value) {
		receive("setDanWang", value);
	}

	@Implementation
	protected static void setConnect(String value) {
		receive("setConnect", value);
	}
}
