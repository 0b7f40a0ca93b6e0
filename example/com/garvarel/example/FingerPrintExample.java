package com.garvarel.example;

import com.IDWORLD.LAPI;
import com.android.fpcomm.FPHWInfoData;
import com.garvarel.FingerPrintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

/**
 * The app's part: holds the SDK, enrolls a made-up finger on the stand-in sensor, verifies and
 * identifies it, lists, deletes and closes, printing each call and its return code.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintExample {

	/** A grey 256 x 360 image of ridges whose spacing is given by period. */
	static byte[] finger(double period) {
		byte[] image = new byte[FPHWInfoData.IMGBUFFERSIZE];
		for (int p = 0; p < image.length; p++) {
			image[p] = (byte) (100 + 80 * Math.sin(p / period));
		}
		return image;
	}

	static void print(String call, int code) {
		System.out.println(call + " -> " + code);
	}

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		FingerPrintManager fp = FingerPrintManager.getInstance(app);
		fp.setOnSdkStatusListener((result, exResult) ->
				System.out.println("  callback " + result + ", " + exResult));

		print("PTInitialize(3)", fp.PTInitialize(3));
		print("PTOpen", fp.PTOpen("", 3, 0));

		LAPI.putFinger(finger(3000));
		int[] id = new int[1];
		print("PTEnroll", fp.PTEnroll(id, 5000));
		System.out.println("  enrolled ID " + id[0]);
		print("PTVerify(" + id[0] + ") same finger", fp.PTVerify(id[0], 5000));
		LAPI.putFinger(finger(700));
		print("PTVerify(" + id[0] + ") other finger", fp.PTVerify(id[0], 5000));

		LAPI.putFinger(finger(3000));
		int[] found = new int[1];
		print("PTVerifyAll", fp.PTVerifyAll(found, 5000));
		System.out.println("  identified ID " + found[0]);

		int[] count = new int[1];
		print("PTListAllFingers", fp.PTListAllFingers(count));
		System.out.println("  enrolled fingers " + count[0]);
		print("PTDeleteFinger(" + id[0] + ")", fp.PTDeleteFinger(id[0]));
		LAPI.putFinger(null);
		print("PTClose", fp.PTClose());
	}
}
