/*
 * Sends Android log output at five levels, each switched by its own public static flag. Any caller
 * can flip a flag at runtime to silence that level alone. toast shows a short message on screen.
 */
package com.pax.mposapi.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PosApiLogger {
	/**
	 * All five levels start enabled, so everything is logged until a caller clears a flag.
	 */
	public static boolean verboseEnabled = true;
	public static boolean debugEnabled = true;
	public static boolean infoEnabled = true;
	public static boolean warnEnabled = true;
	public static boolean errorEnabled = true;
	public static void v(String TAG, String content) {
		if (verboseEnabled) {
			Log.v(TAG, content);
		}
	}
	public static void d(String TAG, String content) {
		if (debugEnabled) {
			Log.d(TAG, content);
		}
	}
	public static void e(String TAG, String content) {
		if (errorEnabled) {
			Log.e(TAG, content);
		}
	}
	public static void i(String TAG, String content) {
		if (infoEnabled) {
			Log.i(TAG, content);
		}
	}
	public static void w(String TAG, String content) {
		if (warnEnabled) {
			Log.w(TAG, content);
		}
	}
	/**
	 * No flag gates this method, so the toast is shown whenever it is called.
	 */
	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
