// Stand-in for the crash-report service, which is not rebuilt here: each report goes to the Android log.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {
	private static final String TAG = "BugSense";

	public static void initAndStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started for " + context.getPackageName());
	}

	public static void sendException(Exception e) {
		Log.e(TAG, "exception", e);
	}

	public static void sendExceptionMessage(String key, String value, Exception e) {
		Log.e(TAG, key + ": " + value, e);
	}

	public static void sendEvent(String event) {
		Log.i(TAG, "event: " + event);
	}

	public static void leaveBreadcrumb(String breadcrumb) {
		Log.i(TAG, "breadcrumb: " + breadcrumb);
	}
}
