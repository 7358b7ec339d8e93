package com.beldafen.iapplibrary.managers;

import android.content.Context;

import com.beldafen.iapplibrary.constants.Constants;
import com.beldafen.iapplibrary.logic.CrossPromotionData;
import com.beldafen.iapplibrary.utility.Utility;

import java.io.IOException;

/**
 * Holds the cross-promotion data for the whole process and keeps it in the app's file
 * Constants.FILENAMECP. The data stays null until loadFromStorage has run.
 */
public class CrossPromotionDataManager
{
    private static CrossPromotionDataManager instance;
    private Context context;
    private CrossPromotionData crossPromotionData;

    /**
     * Also sets the context whose files the data is kept in.
     */
    public static synchronized CrossPromotionDataManager getInstance(Context context)
    {
        getInstance().context = context;
        return instance;
    }

    public static synchronized CrossPromotionDataManager getInstance()
    {
        if (instance == null)
            instance = new CrossPromotionDataManager();
        return instance;
    }

    public CrossPromotionData getCrossPromotionData()
    {
        return crossPromotionData;
    }

    /**
     * Replaces the data with the stored one. Without a stored file the data starts anew and the
     * exception is thrown.
     */
    public void loadFromStorage() throws IOException, ClassNotFoundException
    {
        crossPromotionData = new CrossPromotionData();
        crossPromotionData = (CrossPromotionData) Utility.readObject(context, Constants.FILENAMECP);
    }

    public void saveToStorage() throws IOException
    {
        Utility.writeObject(context, Constants.FILENAMECP, crossPromotionData);
    }
}
