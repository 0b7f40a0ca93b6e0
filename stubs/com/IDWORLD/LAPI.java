/*
 * Stand-in for the sensor maker's driver (a USB device and its native library), which no
 * registry serves. It keeps one sensor in memory: putFinger lays a raw 8-bit grey image on it,
 * and the calls below read, score, reduce and compare what lies there. Not the real driver.
 */
package com.IDWORLD;

import android.content.Context;

public class LAPI {

	private static final int TEMPLATE_SIZE = 1024;
	private static final LAPI sensor = new LAPI(null);
	private static volatile byte[] finger = null;
	private static int nextHandle = 1;
	private int openHandle = 0;

	public LAPI(Context context) {
	}

	public static LAPI getInstance(Context context) {
		return sensor;
	}

	/** The raw image now on the sensor; null lifts the finger. */
	public static void putFinger(byte[] image) {
		finger = image;
	}

	public synchronized int OpenDeviceEx() {
		openHandle = nextHandle++;
		return openHandle;
	}

	public synchronized int CloseDeviceEx(int h) {
		if (h == 0 || h != openHandle) {
			return 0;
		}
		openHandle = 0;
		return 1;
	}

	public boolean usbIsConnect() {
		return true;
	}

	public synchronized int Calibration(int h) {
		return (h != 0 && h == openHandle) ? 1 : 0;
	}

	public synchronized int GetImage(int h, byte[] image) {
		if (h == 0 || h != openHandle) {
			return -1;
		}
		byte[] on = finger;
		if (on == null) {
			return 0;
		}
		System.arraycopy(on, 0, image, 0, Math.min(on.length, image.length));
		return 1;
	}

	/** 0 for a white image up to 100 for a black one. */
	public int IsPressFinger(int h, byte[] image) {
		long sum = 0;
		for (byte b : image) {
			sum += b & 0xFF;
		}
		return 100 - (int) (sum * 100 / (255L * image.length));
	}

	/** Byte i is the mean of the i-th of 1024 equal slices; 0 for an image with no ridges. */
	public int CreateTemplate(int h, byte[] image, byte[] template) {
		boolean flat = true;
		for (byte b : image) {
			flat &= b == image[0];
		}
		if (flat) {
			return 0;
		}
		int slice = image.length / TEMPLATE_SIZE;
		for (int i = 0; i < TEMPLATE_SIZE; i++) {
			long sum = 0;
			for (int j = i * slice; j < (i + 1) * slice; j++) {
				sum += image[j] & 0xFF;
			}
			template[i] = (byte) (sum / slice);
		}
		return 1;
	}

	/** 100 times the correlation coefficient of the two templates, 0 where it is not positive. */
	public int CompareTemplates(int h, byte[] t1, byte[] t2) {
		if (t1.length < TEMPLATE_SIZE || t2.length < TEMPLATE_SIZE) {
			return -1;
		}
		double m1 = 0, m2 = 0;
		for (int i = 0; i < TEMPLATE_SIZE; i++) {
			m1 += t1[i] & 0xFF;
			m2 += t2[i] & 0xFF;
		}
		m1 /= TEMPLATE_SIZE;
		m2 /= TEMPLATE_SIZE;
		double cov = 0, v1 = 0, v2 = 0;
		for (int i = 0; i < TEMPLATE_SIZE; i++) {
			double d1 = (t1[i] & 0xFF) - m1, d2 = (t2[i] & 0xFF) - m2;
			cov += d1 * d2;
			v1 += d1 * d1;
			v2 += d2 * d2;
		}
		if (v1 == 0 || v2 == 0 || cov <= 0) {
			return 0;
		}
		return (int) (100 * cov / Math.sqrt(v1 * v2));
	}
}
