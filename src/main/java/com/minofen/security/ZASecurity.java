/*
 * Resolves a device identifier. A static initializer tries to load the securityForLiveness native
 * library, and getDeviceId uses the native lookup when loading succeeded, falling back to the
 * Settings.Secure ANDROID_ID otherwise or when the native call throws an Exception.
 */
package com.minofen.security;

import android.content.Context;
import android.provider.Settings;

public class ZASecurity {

	private static String ANDROID_ID = "";
	private static boolean useNative = true;
	static {
		try {
			System.loadLibrary("securityForLiveness");
		} catch (Throwable e) {
			useNative = false;
			e.printStackTrace();
		}
	}

	public static String getDeviceId(Context context) {
		ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (useNative) {
			try {
				return deviceIdNative(context);
			} catch (Exception ex) {
				return ANDROID_ID;
			}
		}
		return ANDROID_ID;
	}

	private native static String deviceIdNative(Context context);
}
