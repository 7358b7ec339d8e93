package com.beldafen.iapplibrary.utility;

import android.os.Environment;

import com.beldafen.iapplibrary.constants.Constants;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class Utility
{
    /**
     * The date (yyyy-mm-dd) of the last news known, read from the notifications file
     * (Constants.NOTIFICATIONS_FILE_DIR/NOTIFICATIONS_FILE_NAME on external storage). Without the
     * file it is "", which is older than every news.
     */
    public static String readNewsLastDate()
    {
        File file = new File(new File(Environment.getExternalStorageDirectory(),
                Constants.NOTIFICATIONS_FILE_DIR), Constants.NOTIFICATIONS_FILE_NAME);
        try {
            return FileUtils.readFileToString(file, "UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }
}
