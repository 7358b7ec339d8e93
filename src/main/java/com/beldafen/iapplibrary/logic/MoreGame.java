package com.beldafen.iapplibrary.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * One game of the publisher's more-games list: description, price and the address of its image.
 */
public class MoreGame
{
    private final String description;
    private final String price;
    private final String image;
    private Activity activity;
    private Bitmap bitmap;

    public MoreGame(String description, String price, String image)
    {
        this.description = description;
        this.price = price;
        this.image = image;
    }

    public String getDescription()
    {
        return description;
    }

    public String getPrice()
    {
        return price;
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
