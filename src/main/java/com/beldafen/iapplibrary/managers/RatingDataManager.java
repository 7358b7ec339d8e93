package com.beldafen.iapplibrary.managers;

import android.content.Context;

import com.beldafen.iapplibrary.constants.Constants;
import com.beldafen.iapplibrary.logic.RatingData;
import com.beldafen.iapplibrary.utility.Utility;

import java.io.IOException;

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
        ratingData = (RatingData) Utility.readObject(context, Constants.FILENAMERATING);
    }

    public void saveToStorage() throws IOException
    {
        Utility.writeObject(context, Constants.FILENAMERATING, ratingData);
    }
}
