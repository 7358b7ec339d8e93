package com.beldafen.iapplibrary.utility;

import android.content.Context;
import android.os.Environment;

import com.beldafen.iapplibrary.constants.Constants;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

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

    /**
     * The object kept in the app's file of that name.
     */
    public static Object readObject(Context context, String fileName) throws IOException, ClassNotFoundException
    {
        ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Keeps the object in the app's file of that name.
     */
    public static void writeObject(Context context, String fileName, Serializable object) throws IOException
    {
        ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }
}
