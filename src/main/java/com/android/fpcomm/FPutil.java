package com.android.fpcomm;

public class FPutil {

	/**
	 * Milliseconds of the wall clock, which the capture loops compare with their timeout.
	 */
	public static long getTickCount() {
		return System.currentTimeMillis();
	}
}
