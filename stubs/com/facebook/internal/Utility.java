/*
 * Stand-in for Facebook SDK 3.x's internal Utility (a sign-in service that can't be had): reads the
 * Facebook application id from the application's manifest meta-data.
 */
package com.facebook.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utility {

	private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

	public static String getMetadataApplicationId(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(APPLICATION_ID_PROPERTY) != null)
				return ai.metaData.get(APPLICATION_ID_PROPERTY).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

}
