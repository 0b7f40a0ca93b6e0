/*
 * Wraps android.util.Log and Toast behind one DEBUG constant. While it is false, every method here
 * returns without writing to the log or showing a toast, so all messages from callers are dropped.
 */
package com.android.fpcomm;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * A helper class to handle log in-application.
 * 
 */
public class FPLogUtil {

	/**
	 * A static final constant, so the compiler can drop each guarded body; setting it to true
	 * enables every log and toast method at once.
	 */
	private static final boolean DEBUG = false;

	public static void ToastD(Context context, String message) {
		if (DEBUG) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	public static void ToastI(Context context, String message) {
		if (DEBUG) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	// Verbose
	public static void v(String TAG, String message) {
		if (DEBUG) {
			Log.v(TAG, message);
		}

	}

	public static void v(String TAG, String message, Throwable e) {
		if (DEBUG) {
			Log.v(TAG, message, e);
		}
	}

	// Debug
	public static void d(String TAG, String message) {
		if (DEBUG) {
			Log.d(TAG, message);
		}
	}

	public static void d(String TAG, String message, Throwable e) {
		if (DEBUG) {
			Log.d(TAG, message, e);
		}
	}

	// Information
	public static void i(String TAG, String message) {
		if (DEBUG) {
			Log.i(TAG, message);
		}
	}

	public static void i(String TAG, String message, Throwable e) {
		if (DEBUG) {
			Log.i(TAG, message, e);
		}
	}

	// Warning
	public static void w(String TAG, String message) {
		if (DEBUG) {
			Log.w(TAG, message);
		}
	}

	public static void w(String TAG, String message, Throwable e) {
		if (DEBUG) {
			Log.w(TAG, message, e);
		}
	}

	/**
	 * Logs only the throwable's stack trace, with no message text.
	 */
	public static void w(String TAG, Throwable e) {
		if (DEBUG) {
			Log.w(TAG, e);
		}
	}

	// Error
	public static void e(String TAG, String message) {
		if (DEBUG) {
			Log.e(TAG, message);
		}
	}

	public static void e(String TAG, String message, Throwable e) {
		if (DEBUG) {
			Log.e(TAG, message, e);
		}
	}

}
