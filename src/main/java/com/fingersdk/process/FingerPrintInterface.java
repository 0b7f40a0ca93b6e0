/*
 * Declares the fingerprint calls an app makes: choose the sensor type, open and close the device,
 * grab images, build and compare templates, enroll, verify and identify fingers, and store, load,
 * list and delete templates by ID. Most calls return an int status, and results come back through
 * caller-supplied arrays whose index 0 carries an ID, a count or the sensor type.
 */
package com.fingersdk.process;

import android.graphics.Bitmap;

/**
 * The fingerprint calls of the SDK, as FingerPrintManager implements them.
 */
public interface FingerPrintInterface {

	public int PTInitialize(int mSensorType);

	public int PTOpen(String idKey, int enrollNum, int encryptType);

	public int PTClose();

	public int PTCancel();

	public boolean PTIsConnect();

	public int PTDoState(byte[] bState);

	public int PTGetSensorType(int[] mSensorType);

	public int PTCalibration();

	public int PTListAllFingers(int[] mFPCount);

	public int PTEnroll(int[] mFPID, long timeout);

	public int PTVerify(int mFPID, long timeout);

	public int PTMatch(byte[] mFPtempletByte1, byte[] mFPtempletByte2);

	public int PTVerifyAll(int[] mFPID, long timeout);

	public int PTDeleteFinger(int mFPID);

	public int PTDeleteAllFingers();

	public int PTCheckIDTemplate(int CheckID);

	public int PTCapture(byte[] mFPTemplate, long timeout);

	public Bitmap PTBitmapFromRaw(byte[] mFPImageData, int mFPImageWidth);

	public byte[] PTRawFromBitmap(Bitmap mFPBitmap);

	public int PTGrab(byte[] mFPImageData, long timeout, long quality);

	public int PTLoadFinger(byte[] mFPTemplate, int mFPID);

	public int PTStoreFinger(byte[] mFPTemplate, int[] mFPID);

	public int PTConvertTemplate(byte[] srcTemplate, byte[] desTemplate,
			int desTemplateSize);
}
