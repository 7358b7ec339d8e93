package com.beldafen.iapplibrary.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An item of the publisher server with an image: News and MoreGame.
 */
public abstract class ImageItem
{
    private final String image;
    private Activity activity;
    private Bitmap bitmap;

    protected ImageItem(String image)
    {
        this.image = image;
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
