/*
 * Base activity that listens on the local broadcast bus for cross-promotion, update, close and
 * rate-check events, and answers with dialogs or by finishing. It also sends its own events for
 * restarts, analytics and the more-games page. onCreate registers one receiver for four actions
 * and loads the rating data. onPause and onResume measure how long the app was away and end the
 * process when that passes the limit, and the inPause flag they set keeps dialogs from opening
 * while the activity is not in the foreground. Dialogs keep links and codes in fields that their
 * click listeners read later.
 */
package com.beldafen.iapplibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldafen.iapplibrary.constants.Constants;
import com.beldafen.iapplibrary.managers.CrossPromotionDataManager;
import com.beldafen.iapplibrary.managers.RatingDataManager;

import java.io.IOException;

public class IAppActivity extends Activity
{
    private String crossText;
    private String crossTitle;
    private String crossLink;
    private String crossCode;
    private String crossIcon;
    private String updateLink;
    private BroadcastReceiver mMessageReceiver;
    /**
     * Time of the last pause in milliseconds, or the creation time before the first pause.
     */
    private long sleepMillis;
    /**
     * Longest allowed time in the background, in seconds.
     */
    private int maxSleepTime;
    private boolean inPause;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The default is 7200 seconds, two hours; without an intent the value stays 0, so any
        // resume after a pause ends the process.
        if (intent != null)
            maxSleepTime = intent.getIntExtra(Constants.MAX_SLEEP_TIME_IN_S, 3600 * 2);
        // Set here so the check in onResume, which follows onCreate, measures from creation rather
        // than from 0.
        sleepMillis = System.currentTimeMillis();

        // A single receiver serves all four actions and tells them apart by the intent action.
        mMessageReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (Constants.CROSS_PROMOTION_EVENT.equals(intent.getAction())) {
                    displayCrossPromotionAlert(intent);
                } else if (Constants.UPDATE_ALERT_EVENT.equals(intent.getAction())) {
                    displayUpdateAlert(intent);
                } else if (Constants.ON_DESTROY_EVENT.equals(intent.getAction())) {
                    IAppActivity.this.finish();
                } else if (Constants.REQUEST_CHECK_RATE.equals(intent.getAction())) {
                    checkRate();
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.CROSS_PROMOTION_EVENT));

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.UPDATE_ALERT_EVENT));

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.ON_DESTROY_EVENT));

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.REQUEST_CHECK_RATE));

        inPause = false;

        try {
            RatingDataManager.getInstance(getApplicationContext()).loadFromStorage();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy()
    {
        // One call unregisters the receiver from all four filters it was registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Tells other components through the local broadcast bus that the activity came back from
        // being stopped.
        Intent intent = new Intent(Constants.ON_RESTART_EVENT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onPause()
    {
        sleepMillis = System.currentTimeMillis();
        inPause = true;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Example with the default: a pause of 7,200,001 ms is more than 7200 * 1000, so
        // System.exit(0) ends the whole process before super.onResume runs.
        if (System.currentTimeMillis() - sleepMillis > maxSleepTime * 1000) {
            System.exit(0);
        }
        inPause = false;
        super.onResume();
    }

    /**
     * Broadcasts the event name for whatever listener handles ANALYTICS_EVENT; this class only
     * sends it.
     */
    protected void trackPageView(String event)
    {
        Intent intent = new Intent(Constants.ANALYTICS_EVENT);
        intent.putExtra(Constants.EXTRA_ANALYTICS_EVENT, event);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void displayUpdateAlert(Intent intent)
    {
        // Drops the alert while paused or finishing; it is not kept for later.
        if (inPause || isFinishing())
            return;
        // Stored in a field because the positive button's listener reads it when clicked; a later
        // alert overwrites it.
        updateLink = intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_LINK);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_TEXT))
                .setCancelable(false)
                .setTitle(intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_TITLE))
                .setPositiveButton(intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_YES), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(updateLink));
                        try {
                            // If no app can open the link, the click does nothing.
                            startActivity(in);
                        } catch (ActivityNotFoundException e) {
                        }

                    }
                }).setNegativeButton(intent.getStringExtra(Constants.UPDATE_ALERT_INTENT_NO), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });
        builder.show();
    }

    private void displayCrossPromotionAlert(Intent intent)
    {
        // crossText is stored before the pause checks, so it changes even when no dialog is shown.
        crossText = intent.getStringExtra(Constants.EXTRA_CROSS_TEXT);
        if (inPause) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // A null or empty text means there is nothing to promote, so no dialog is shown.
        if (crossText == null || crossText.length() <= 0)
            return;

        crossTitle = intent.getStringExtra(Constants.EXTRA_CROSS_TITLE);
        crossLink = intent.getStringExtra(Constants.EXTRA_CROSS_LINK);
        crossCode = intent.getStringExtra(Constants.EXTRA_CROSS_CODE);
        crossIcon = intent.getStringExtra(Constants.EXTRA_CROSS_ICON);
        // The button labels arrive as string resource ids, which are passed to getString below.
        int crossPromotionYes = intent.getIntExtra(Constants.EXTRA_CROSS_YES, 0);
        int crossPromotionNo = intent.getIntExtra(Constants.EXTRA_CROSS_NO, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(crossText)
                .setCancelable(false)
                .setTitle(crossTitle)
                .setPositiveButton(getString(crossPromotionYes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(crossLink));
                        try {
                            startActivity(in);
                        } catch (ActivityNotFoundException e) {
                        }
                        // Accepting records the promotion code, sets nExec to -1 and saves. This
                        // step is skipped when no cross-promotion data is loaded.
                        if (CrossPromotionDataManager.getInstance().getCrossPromotionData() != null) {
                            CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
                            CrossPromotionDataManager.getInstance().getCrossPromotionData().setnExec(-1);

                            try {
                                CrossPromotionDataManager.getInstance().saveToStorage();
                            } catch (IOException e) {
                            }
                        }
                    }
                })
                .setNegativeButton(getString(crossPromotionNo), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Declining records the code and saves, but leaves nExec as it is.
                        if (CrossPromotionDataManager.getInstance().getCrossPromotionData() != null) {
                            CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
                            try {
                                CrossPromotionDataManager.getInstance().saveToStorage();
                            } catch (IOException e) {
                            }
                        }
                    }
                });

        // The bitmap replaces the text title only when both an icon value and a bitmap extra are
        // present.
        if (crossIcon != null && intent.getParcelableExtra(Constants.EXTRA_CROSS_BITMAP) != null) {
            ImageView iv = new ImageView(getApplicationContext());
            iv.setImageBitmap((Bitmap) intent.getParcelableExtra(Constants.EXTRA_CROSS_BITMAP));
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setAdjustViewBounds(true);
            builder.setCustomTitle(iv);
        }
        builder.show();
    }

    protected void checkRate()
    {
        // Reads the rating data that onCreate loaded, and counts actions only while the dialog is
        // still wanted.
        boolean ask = RatingDataManager.getInstance().getRatingData().isViewDialog();
        if (ask) {
            int numAction = RatingDataManager.getInstance().getRatingData().getNumAction();
            numAction++;
            // Example with rateFirst 3 and rateNext 10: the dialog shows on the 3rd, 10th and 20th
            // counted call. At 20 the counter is stored as 11, so from then on the dialog returns
            // every 9 calls.
            if (numAction == IAppHPActivity.rateFirst || numAction == IAppHPActivity.rateNext ||
                    numAction == (IAppHPActivity.rateNext * 2)) {

                if (numAction == (IAppHPActivity.rateNext * 2))
                    numAction = IAppHPActivity.rateNext + 1;

                createRateDialog();
            }
            // The count is saved on every call, whether or not a dialog was shown.
            RatingDataManager.getInstance().getRatingData().setNumAction(numAction);
            try {
                RatingDataManager.getInstance().saveToStorage();
            } catch (IOException e) {
            }
        }
    }

    private void createRateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(IAppHPActivity.rateMessage)
                .setCancelable(false)
                .setTitle(IAppHPActivity.rateTitle)
                .setPositiveButton(getString(IAppHPActivity.rateYes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Rating stops all further prompts, as the never button does below; later
                        // only dismisses, so counting goes on.
                        RatingDataManager.getInstance().getRatingData().setViewDialog(false);
                        try {
                            RatingDataManager.getInstance().saveToStorage();
                        } catch (IOException e) {
                        }

                        Intent in = new Intent(Intent.ACTION_VIEW);
                        // isAmazonKindle, which NotificationResponse.onCreate sets from the
                        // device, picks which store link to open.
                        in.setData(Uri.parse(IAppHPActivity.isAmazonKindle ? IAppHPActivity.rateUriKindle : IAppHPActivity.rateUri));
                        try {
                            startActivity(in);
                        } catch (ActivityNotFoundException e) {
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(IAppHPActivity.rateLater), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        }).setNeutralButton(getString(IAppHPActivity.rateNever), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                RatingDataManager.getInstance().getRatingData().setViewDialog(false);
                try {
                    RatingDataManager.getInstance().saveToStorage();
                } catch (IOException e) {
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    protected void loadMoregamesHP()
    {
        // Asks through the local broadcast bus for the more-games page; the handling happens
        // elsewhere.
        Intent intent = new Intent(Constants.MOREGAMES_EVENT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
