/*
 * Prints a walk through SocialManager's public calls against a local Graph server and
 * SocialServer, pairing each call's return value with the listener callback that follows. Player
 * bob is registered straight on the server first, so friends, leaderboard and gifts have data.
 * Alice then logs in, reads her profile and fetches best friends. She sets and reads her status,
 * fetches a leaderboard, sends and receives gifts, invites friends and logs out. Each print blocks
 * in Recorder.next until that call's callback arrives, so the order of lines follows the order of
 * calls.
 */
package com.beldafen.iappsociallibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beldafen.iappsociallibrary.constants.Constants.DataType;
import com.beldafen.iappsociallibrary.logic.Friend;
import com.beldafen.iappsociallibrary.logic.Gift;
import com.beldafen.iappsociallibrary.logic.LeaderboardEntry;
import com.beldafen.iappsociallibrary.logic.UserInfo;
import com.beldafen.stubs.facebook.FacebookGraph;
import com.beldafen.stubs.social.SocialServer;
import com.facebook.widget.WebDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The social library's example: starts the two stand-ins (Facebook's Graph with its account
 * setting, the maker's social server), then runs SocialManager's public calls in an activity
 * declared as the game's home activity and prints what comes back.
 * Run with: mvn -q test -Dtest=SocialExample
 */
@RunWith(RobolectricTestRunner.class)
public class SocialExample {

	/**
	 * Shared with SocialManagerTest; it queues callbacks so print can take them one at a time in
	 * order.
	 */
	private SocialManagerTest.Recorder answers = new SocialManagerTest.Recorder();

	/**
	 * A call whose callback never comes makes Recorder.next fail the run instead of printing.
	 */
	private void print(String call, Object result) throws InterruptedException {
		// result is what the call gives back (null for none), then comes the listener's callback
		System.out.println(call + (result == null ? "" : " -> " + result) + ", then " + answers.next());
	}

	@Test
	public void run() throws Exception {
		System.setProperty("facebook.user", "1001,alice,Alice Rossi");
		System.setProperty("facebook.friends", "1002,bob,Bob Bianchi;1003,carol,Carol Verdi");
		FacebookGraph.start();
		SocialServer server = new SocialServer();
		try {
			// bob already plays and has a score; once alice has logged in he sends her a gift
			JSONObject bob = new JSONObject().put("app", "tilepath").put("username", "1002").put("name", "bob");
			// The register answer's message is bob's key; it stays in the bob object so the later
			// sendGift made for him carries it.
			bob.put("key", server.answer("register", bob).getString("message"));
			// Bob has 500 and alice 300, so bob comes first in the leaderboard printed below.
			server.addScore("tilepath", "ARCADE_1", "1002", 500);
			server.addScore("tilepath", "ARCADE_1", "1001", 300);

			SocialManager social = new SocialManager(null, SocialManagerTest.home(), answers);
			// init returns its result directly with no callback to wait for, so it is printed
			// without print.
			System.out.println("init() -> " + social.init());
			social.ping();
			print("ping()", null);
			social.login();
			print("login()", null);
			UserInfo me = social.getUserInfo(false);
			System.out.println("getUserInfo(false) -> " + me.getId() + " " + me.getName() + ", picture of " + me.getPictureData().length + " bytes");
			print("updateData(BESTFRIENDS)", social.updateData(DataType.BESTFRIENDS));
			for (Friend friend : social.getBestFriends())
				System.out.println("  best friend " + friend.getId() + " " + friend.getName());
			print("setStatus(\"Player at work\")", social.setStatus("Player at work"));
			print("updateData(STATUS)", social.updateData(DataType.STATUS));
			System.out.println("getStatus() -> " + social.getStatus());
			print("updateData(LEADERBOARD, \"ARCADE_1\")", social.updateData(DataType.LEADERBOARD, "ARCADE_1"));
			for (LeaderboardEntry row : social.getLeaderboard("ARCADE_1"))
				System.out.println("  " + row.getPosition() + ". " + row.getId() + " " + row.getName() + " " + row.getScore());
			print("sendGift(\"life\", \"1002\")", social.sendGift("life", "1002"));
			print("updateData(GIFTSSENT)", social.updateData(DataType.GIFTSSENT));
			for (Gift gift : social.getGiftsSent())
				System.out.println("  sent " + gift.getData() + " to " + gift.getReceiver());
			// Reuses bob's object, now with a coin as payload and alice as receiver, so the GIFTS
			// update below has one gift to read.
			server.answer("sendGift", bob.put("data", "coin").put("receiver", "1001"));
			print("updateData(GIFTS)", social.updateData(DataType.GIFTS));
			Gift gift = social.getGifts().get(0);
			System.out.println("  received " + gift.getData() + " from " + gift.getSender());
			print("giftReceived(" + gift.getId() + ")", social.giftReceived(gift));
			WebDialog invite = social.inviteFriends("apprequests", "Come and play");
			// The dialog must be shown before its button can be found and clicked; the click
			// delivers the invite callback with the invited ids.
			invite.show();
			invite.findViewById(android.R.id.button1).performClick();
			print("inviteFriends(...), Send", null);
			System.out.println("  invited " + answers.invited);
			// logout first asks for confirmation in a dialog; its callback comes only after the
			// positive button is clicked.
			System.out.print("logout() -> " + social.logout());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println(", dialog \"" + shadowOf(dialog).getMessage() + "\"");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			print("  " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText(), null);
			// After logout the user is read again to print whether it still counts as logged in.
			me = social.getUserInfo(true);
			System.out.println("getUserInfo(true) -> " + me.getName() + ", logged in " + me.isLoggedIn());
		} finally {
			server.stop();
			FacebookGraph.stop();
		}
	}

}
