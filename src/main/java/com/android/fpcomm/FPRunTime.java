/*
 * Times one operation at a time, from starttime() to endtime(), and writes a labelled duration
 * with Log.d under the tag "endtime". One lazily created instance holds the enable flag, but the
 * start and elapsed times are static fields. Calls must therefore come in the order starttime,
 * then endtime, and an overlapping measurement overwrites the previous start. With the flag false,
 * both calls return at once.
 */
package com.android.fpcomm;

import android.util.Log;

import com.garvarel.OnSdkStatusListener;

public class FPRunTime {
	public static final int PT_GET_IMG_TIME = 0x3c;
	public static final int PT_GET_TEMPLATE_TIME = 0x3d;
	public static final int PT_IMG_Generation_TEMPLATE_TIME = 0x3e;
	public static final int PT_TEMPLATE_MERGE_TIME = 0x3f;
	public static final int PT_TEMPLATE_MATCH_TIME = 0x40;

	public static final String GET_IMG_TIME = " get  image time ";
	public static final String GET_TEMPLATE_TIME = "Get Template time ";
	public static final String CONVERT_TEMPLATE_TIME = "Image Generation Template time ";
	public static final String TEMPLATE_MERGE_TIME = "Merge template  time ";
	public static final String TEMPLATE_MATCH_TIME = "Template matching time ";

	private OnSdkStatusListener sdkStatusListener;
	private boolean isStart = false;
	private static long startTime;
	private static long matchTime;

	private static FPRunTime mFpRunTime = null;

	/**
	 * Only the first call's arguments take effect; later calls return the existing instance and
	 * ignore li and showinfo.
	 */
	public static FPRunTime getInstance(OnSdkStatusListener li,
			boolean showinfo) {
		if (mFpRunTime == null) {
			mFpRunTime = new FPRunTime(li, showinfo);
		}
		return mFpRunTime;
	}

	private FPRunTime(OnSdkStatusListener li, boolean showinfo) {
		sdkStatusListener = li;
		isStart = showinfo;
	}

	public void starttime() {
		if (!isStart) {
			return;
		}
		startTime = System.currentTimeMillis();
	}

	public void endtime(int time_name) {
		if (false == isStart) {
			return;
		}
		// Elapsed time is end minus start, for example start 1000 and end 1250 give 250. Without a
		// prior starttime, startTime is still 0 and the whole current clock value is reported.
		matchTime = System.currentTimeMillis();
		matchTime -= startTime;
		// The "" + concatenation turns a null message for an unknown id into the text "null".
		Log.d("endtime", "" + getTimemsg(time_name, matchTime));
	}

	/**
	 * Only ids 0x3c to 0x40 produce text; others return null. For example, PT_GET_TEMPLATE_TIME
	 * with 42 gives "Get Template time  42 ms", with two spaces because the label's own trailing
	 * space comes before the format's space.
	 */
	public static String getTimemsg(int msgid, long time) {
		String msg = null;
		switch (msgid) {
		case PT_GET_IMG_TIME:
			msg = String.format("%s %d ms", GET_IMG_TIME, time);
			break;
		case PT_GET_TEMPLATE_TIME:
			msg = String.format("%s %d ms", GET_TEMPLATE_TIME, time);
			break;
		case PT_IMG_Generation_TEMPLATE_TIME:
			msg = String.format("%s %d ms", CONVERT_TEMPLATE_TIME, time);
			break;
		case PT_TEMPLATE_MERGE_TIME:
			msg = String.format("%s %d ms", TEMPLATE_MERGE_TIME, time);
			break;
		case PT_TEMPLATE_MATCH_TIME:
			msg = String.format("%s %d ms", TEMPLATE_MATCH_TIME, time);
			break;
		default:
			break;
		}
		return msg;
	}
}
