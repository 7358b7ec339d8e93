package com.beldafen.iapplibrary.managers;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.beldafen.iapplibrary.constants.Constants;
import com.beldafen.iapplibrary.logic.MoreGame;
import com.beldafen.iapplibrary.logic.News;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Asks the publisher server for news and for the more-games list. The server's address is the
 * meta-data app_server_name of the app's activities. Each request is an HTTP GET answered with a
 * JSON array, made on a thread of its own; the parsed items go to the listeners on that thread.
 * <ul>
 * <li>SERVICE_URL?action=news&lastDate=yyyy-mm-dd: the news dated after lastDate, each
 * {id, title, date, text, link}; the image of news id is at NEWS_IMAGE_URL + id.</li>
 * <li>SERVICE_URL?action=moregames: the games, each {id, description, price}; the home page image
 * of game id is at MOREGAMES_URL_HP + id.</li>
 * </ul>
 * A request that fails MAX_HTTP_RETRY times hands nothing on.
 */
public class CommManager
{
    private static final String NEWS_IMAGE_URL = "/viewImage.php?idNews=";

    public interface CommListener
    {
        void onCrossPromotionReceived(Vector<String> texts);

        void onNewsReceived(Vector<News> news);

        void onMoreGamesReceived(Vector<MoreGame> games);

        void onMoreGamesHPReceived(Vector<MoreGame> games);

        void onNewsCountReceived(Vector<String> response);
    }

    private final Context context;
    private final Vector<CommListener> listeners = new Vector<CommListener>();

    public CommManager(Context context)
    {
        this.context = context;
    }

    public void addListener(CommListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Loads the news newer than lastDate (yyyy-mm-dd) and hands them to onNewsReceived.
     */
    public void loadNews(final String lastDate)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                String server = getServerName();
                JSONArray items = get(server, Constants.SERVICE_URL + "?action=news&lastDate=" + Uri.encode(lastDate));
                if (items == null)
                    return;
                Vector<News> news = new Vector<News>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.optJSONObject(i);
                    news.add(new News(o.optString("title"), o.optString("date"), o.optString("text"),
                            o.optString("link"), server + NEWS_IMAGE_URL + o.optInt("id")));
                }
                for (CommListener listener : listeners)
                    listener.onNewsReceived(news);
            }
        }.start();
    }

    /**
     * Loads the publisher's games, with their home page images, and hands them to
     * onMoreGamesHPReceived.
     */
    public void loadMoreGamesHP()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                String server = getServerName();
                JSONArray items = get(server, Constants.SERVICE_URL + "?action=moregames");
                if (items == null)
                    return;
                Vector<MoreGame> games = new Vector<MoreGame>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject o = items.optJSONObject(i);
                    games.add(new MoreGame(o.optString("description"), o.optString("price"),
                            server + Constants.MOREGAMES_URL_HP + o.optInt("id")));
                }
                for (CommListener listener : listeners)
                    listener.onMoreGamesHPReceived(games);
            }
        }.start();
    }

    private String getServerName()
    {
        try {
            ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).activities;
            for (ActivityInfo activity : activities) {
                if (activity.metaData != null && activity.metaData.containsKey(Constants.APP_SERVER_NAME))
                    return activity.metaData.getString(Constants.APP_SERVER_NAME);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    private JSONArray get(String server, String path)
    {
        for (int i = 0; i < Constants.MAX_HTTP_RETRY; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
                connection.setConnectTimeout(Constants.CONN_TIMEOUT);
                connection.setReadTimeout(Constants.CONN_TIMEOUT);
                try {
                    return new JSONArray(IOUtils.toString(connection.getInputStream(), "UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
