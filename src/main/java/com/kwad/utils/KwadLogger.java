package com.kwad.utils;

import android.annotation.TargetApi;
import android.util.Log;

/**
 * Thin gate over android.util.Log: every method drops the message unless DEBUG_MODE or TEST_MODE
 * is true.
 */
public class KwadLogger {
	/**
	 * Both flags are public, mutable and false by default, so nothing is logged until a caller
	 * sets one.
	 */
	public static boolean DEBUG_MODE = false;

	public static boolean TEST_MODE = false;
	
	/**
	 * Tag used by the one-argument overloads; the two-argument ones pass their own tag straight
	 * through.
	 */
	public static String LOG_TAG = "kwad";
	public KwadLogger() {
		
	}
	/**
	 * d - debug
	 */
	public static void d(String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.d(LOG_TAG, message);
	}
	/**
	 * d - debug
	 */
	public static void d(String TAG, String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.d(TAG, message);
	}

	/**
	 * e - error
	 */
	public static void e(String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.e(LOG_TAG, message);
	}
	/**
	 * e - error
	 */
	public static void e(String TAG, String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.e(TAG, message);
	}
	
	/**
	 * i - information
	 */
	public static void i(String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.i(LOG_TAG, message);
	}
	/**
	 * i - information
	 */
	public static void i(String TAG, String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.i(TAG, message);
	}

	/**
	 * v - verbose
	 */
	public static void v(String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.v(LOG_TAG, message);
	}
	/**
	 * v - verbose
	 */
	public static void v(String TAG, String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.v(TAG, message);
	}
	
	/**
	 * w - warning
	 */
	public static void w(String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.w(LOG_TAG, message);
	}
	/**
	 * w - warning
	 */
	public static void w(String TAG, String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.w(TAG, message);
	}

	/**
	 * wtf: what a terrible failure, but this method was only introduced in API level 8, so the annotation is necessary.
	 */
	@TargetApi(8)
	public static void wtf(String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.wtf(LOG_TAG, message);
	}
	/**
	 * wtf: what a terrible failure, but this method was only introduced in API level 8, so the annotation is necessary.
	 */
	@TargetApi(8)
	public static void wtf(String TAG, String message) {
		if(DEBUG_MODE || TEST_MODE)
			Log.wtf(TAG, message);
	}

}
