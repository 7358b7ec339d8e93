package com.beldafen.iapplibrary.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * One news item of the publisher server: title, date as yyyy-mm-dd, text, the link a tap opens and
 * the address of its image.
 */
public class News
{
    private final String titolo;
    private final String data;
    private final String testo;
    private final String link;
    private final String image;
    private Activity activity;
    private Bitmap bitmap;

    public News(String titolo, String data, String testo, String link, String image)
    {
        this.titolo = titolo;
        this.data = data;
        this.testo = testo;
        this.link = link;
        this.image = image;
    }

    public String getTitolo()
    {
        return titolo;
    }

    public String getData()
    {
        return data;
    }

    public String getTesto()
    {
        return testo;
    }

    public String getLink()
    {
        return link;
    }

    /**
     * The activity whose UI thread shows the image.
     */
    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Shows the image in the view: fetched from the server once on a background thread, then set
     * on the UI thread. A failed fetch leaves the view as it is.
     */
    public void setImageView(final ImageView imageView)
    {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        new Thread()
        {
            @Override
            public void run()
            {
                try {
                    InputStream in = new URL(image).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    return;
                }
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }.start();
    }
}
