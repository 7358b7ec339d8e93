/*
 * Checks SocialManager's calls against a local Graph server and a SocialServer, both started fresh
 * around each test; the Graph server's user and two friends are given through system properties.
 * Every call that works in the background reports to Recorder, whose queue the tests read in order
 * with next, so each assertion on a callback also waits for it. Most tests call init and then
 * login before anything else. The last two show what happens without them and how SocialEngine
 * picks up an existing session.
 */
package com.beldafen.iappsociallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.beldafen.fmf.activity.FMFHomeActivity;
import com.beldafen.fmf.engine.SocialEngine;
import com.beldafen.iappsociallibrary.constants.Constants.DataType;
import com.beldafen.iappsociallibrary.constants.Constants.Result;
import com.beldafen.iappsociallibrary.logic.Friend;
import com.beldafen.iappsociallibrary.logic.Gift;
import com.beldafen.iappsociallibrary.logic.LeaderboardEntry;
import com.beldafen.iappsociallibrary.logic.SocialLibraryError;
import com.beldafen.iappsociallibrary.logic.UserInfo;
import com.beldafen.iappsociallibrary.utils.SocialLibraryNotInitException;
import com.beldafen.stubs.facebook.FacebookGraph;
import com.beldafen.stubs.social.SocialServer;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

	private SocialServer server;
	private Recorder recorder = new Recorder();
	private SocialManager manager;

	/** Keeps each callback as one line, e.g. "login ACK" or "STATUS NACK GETSTATUS: ...". */
	static class Recorder implements SocialManagerListener {
		/**
		 * A blocking queue, so next can take callbacks in the order they arrived.
		 */
		final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
		/**
		 * Ids reported by the last invite callback, kept for the invite test to check.
		 */
		String invited;

		void add(String name, Result result, SocialLibraryError error) {
			events.add(name + " " + result + (error == null ? "" : " " + error));
		}

		/** The next callback, waiting for it on the main looper. */
		String next() throws InterruptedException {
			// Up to 1000 rounds of 10 ms, about 10 seconds, each running the main looper so
			// callbacks posted there are delivered.
			for (int i = 0; i < 1000 && events.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			if (events.isEmpty())
				fail("no callback");
			return events.take();
		}

		public void onLoginCompleted(Result r, SocialLibraryError e) { add("login", r, e); }
		public void onLogoutCompleted(Result r, SocialLibraryError e) { add("logout", r, e); }
		/**
		 * Data updates are named after their DataType, as in "BESTFRIENDS ACK", unlike the other
		 * callbacks.
		 */
		public void onDataChanged(Result r, DataType t, SocialLibraryError e) { add(t.name(), r, e); }
		public void onStatusCompleted(Result r, SocialLibraryError e) { add("status", r, e); }
		public void onSendGiftCompleted(Result r, SocialLibraryError e) { add("sendGift", r, e); }
		public void onGiftReceivedCompleted(Result r, SocialLibraryError e) { add("giftReceived", r, e); }
		public void onInviteFriendsCompleted(Result r, SocialLibraryError e, String ids) { invited = ids; add("invite", r, e); }
		public void onPingCompleted(Result r, SocialLibraryError e) { add("ping", r, e); }
	}

	/** An activity as the declared home activity, which carries the library's meta-data. */
	static Activity home() {
		// Only the component name points at the home activity; the activity actually built is a
		// plain Activity.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FMFHomeActivity.class.getName());
		return Robolectric.buildActivity(Activity.class, intent).setup().get();
	}

	@Before
	public void setUp() throws Exception {
		// Alice, 1001, is the signed-in user; bob, 1002, and carol, 1003, are her friends.
		System.setProperty("facebook.user", "1001,alice,Alice Rossi");
		System.setProperty("facebook.friends", "1002,bob,Bob Bianchi;1003,carol,Carol Verdi");
		FacebookGraph.start();
		server = new SocialServer();
		// The active session is static, so it is cleared here and in tearDown to keep one test's
		// login out of the next.
		Session.setActiveSession(null);
		manager = new SocialManager(null, home(), recorder);
	}

	@After
	public void tearDown() {
		server.stop();
		FacebookGraph.stop();
		Session.setActiveSession(null);
		System.clearProperty("facebook.user");
		System.clearProperty("facebook.friends");
	}

	private void login() throws Exception {
		manager.init();
		manager.login();
		assertEquals("login ACK", recorder.next());
	}

	/** Registers bob as another player would, and gives back his access key. */
	private String registerBob() throws Exception {
		return server.answer("register", new JSONObject().put("app", "tilepath").put("username", "1002").put("name", "bob")).getString("message");
	}

	@Test
	public void loginRegistersAndStoresTheUser() throws Exception {
		login();
		assertTrue(manager.getUserInfo(false).isLoggedIn());
		UserInfo stored = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getMe();
		assertEquals("1001", stored.getId());
		assertEquals("Alice Rossi", stored.getName());
		assertEquals('P', stored.getPictureData()[1]);
	}

	@Test
	public void logoutAfterItsDialogKeepsTheStoredUser() throws Exception {
		login();
		assertTrue(manager.logout());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Logged in as Alice Rossi", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("logout ACK", recorder.next());
		// Once logged out, updateData answers false instead of starting a request.
		assertFalse(manager.updateData(DataType.STATUS));

		// A new manager reads the stored user back after init: not logged in, but with name and
		// picture kept.
		SocialManager later = new SocialManager(null, home(), recorder);
		later.init();
		UserInfo user = later.getUserInfo(true);
		assertFalse(user.isLoggedIn());
		assertEquals("Alice Rossi", user.getName());
		assertTrue(user.getPictureData().length > 0);
	}

	@Test
	public void bestFriendsAreTheFriendsWhoPlay() throws Exception {
		// Bob registers as a player and carol does not, so of alice's two friends only bob is a
		// best friend.
		registerBob();
		login();
		assertTrue(manager.updateData(DataType.BESTFRIENDS));
		assertEquals("BESTFRIENDS ACK", recorder.next());
		Vector<Friend> friends = manager.getBestFriends();
		assertEquals(1, friends.size());
		assertEquals("1002", friends.get(0).getId());
		assertEquals("Bob Bianchi", friends.get(0).getName());
	}

	@Test
	public void statusSetIsReadBack() throws Exception {
		login();
		assertTrue(manager.setStatus("Player at work"));
		assertEquals("status ACK", recorder.next());
		assertTrue(manager.updateData(DataType.STATUS));
		assertEquals("STATUS ACK", recorder.next());
		assertEquals("Player at work", manager.getStatus());
	}

	@Test
	public void statusIsSetAlsoWhenThePictureCouldNotBeFetched() throws Exception {
		// No server listens on port 1 of this machine, so the picture download fails.
		System.setProperty("http.proxyPort", "1");
		login();
		// With the picture download failed there is no picture data, yet setStatus must still
		// succeed.
		assertNull(manager.getUserInfo(false).getPictureData());
		assertTrue(manager.setStatus("Player at work"));
		assertEquals("status ACK", recorder.next());
	}

	@Test
	public void leaderboardOfATypeIsKept() throws Exception {
		// ARCADE_1 gets 300 for 1001 and 500 for 1002, MOVES gets 900 for 1003. Only ARCADE_1 is
		// fetched, so it holds two rows, 500 first and 300 at position 2, and MOVES stays empty.
		server.addScore("tilepath", "ARCADE_1", "1001", 300);
		server.addScore("tilepath", "ARCADE_1", "1002", 500);
		server.addScore("tilepath", "MOVES", "1003", 900);
		login();
		assertTrue(manager.updateData(DataType.LEADERBOARD, "ARCADE_1"));
		assertEquals("LEADERBOARD ACK", recorder.next());
		Vector<LeaderboardEntry> rows = manager.getLeaderboard("ARCADE_1");
		assertEquals(2, rows.size());
		assertEquals("1002", rows.get(0).getId());
		assertEquals(500, rows.get(0).getScore());
		assertEquals(2, rows.get(1).getPosition());
		assertEquals(0, manager.getLeaderboard("MOVES").size());
	}

	@Test
	public void giftsGoBothWaysAndAreTakenOff() throws Exception {
		String bobKey = registerBob();
		login();
		// Alice's gift to bob must then show up in her sent list with its payload and receiver.
		assertTrue(manager.sendGift("life", "1002"));
		assertEquals("sendGift ACK", recorder.next());
		manager.updateData(DataType.GIFTSSENT);
		assertEquals("GIFTSSENT ACK", recorder.next());
		assertEquals("life", manager.getGiftsSent().get(0).getData());
		assertEquals("1002", manager.getGiftsSent().get(0).getReceiver());

		// Bob sends alice a coin using the key from his registration, so her next GIFTS update has
		// one gift.
		server.answer("sendGift", new JSONObject().put("app", "tilepath").put("username", "1002").put("key", bobKey).put("data", "coin").put("receiver", "1001"));
		manager.updateData(DataType.GIFTS);
		assertEquals("GIFTS ACK", recorder.next());
		Gift gift = manager.getGifts().get(0);
		assertEquals("coin", gift.getData());
		// Marking the gift received takes it off, so the next GIFTS update comes back empty.
		assertTrue(manager.giftReceived(gift));
		assertEquals("giftReceived ACK", recorder.next());
		manager.updateData(DataType.GIFTS);
		assertEquals("GIFTS ACK", recorder.next());
		assertTrue(manager.getGifts().isEmpty());
	}

	@Test
	public void inviteReportsItsIdsAndPingAnswers() throws Exception {
		manager.init();
		// ping works after init, before any login.
		manager.ping();
		assertEquals("ping ACK", recorder.next());
		manager.login();
		assertEquals("login ACK", recorder.next());
		WebDialog dialog = manager.inviteFriends("apprequests", "Come and play");
		dialog.show();
		dialog.findViewById(android.R.id.button1).performClick();
		assertEquals("invite ACK", recorder.next());
		// Both friends, in either order, must be in the ids, and alice's own id 1001 must not.
		assertTrue(recorder.invited, recorder.invited.matches("\\[\"100[23]\",\"100[23]\"\\]") && !recorder.invited.contains("1001"));
	}

	@Test
	public void callsThrowBeforeInitAndAnswerFalseWhileLoggedOut() throws Exception {
		try {
			// Before init, the getters throw SocialLibraryNotInitException.
			manager.getStatus();
			fail();
		} catch (SocialLibraryNotInitException expected) {
		}
		// With no active session, since setUp cleared it, init answers false and every call below
		// refuses: false, or null for the invite.
		assertFalse(manager.init());
		assertFalse(manager.logout());
		assertFalse(manager.setStatus("x"));
		assertFalse(manager.sendGift("life", "1002"));
		assertFalse(manager.giftReceived(1));
		assertFalse(manager.updateData(DataType.BESTFRIENDS));
		assertNull(manager.inviteFriends("apprequests", "x"));
	}

	@Test
	public void socialEngineLogsInWhereInitFindsASession() throws Exception {
		registerBob();
		login();
		manager.updateData(DataType.BESTFRIENDS);
		assertEquals("BESTFRIENDS ACK", recorder.next());

		// Building the home while the session from login is active must leave SocialEngine logged
		// in, with bob as a friend.
		Robolectric.buildActivity(FMFHomeActivity.class).setup();
		assertTrue(SocialEngine.isLoggedIn());
		List<Friend> friends = SocialEngine.getFriends();
		assertEquals("1002", friends.get(0).getId());
		assertTrue(SocialEngine.sendBooster(null, friends.get(0)));
		// the manager itself reads the profile of the session it found, registers and logs in
		SocialEngine.init(null, home(), recorder);
		assertEquals("login ACK", recorder.next());
	}

}
