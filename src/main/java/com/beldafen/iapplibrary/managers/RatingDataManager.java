package com.beldafen.iapplibrary.managers;

import android.content.Context;

import com.beldafen.iapplibrary.constants.Constants;
import com.beldafen.iapplibrary.logic.RatingData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the rating prompt's data for the whole process and keeps it in the app's file
 * Constants.FILENAMERATING.
 */
public class RatingDataManager
{
    private static RatingDataManager instance;
    private Context context;
    private RatingData ratingData = new RatingData();

    /**
     * Also sets the context whose files the data is kept in.
     */
    public static synchronized RatingDataManager getInstance(Context context)
    {
        getInstance().context = context;
        return instance;
    }

    public static synchronized RatingDataManager getInstance()
    {
        if (instance == null)
            instance = new RatingDataManager();
        return instance;
    }

    public RatingData getRatingData()
    {
        return ratingData;
    }

    /**
     * Replaces the data with the stored one. Without a stored file the data starts anew and the
     * exception is thrown.
     */
    public void loadFromStorage() throws IOException, ClassNotFoundException
    {
        ratingData = new RatingData();
        ObjectInputStream in = new ObjectInputStream(context.openFileInput(Constants.FILENAMERATING));
        try {
            ratingData = (RatingData) in.readObject();
        } finally {
            in.close();
        }
    }

    public void saveToStorage() throws IOException
    {
        ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(Constants.FILENAMERATING, Context.MODE_PRIVATE));
        try {
            out.writeObject(ratingData);
        } finally {
            out.close();
        }
    }
}
