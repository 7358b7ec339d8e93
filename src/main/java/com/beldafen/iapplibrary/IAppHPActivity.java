/*
 * Sets up a home-page activity. onCreate detects a Kindle Fire, fills the static rating fields
 * from this activity's manifest meta-data and string resources, loads the stored cross-promotion
 * data and registers a local receiver for MOREGAMES_EVENT. Each such broadcast starts a
 * CommManager request with this activity as its listener. The games come back on CommManager's own
 * thread to onMoreGamesHPReceived, which moves to the UI thread to show them. The static fields
 * are shared by every instance and hold the values of the last onCreate.
 */
package com.beldafen.iapplibrary;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.beldafen.iapplibrary.adapters.MoreGamesAdapter;
import com.beldafen.iapplibrary.constants.Constants;
import com.beldafen.iapplibrary.logic.MoreGame;
import com.beldafen.iapplibrary.logic.News;
import com.beldafen.iapplibrary.managers.CommManager;
import com.beldafen.iapplibrary.managers.CrossPromotionDataManager;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Base activity of an app's home page. It loads the rating prompt's settings, read by checkRate,
 * from its manifest meta-data and the library's strings, loads the cross-promotion data, and on
 * moregames_event lists the publisher's games.
 */
public class IAppHPActivity extends IAppActivity implements CommManager.CommListener
{
    /**
     * Counts read from the meta-data under Constants.RATE_FIRST and RATE_NEXT; Bundle.getInt gives
     * 0 when a key is absent.
     */
    public static int rateFirst;
    public static int rateNext;
    public static String rateTitle;
    public static String rateMessage;
    // String resource ids of the rating dialog's buttons.
    public static int rateYes = R.string.rate_yes;
    public static int rateLater = R.string.rate_later;
    public static int rateNever = R.string.rate_never;
    /**
     * Addresses read from the meta-data; Bundle.getString gives null when a key is absent.
     */
    public static String rateUri;
    public static String rateUriKindle;
    /**
     * Only ever set to true here, so a later onCreate on another device model leaves an earlier
     * true in place.
     */
    public static boolean isAmazonKindle;
    // Build.MODEL of the Kindle Fire devices.
    public static final List<String> kindleBuildsList = Arrays.asList("Kindle Fire", "KFOT", "KFTT",
            "KFJWI", "KFJWA", "KFSOWI", "KFTHWI", "KFTHWA", "KFAPWI", "KFAPWA");

    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver moreGamesReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both tests must pass: the maker, lowercased, must be "amazon" and the model must be one
        // of the listed names. For example, MANUFACTURER "Amazon" with MODEL "KFTT" matches.
        if (Build.MANUFACTURER.toLowerCase().equals("amazon") && kindleBuildsList.contains(Build.MODEL)) {
            isAmazonKindle = true;
        }
        // If the component is not found, the four meta-data fields keep whatever values they had
        // before.
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA).metaData;
            rateFirst = metaData.getInt(Constants.RATE_FIRST);
            rateNext = metaData.getInt(Constants.RATE_NEXT);
            rateUri = metaData.getString(Constants.RATE_URI);
            rateUriKindle = metaData.getString(Constants.RATE_URI_KINDLE);
        } catch (PackageManager.NameNotFoundException e) {
        }
        rateTitle = getString(R.string.rate_title);
        rateMessage = getString(R.string.rate_message);

        // The cross-promotion dialog records its answers in this data. A load failure here is
        // ignored.
        try {
            CrossPromotionDataManager.getInstance(getApplicationContext()).loadFromStorage();
        } catch (Exception e) {
        }

        // Each broadcast builds a fresh CommManager, so every MOREGAMES_EVENT starts its own
        // request and, if that request succeeds, opens its own dialog.
        moreGamesReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                CommManager commManager = new CommManager(getApplicationContext());
                commManager.addListener(IAppHPActivity.this);
                commManager.loadMoreGamesHP();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(moreGamesReceiver,
                new IntentFilter(Constants.MOREGAMES_EVENT));
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered before the superclass teardown so that no later broadcast starts a request
        // for this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(moreGamesReceiver);
        super.onDestroy();
    }

    /**
     * Lists the games in a dialog, on the UI thread, unless the activity is finishing by then.
     */
    @Override
    public void onMoreGamesHPReceived(final Vector<MoreGame> games)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The server answers after a delay, by which time the activity may be closing; the
                // dialog is then skipped rather than shown on a leaving window.
                if (isFinishing())
                    return;
                // The adapter is given no click listener, so the games are only listed.
                new AlertDialog.Builder(IAppHPActivity.this)
                        .setAdapter(new MoreGamesAdapter(IAppHPActivity.this, R.layout.moregame, games), null)
                        .show();
            }
        });
    }

    /**
     * These callbacks are left empty because this activity requests only the home-page games.
     */
    @Override
    public void onCrossPromotionReceived(Vector<String> texts)
    {
    }

    @Override
    public void onNewsReceived(Vector<News> news)
    {
    }

    @Override
    public void onMoreGamesReceived(Vector<MoreGame> games)
    {
    }

    @Override
    public void onNewsCountReceived(Vector<String> response)
    {
    }
}
