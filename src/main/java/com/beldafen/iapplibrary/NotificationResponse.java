/*
 * Shows a list of news items. onCreate asks a CommManager for news, passing the date from
 * Utility.readNewsLastDate. The onNewsReceived callback hands the list to a Handler, which
 * installs the adapter and swaps the frame's first child for its second. Tapping an item opens its
 * link, and Back sends the task to the background and finishes. onCreate also flags the device as
 * a Kindle when its maker is Amazon and its model is in the known list.
 */
package com.beldafen.iapplibrary;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.beldafen.iapplibrary.adapters.NewsAdapter;
import com.beldafen.iapplibrary.constants.Constants;
import com.beldafen.iapplibrary.logic.MoreGame;
import com.beldafen.iapplibrary.logic.News;
import com.beldafen.iapplibrary.managers.CommManager;
import com.beldafen.iapplibrary.utility.Utility;

import java.util.Vector;

public class NotificationResponse extends ListActivity implements CommManager.CommListener
{

    private CommManager newsCommManager;

    private MessageHandler handler;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first Back press event acts; repeats from a held key go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            moveTaskToBack(true);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so the handler runs its messages there whatever thread the
        // news callback came on.
        handler = new MessageHandler();
        if (Build.MANUFACTURER.toLowerCase().equals("amazon") &&
                IAppHPActivity.kindleBuildsList.contains(Build.MODEL)) {
            IAppHPActivity.isAmazonKindle = true;
        }
        newsCommManager = new CommManager(getApplicationContext());
        newsCommManager.addListener(this);
        newsCommManager.loadNews(Utility.readNewsLastDate());

        // The layout is set after loadNews, but the news message is handled from the main thread's
        // queue only after onCreate returns, so findViewById in newsReceived finds the frame.
        setContentView(R.layout.news);
    }

    /**
     * Only news is used here; the other CommListener callbacks do nothing.
     */
    @Override
    public void onCrossPromotionReceived(Vector<String> texts)
    {
    }

    @Override
    public void onNewsReceived(Vector<News> news)
    {
        Message message = handler.obtainMessage(Constants.MSG_NEWS_RECEIVED_MSG,
                news);
        handler.sendMessage(message);
    }

    @Override
    public void onMoreGamesReceived(Vector<MoreGame> games)
    {
    }

    @Override
    public void onMoreGamesHPReceived(Vector<MoreGame> games)
    {
    }

    @Override
    public void onNewsCountReceived(Vector<String> response)
    {
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // position indexes the same list the adapter was built from in newsReceived.
        News n = ((NewsAdapter) this.getListAdapter()).getNews().get(position);
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse(n.getLink()));
        try {
            startActivity(in);
        } catch (ActivityNotFoundException e) {
        }
    }

    private class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what) {
                // news list delivered by onNewsReceived
                case Constants.MSG_NEWS_RECEIVED_MSG:
                    newsReceived((Vector<News>) message.obj);
                    break;
                default:
                    break;

            }
        }
    }

    private void newsReceived(Vector<News> news)
    {
        // Assumes the frame holds at least two children: the first is hidden and the second is
        // shown.
        setListAdapter(new NewsAdapter(this, R.layout.news_element, news));
        FrameLayout fl = (FrameLayout) findViewById(R.id.news_framelayout);
        fl.getChildAt(0).setVisibility(View.INVISIBLE);
        fl.getChildAt(1).setVisibility(View.VISIBLE);
        fl.setBackgroundColor(Color.WHITE);
        this.getListView().setDivider(new ColorDrawable(0x999999FF));
        this.getListView().setDividerHeight(1);
        fl.requestLayout();
    }
}
