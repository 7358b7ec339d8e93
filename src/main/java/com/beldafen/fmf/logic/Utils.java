/*
 * Collects device and asset helpers and a builder for a loading popup. init stores the context
 * that hasGLES20 and getMatrixDefinition depend on, so it must be called before them; the other
 * methods use no stored state. Matrix definitions are read as whole text files from the shapes
 * folder of the assets.
 */
package com.beldafen.fmf.logic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldafen.common.TextView;
import com.beldafen.common.layout.PopupLayout;
import com.beldafen.common.utils.Font;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context;
    }

    /**
     * Returns false when init has not run. reqGlEsVersion packs the major version in the upper 16
     * bits, so 0x20000 means OpenGL ES 2.0 or later.
     */
    public static boolean hasGLES20() {
        boolean supported = false;
        if (context != null) {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            if (info.reqGlEsVersion >= 0x20000) {
                supported = true;
            }
        }

        return supported;
    }


    /*
     ======================================================================
     LETTURA CONFIGURAZIONE MATRICE
     ======================================================================
     */

    public static String getMatrixDefinition(String fileName) {
        Resources resources = context.getResources();
        AssetManager assetManager = resources.getAssets();
        String result = null;

        // Returns the full text of shapes/<fileName>, or null when the asset is missing or
        // unreadable, because the empty catch leaves result unset.
        try (InputStream inputStream = assetManager.open(String.format("shapes/%s", fileName))) {
            StringWriter writer = new StringWriter();
            // IOUtils.copy from a stream to a writer decodes with the platform default charset.
            IOUtils.copy(inputStream, writer);
            result = writer.toString();
        }
        catch (Exception e) {
        }

        return result;
    }

    public static String timeToString(long timeInMillis) {
        // Integer division drops partial seconds before Math.round, so 125000 ms gives 2:05 and
        // 59999 ms gives 0:59.
        long time = Math.round(timeInMillis / 1000);
        int seconds = (int)(time % 60);
        int minutes = (int)((time - seconds) / 60);
        // Seconds below 10 get a leading zero; minutes are not padded and may exceed 59.
        return (seconds < 10) ? String.format("%d:0%d", minutes, seconds) : String.format("%d:%d",minutes, seconds);
    }

    /**
     * Puts a padded vertical box with black Loading text in a popup, shows it inside destination
     * and returns what showPopupInView returns.
     */
    public static ViewGroup showLoadingPopup(Context context, ViewGroup destination) {
        PopupLayout popup = new PopupLayout(context);
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        // The unqualified Graphic here is this package's class; the common Graphic is named in
        // full on the return line.
        container.setPadding(Graphic.px(20.0f), Graphic.px(20.0f), Graphic.px(20.0f), Graphic.px(20.0f));

        TextView loadingText = new TextView(context);
        loadingText.setText("Loading ...");
        loadingText.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
        loadingText.setTextSize(Graphic.idipx(15.0f));
        loadingText.setTextColor(Color.BLACK);
        container.addView(loadingText);

        popup.addView(container);

        return com.beldafen.common.utils.Graphic.showPopupInView(popup, destination);
    }


}
