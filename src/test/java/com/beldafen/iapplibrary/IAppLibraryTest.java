/*
 * Drives the home activity and the news screen under Robolectric and checks what the library does
 * with local broadcasts, dialogs, stored data and started activities. Most tests start the home
 * with startHome and send an intent through LocalBroadcastManager. They then run the main looper
 * so the receiver fires, click the newest AlertDialog and inspect the activity the click started.
 * The home's controller is kept in a field so tests can pause, stop, restart or destroy it later.
 * Two tests talk to a local PublisherServer on a fixed port, and one runs SleepRun in a separate
 * JVM because its resume ends the process.
 */
package com.beldafen.iapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.beldafen.fmf.activity.FMFHomeActivity;
import com.beldafen.fmf.home.impl.AdsHomeGameTypeLayout;
import com.beldafen.iapplibrary.constants.Constants;
import com.beldafen.iapplibrary.logic.CrossPromotionData;
import com.beldafen.iapplibrary.managers.CrossPromotionDataManager;
import com.beldafen.iapplibrary.managers.RatingDataManager;
import com.beldafen.stubs.publisher.PublisherServer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The iApp library's jobs, run in the game's home (FMFHomeActivity) and the news screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IAppLibraryTest
{
    /**
     * Controller of the latest home built by startHome; tests use it to move that same activity
     * through its lifecycle after the fact.
     */
    private ActivityController<FMFHomeActivity> home;

    private FMFHomeActivity startHome()
    {
        home = Robolectric.buildActivity(FMFHomeActivity.class).setup();
        return home.get();
    }

    // LocalBroadcastManager is one for the JVM: activities that earlier tests left alive would
    // answer this test's broadcasts. A new one stands for a new process.
    @Before
    public void newBroadcastManager() throws Exception
    {
        // mInstance is static, so set is called with a null target; with it cleared, the next
        // getInstance call has to create a new manager with no receivers registered.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle()
    {
        // LocalBroadcastManager delivers on the main thread through a handler, and dialog clicks
        // post work there too, so the assertions see nothing until the main looper's queued tasks
        // are run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(Context context, Intent intent)
    {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        idle();
    }

    private static AlertDialog click(int button)
    {
        // Always the most recently shown dialog, so callers must send the event that opens a
        // dialog just before clicking. Returning the dialog lets the caller check its message or
        // title after the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    private static Intent crossPromotion(String text, String code)
    {
        // Only the text and the code vary between tests, and the code is what the library records:
        // "cp1" and then "cp2" end up stored in that order. The Yes and No labels are passed as
        // resource ids, not strings.
        return new Intent(Constants.CROSS_PROMOTION_EVENT).putExtra(Constants.EXTRA_CROSS_TEXT, text)
                .putExtra(Constants.EXTRA_CROSS_TITLE, "Fruit Samurai")
                .putExtra(Constants.EXTRA_CROSS_LINK, "market://details?id=fruit.samurai")
                .putExtra(Constants.EXTRA_CROSS_CODE, code)
                .putExtra(Constants.EXTRA_CROSS_YES, R.string.cross_promotion_yes)
                .putExtra(Constants.EXTRA_CROSS_NO, R.string.cross_promotion_no);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, running the main looper
        // each round so results posted from background work are handled; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void crossPromotionDialogRecordsTheAnswerAndYesOpensTheLink() throws Exception
    {
        FMFHomeActivity activity = startHome();
        send(activity, crossPromotion("Try Fruit Samurai", "cp1"));
        // "No" must show the event's text as the message, start no activity and leave the
        // execution count at 0.
        assertEquals("Try Fruit Samurai", shadowOf(click(DialogInterface.BUTTON_NEGATIVE)).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, CrossPromotionDataManager.getInstance().getCrossPromotionData().getnExec());

        send(activity, crossPromotion("Try Fruit Samurai", "cp2"));
        click(DialogInterface.BUTTON_POSITIVE);
        // "Yes" must start an activity whose data is the event's link.
        assertEquals(Uri.parse("market://details?id=fruit.samurai"), shadowOf(activity).getNextStartedActivity().getData());

        // Reloading from storage shows both answers were written out, not just kept in memory:
        // both codes in the order given, and the count at -1 after a "Yes".
        CrossPromotionDataManager.getInstance(activity).loadFromStorage();
        CrossPromotionData stored = CrossPromotionDataManager.getInstance().getCrossPromotionData();
        assertEquals(Arrays.asList("cp1", "cp2"), stored.getCpCodes());
        assertEquals(-1, stored.getnExec());
    }

    @Test
    public void crossPromotionNeedsATextAndTheActivityInFront()
    {
        FMFHomeActivity activity = startHome();
        // An empty text must not open a dialog, and neither must a full event once the activity is
        // paused; the single assertion covers both sends.
        send(activity, crossPromotion("", "cp1"));
        home.pause();
        send(activity, crossPromotion("Try Fruit Samurai", "cp2"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void updateAlertYesOpensTheLink()
    {
        FMFHomeActivity activity = startHome();
        send(activity, new Intent(Constants.UPDATE_ALERT_EVENT)
                .putExtra(Constants.UPDATE_ALERT_INTENT_TITLE, "New version")
                .putExtra(Constants.UPDATE_ALERT_INTENT_TEXT, "Update now?")
                .putExtra(Constants.UPDATE_ALERT_INTENT_YES, "Update")
                .putExtra(Constants.UPDATE_ALERT_INTENT_NO, "Not now")
                .putExtra(Constants.UPDATE_ALERT_INTENT_LINK, "market://details?id=com.beldafen.candyninja"));
        // The title passed in the event becomes the dialog's title, and "Yes" opens the event's
        // link.
        assertEquals("New version", shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getTitle());
        assertEquals(Uri.parse("market://details?id=com.beldafen.candyninja"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void onDestroyEventFinishesTheActivity()
    {
        FMFHomeActivity activity = startHome();
        send(activity, new Intent(Constants.ON_DESTROY_EVENT));
        // The event is expected to finish the activity, which shows as isFinishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartAndPageViewSendTheirBroadcasts()
    {
        FMFHomeActivity activity = startHome();
        final List<Intent> sent = new ArrayList<Intent>();
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                sent.add(intent);
            }
        };
        // One receiver is registered for both actions, so the list keeps the order of arrival:
        // index 0 from the restart, index 1 from the page view.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(Constants.ON_RESTART_EVENT));
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(Constants.ANALYTICS_EVENT));

        // Exactly one broadcast is expected here, so pausing and stopping must send nothing to
        // either of these two actions.
        home.pause().stop().restart();
        idle();
        assertEquals(1, sent.size());
        assertEquals(Constants.ON_RESTART_EVENT, sent.get(0).getAction());

        activity.trackPageView("news");
        idle();
        assertEquals(Constants.ANALYTICS_EVENT, sent.get(1).getAction());
        assertEquals("news", sent.get(1).getStringExtra(Constants.EXTRA_ANALYTICS_EVENT));
    }

    private int rate(int times)
    {
        // Counts only the dialogs shown by these requests, as the difference of the shown-dialog
        // list size before and after; with 5 shown before and 6 after, it returns 1.
        int before = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < times; i++)
            send(home.get(), new Intent(Constants.REQUEST_CHECK_RATE));
        return ShadowDialog.getShownDialogs().size() - before;
    }

    @Test
    public void ratingPromptAtTheThresholdsWithItsCountKeptAcrossARestart()
    {
        startHome();
        // Expected trace: two requests show nothing. After the home is destroyed and rebuilt, one
        // more request, the third overall, shows the prompt, so the count survived. After "No",
        // three more requests show it again, and after "Yes" twelve requests show nothing.
        assertEquals(0, rate(2));
        home.pause().stop().destroy();
        FMFHomeActivity activity = startHome();
        assertEquals(1, rate(1));
        assertEquals("Rate the game", shadowOf(click(DialogInterface.BUTTON_NEGATIVE)).getTitle());
        assertEquals(0, rate(2));
        assertEquals(1, rate(1));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.beldafen.candyninja"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(0, rate(12));
    }

    @Test
    public void ratingYesWithNoStoreAppStopsThePrompt()
    {
        startHome();
        // With activity checking on, starting an intent that no activity resolves fails, so "Yes"
        // cannot reach a store app; the prompt must still stay off afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(1, rate(3));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rate(12));
    }

    @Test
    public void ratingNeverStopsThePrompt()
    {
        startHome();
        assertEquals(1, rate(3));
        // The neutral button stops the prompt for good: no dialog in the next 12 requests, and the
        // stored flag for showing it is false.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, rate(12));
        assertFalse(RatingDataManager.getInstance().getRatingData().isViewDialog());
    }

    @Test
    public void resumeAfterTheSleepLimitEndsTheProcess() throws Exception
    {
        // Runs only SleepRun, in a fresh JVM with the same class path; its output and exit status
        // come back to this process.
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Drobolectric.usePreinstrumentedJars=false", "--add-opens=java.base/java.io=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore",
                SleepRun.class.getName()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full output pipe.
        String out = IOUtils.toString(child.getInputStream(), StandardCharsets.UTF_8);
        // SleepRun ends with status 3 if the late resume lets it go on, and a failing JUnit run
        // exits non-zero too, so status 0 can only come from the process being ended during the
        // late resume.
        assertEquals(out, 0, child.waitFor());
        // The printed line proves an early resume, within the limit, did not end the process.
        assertTrue(out, out.contains("resumed within the limit"));
    }

    /**
     * Run by the test above in a JVM of its own, as the resume ends the process.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class SleepRun
    {
        @Test
        public void run() throws Exception
        {
            // A first home warms the JVM up, so that the second one's start stays within its limit.
            Robolectric.buildActivity(FMFHomeActivity.class).setup().pause().stop().destroy();
            // The limit is 5 seconds here; the pause before the later resume lasts 5100 ms, 100 ms
            // past it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMFHomeActivity.class)
                    .putExtra(Constants.MAX_SLEEP_TIME_IN_S, 5);
            ActivityController<FMFHomeActivity> controller = Robolectric.buildActivity(FMFHomeActivity.class, intent).setup();
            // A quick pause and resume must leave the process running, or the line below is never
            // printed.
            controller.pause().resume();
            System.out.println("resumed within the limit");
            controller.pause();
            Thread.sleep(5100);
            controller.resume();
            // Reached only if the late resume did not end the process; status 3 then makes the
            // parent's assertion fail.
            System.exit(3);
        }
    }

    @Test
    public void newsScreenListsTheNewerNewsAndATapOpensTheLink() throws Exception
    {
        // Seeds the notifications file in external storage with a date before the news screen
        // starts; the test then expects two rows from the server's data.
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.NOTIFICATIONS_FILE_DIR);
        FileUtils.writeStringToFile(new File(dir, Constants.NOTIFICATIONS_FILE_NAME), "2024-04-01", StandardCharsets.UTF_8);
        // Both server tests use the same port; stopping in finally frees it even when an assertion
        // fails.
        PublisherServer server = new PublisherServer(18081, PublisherServer.DATA_FILE);
        server.start();
        try {
            NotificationResponse news = Robolectric.buildActivity(NotificationResponse.class).setup().get();
            ListView list = news.getListView();
            // The adapter is set only once the news have been fetched, so the rows are counted
            // after it appears.
            waitFor(() -> list.getAdapter() != null);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(View.VISIBLE, list.getVisibility());
            // Built without a recycled view, this gives the first row's title and date fields as
            // the screen formats them.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Snack mode weekend", text(row, R.id.txtTitolo));
            assertEquals("12/07/2024", text(row, R.id.txtData));
            // Clicking the second row must start an activity with that item's link.
            shadowOf(list).performItemClick(1);
            assertEquals(Uri.parse("http://publisher.example/news/timematrix"),
                    shadowOf(news).getNextStartedActivity().getData());
        } finally {
            server.stop();
        }
    }

    @Test
    public void adsCardListsThePublishersGames() throws Exception
    {
        PublisherServer server = new PublisherServer(18081, PublisherServer.DATA_FILE);
        server.start();
        try {
            FMFHomeActivity activity = startHome();
            // Only cards that are AdsHomeGameTypeLayout have their select button clicked; other
            // cards are skipped.
            ViewGroup cards = activity.findViewById(com.beldafen.candyninja.R.id.home_cards);
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (cards.getChildAt(i) instanceof AdsHomeGameTypeLayout)
                    ((AdsHomeGameTypeLayout) cards.getChildAt(i)).selectButton.performClick();
            }
            idle();
            // The game list comes from the server, so the dialog shows up only after that load
            // completes.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            Adapter games = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
            assertEquals(2, games.getCount());
            // The second game's row, checked for its description and its price text.
            View row = games.getView(1, null, null);
            assertEquals("Fruit Samurai: slice the fruit before it falls.", text(row, R.id.txtMoreGame));
            assertEquals("0.99 EUR", text(row, R.id.lnkMoreGame));
        } finally {
            server.stop();
        }
    }
}
