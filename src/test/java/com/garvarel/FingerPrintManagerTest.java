/*
 * Drives FingerPrintManager against the LAPI sensor, whose putFinger lays a raw grey image on it.
 * Before each test the singleton manager is set to sensor type 3, opened and emptied, so IDs start
 * at 1. Tests then place images, call the API and check status codes, IDs written back and the
 * listener codes gathered in callbacks; unbounded waits run on other threads, bounded by within5s
 * or ended with PTCancel.
 */
package com.garvarel;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.IDWORLD.LAPI;
import com.android.fpcomm.FPHWInfoData;
import com.prisano.IWDbService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class FingerPrintManagerTest {

	/**
	 * Listener result codes in order of arrival; some tests wait on a given code from another
	 * thread.
	 */
	private final List<Integer> callbacks = new ArrayList<>();
	private Application app;
	private FingerPrintManager fp;

	/** A pressed finger: grey ridges whose spacing, the period, tells fingers apart. */
	static byte[] finger(double period) {
		byte[] image = new byte[FPHWInfoData.IMGBUFFERSIZE];
		for (int p = 0; p < image.length; p++) {
			// Bytes run from 20 to 180 along a sine, so periods 3000 and 700 give differently
			// shaped slice-mean templates that LAPI scores apart.
			image[p] = (byte) (100 + 80 * Math.sin(p / period));
		}
		return image;
	}

	static byte[] flat(int grey) {
		byte[] image = new byte[FPHWInfoData.IMGBUFFERSIZE];
		// IsPressFinger scores 0 for white up to 100 for black, but CreateTemplate rejects any
		// image whose bytes are all equal.
		Arrays.fill(image, (byte) grey);
		return image;
	}

	/** The call's result, or Integer.MIN_VALUE while it still runs after 5 s. */
	public static int within5s(IntSupplier call) throws InterruptedException {
		// join(5000) returns when the call ends or after 5 s, leaving the sentinel; the daemon
		// flag keeps a stuck call from holding the JVM open.
		int[] result = {Integer.MIN_VALUE};
		Thread thread = new Thread(() -> result[0] = call.getAsInt());
		thread.setDaemon(true);
		thread.start();
		thread.join(5000);
		return result[0];
	}

	/** From the prompt to lift the finger on, the sensor stays empty. */
	private void liftWhenAsked() {
		fp.setOnSdkStatusListener((result, exResult) -> {
			callbacks.add(result);
			if (result == 7) {
				LAPI.putFinger(null);
			}
		});
	}

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		fp = FingerPrintManager.getInstance(app);
		fp.setOnSdkStatusListener((result, exResult) -> callbacks.add(result));
		LAPI.putFinger(null);
		assertEquals(0, fp.PTInitialize(3));
		assertEquals(0, fp.PTOpen("", 3, 0));
		// Emptying the store lets every test count on the first free ID being 1.
		assertEquals(0, fp.PTDeleteAllFingers());
	}

	/**
	 * The finger stays on the sensor after the call, so a following verify reads the same image.
	 */
	private int enroll(double period) {
		LAPI.putFinger(finger(period));
		int[] id = new int[1];
		assertEquals(0, fp.PTEnroll(id, 2000));
		return id[0];
	}

	private byte[] capture(double period) {
		LAPI.putFinger(finger(period));
		byte[] template = new byte[1024];
		assertEquals(0, fp.PTCapture(template, 2000));
		return template;
	}

	@Test
	public void initialiseReportsTheSensorType() {
		int[] type = new int[1];
		assertEquals(0, fp.PTGetSensorType(type));
		assertEquals(3, type[0]);
		assertEquals(0, fp.PTInitialize(1));
		assertEquals(0, fp.PTGetSensorType(type));
		assertEquals(1, type[0]);
		assertEquals(-1035, fp.PTGetSensorType(null));
		fp.PTClose();
		assertEquals(-1038, fp.PTGetSensorType(type));
	}

	@Test
	public void openCloseConnectAndCancel() throws Exception {
		assertTrue(fp.PTIsConnect());
		assertEquals(0, fp.PTClose());
		// A second close gives -1, and calls that need the device give -1038 until PTOpen runs
		// again.
		assertEquals(-1, fp.PTClose());
		int[] count = new int[1];
		assertEquals(-1038, fp.PTListAllFingers(count));
		assertEquals(-1038, fp.PTCalibration());
		assertEquals(0, fp.PTOpen("", 3, 0));
		assertEquals(0, fp.PTCalibration());

		// With no finger on and no time limit, only a cancel from another thread ends a capture.
		int[] result = new int[1];
		Thread capture = new Thread(() -> result[0] = fp.PTCapture(new byte[1024], -2));
		capture.start();
		while (!callbacks.contains(3)) {
			Thread.sleep(5);
		}
		assertEquals(0, fp.PTCancel());
		capture.join(5000);
		assertEquals(-1080, result[0]);
	}

	@Test
	public void enrollTakesTheNextFreeIdWithCallbacks() throws Exception {
		assertEquals(1, enroll(3000));
		assertEquals(Arrays.asList(3, 0, 7, 7, 11), callbacks);
		assertEquals(2, enroll(700));

		int[] id = new int[1];
		assertEquals(-1035, fp.PTEnroll(null, 2000));
		// A timeout of -3 gives -1042, while -2 elsewhere waits without limit.
		assertEquals(-1042, fp.PTEnroll(id, -3));
		LAPI.putFinger(flat(255));
		// All white scores 0 on IsPressFinger, so the 100 ms wait ends in -1041; all black counts
		// as pressed but yields no template, giving -1086.
		assertEquals(-1041, fp.PTEnroll(id, 100));
		LAPI.putFinger(flat(0));
		assertEquals(-1086, fp.PTEnroll(id, 100));
		liftWhenAsked();
		LAPI.putFinger(finger(3000));
		// The finger is lifted at callback 7 and never returns, so the enroll must end in -1041
		// within 5 s; the register list shows no failed attempt took an ID.
		assertEquals(-1041, within5s(() -> fp.PTEnroll(id, 300)));
		assertEquals(Arrays.asList(1, 2), IWDbService.getInstance(app).Sql_find_AllRegister_list());
	}

	@Test
	public void verifyMatchesOnlyTheEnrolledFinger() {
		int id = enroll(3000);
		assertEquals(0, fp.PTVerify(id, 2000));
		LAPI.putFinger(finger(700));
		assertEquals(-1046, fp.PTVerify(id, 2000));
		assertEquals(-1043, fp.PTVerify(id + 1, 2000));
		assertEquals(-1035, fp.PTVerify(0, 2000));
	}

	@Test
	public void verifyAllIdentifiesAmongTheEnrolled() {
		int[] found = new int[1];
		assertEquals(-1051, fp.PTVerifyAll(found, 2000));
		enroll(3000);
		int second = enroll(700);
		// The period-700 image from the second enroll is still on the sensor, so identification
		// returns the second ID.
		assertEquals(0, fp.PTVerifyAll(found, 2000));
		assertEquals(second, found[0]);
		LAPI.putFinger(finger(1500));
		// The test expects -1046 for period 1500, which matches neither enrolled finger; a null
		// array gives -1004 here.
		assertEquals(-1046, fp.PTVerifyAll(found, 2000));
		assertEquals(-1004, fp.PTVerifyAll(null, 2000));
	}

	@Test
	public void matchComparesTwoTemplates() {
		byte[] first = capture(3000);
		assertEquals(0, fp.PTMatch(first, capture(3000)));
		assertEquals(-1046, fp.PTMatch(first, capture(700)));
		// LAPI's comparison returns -1 for a template under 1024 bytes, and the test expects -1088
		// for this 512-byte one.
		assertEquals(-1088, fp.PTMatch(first, new byte[512]));
		assertEquals(-1004, fp.PTMatch(first, null));
	}

	@Test
	public void captureWaitsForAPressedFinger() throws Exception {
		byte[] template = capture(3000);
		assertNotEquals(0, template[0]);
		assertEquals(-1035, fp.PTCapture(null, 2000));
		assertEquals(-1042, fp.PTCapture(template, -3));
		LAPI.putFinger(flat(255));
		assertEquals(-1041, fp.PTCapture(template, 100));

		// With no time limit, a cancel ends the wait for the finger to come back.
		liftWhenAsked();
		// Clearing first makes the cancel thread wait for a 7 from this capture only.
		callbacks.clear();
		LAPI.putFinger(finger(3000));
		Thread cancel = new Thread(() -> {
			while (!callbacks.contains(7)) {
				Thread.yield();
			}
			fp.PTCancel();
		});
		cancel.start();
		assertEquals(-1080, within5s(() -> fp.PTCapture(template, -2)));
	}

	@Test
	public void grabWaitsForAPressOnlyAtQualityOne() {
		byte[] white = flat(255);
		LAPI.putFinger(white);
		byte[] image = new byte[FPHWInfoData.IMGBUFFERSIZE];
		// White scores 0 on IsPressFinger, so quality 1 times out waiting for a press while
		// quality 0 copies the image at once.
		assertEquals(-1041, fp.PTGrab(image, 100, 1));
		assertEquals(0, fp.PTGrab(image, 100, 0));
		assertArrayEquals(white, image);
		LAPI.putFinger(finger(3000));
		assertEquals(0, fp.PTGrab(image, 100, 1));
		assertArrayEquals(finger(3000), image);
		assertEquals(-1035, fp.PTGrab(null, 100, 1));
	}

	@Test
	public void rawImageToBitmapAndPng() {
		// Five bytes at width 2 give a 2 by 2 bitmap, dropping byte 7; index 2 (200) becomes pixel
		// (0, 1), and -1 at index 3 reads unsigned as 255.
		Bitmap bitmap = fp.PTBitmapFromRaw(new byte[] {0, 100, (byte) 200, -1, 7}, 2);
		assertEquals(2, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		assertEquals(Color.rgb(200, 200, 200), bitmap.getPixel(0, 1));
		assertEquals(Color.rgb(255, 255, 255), bitmap.getPixel(1, 1));
		byte[] png = fp.PTRawFromBitmap(bitmap);
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
		assertNull(fp.PTBitmapFromRaw(null, 2));
		assertNull(fp.PTRawFromBitmap(null));
	}

	@Test
	public void storeAndLoadATemplate() {
		byte[] template = capture(3000);
		int[] id = new int[1];
		assertEquals(0, fp.PTStoreFinger(template, id));
		assertEquals(1, id[0]);
		byte[] loaded = new byte[1024];
		assertEquals(0, fp.PTLoadFinger(loaded, 1));
		assertArrayEquals(template, loaded);
		assertEquals(-1043, fp.PTLoadFinger(loaded, 2));
		assertEquals(-1035, fp.PTLoadFinger(loaded, 0));
		assertEquals(-1004, fp.PTStoreFinger(null, id));
	}

	@Test
	public void convertFillsTheCallersBuffer() {
		byte[] template = new byte[1024];
		assertEquals(0, fp.PTLoadFinger(template, enroll(3000)));
		byte[] converted = new byte[1100];
		Arrays.fill(converted, (byte) 9);
		assertEquals(0, fp.PTConvertTemplate(template, converted, 1100));
		assertArrayEquals(template, Arrays.copyOf(converted, 1024));
		// The 76 bytes past the template, preset to 9, come back zero.
		assertArrayEquals(new byte[76], Arrays.copyOfRange(converted, 1024, 1100));
		assertEquals(-1004, fp.PTConvertTemplate(null, converted, 1100));
	}

	@Test
	public void listStateAndIdCheck() {
		byte[] template = capture(3000);
		int[] id = new int[1];
		for (int i = 0; i < 3; i++) {
			fp.PTStoreFinger(template, id);
		}
		assertEquals(0, fp.PTDeleteFinger(2));
		assertEquals(0, fp.PTStoreFinger(template, id));
		// After ID 2 is deleted from IDs 1, 2 and 3, the next store reuses the lowest free ID, 2.
		assertEquals(2, id[0]);
		assertEquals(0, fp.PTDeleteFinger(1));
		int[] count = new int[1];
		assertEquals(0, fp.PTListAllFingers(count));
		assertEquals(2, count[0]);
		byte[] state = new byte[4];
		assertEquals(0, fp.PTDoState(state));
		// Byte i marks whether ID i + 1 is held, so IDs 2 and 3 give {0, 1, 1, 0}.
		assertArrayEquals(new byte[] {0, 1, 1, 0}, state);
		assertEquals(0, fp.PTCheckIDTemplate(3));
		assertEquals(-1, fp.PTCheckIDTemplate(1));
		assertEquals(-1035, fp.PTListAllFingers(null));
	}

	@Test
	public void deleteOneAndAll() {
		int first = enroll(3000);
		int second = enroll(700);
		assertEquals(0, fp.PTDeleteFinger(first));
		assertEquals(-1043, fp.PTDeleteFinger(first));
		assertEquals(-1035, fp.PTDeleteFinger(0));
		assertEquals(0, fp.PTCheckIDTemplate(second));
		assertEquals(0, fp.PTDeleteAllFingers());
		int[] count = new int[1];
		fp.PTListAllFingers(count);
		assertEquals(0, count[0]);
	}

	@Test
	public void capturedImagesAreKeptPerIdAndRemovedWithIt() {
		// Each enroll saves one PNG under fpimage/enrolimage/<ID>; deleting a finger removes its
		// folder, deleting all removes fpimage.
		File home = new File(Environment.getExternalStorageDirectory(), "fpimage");
		int first = enroll(3000);
		int second = enroll(700);
		File[] saved = new File(home, "enrolimage/" + first).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertEquals(0, fp.PTDeleteFinger(first));
		assertFalse(new File(home, "enrolimage/" + first).exists());
		assertTrue(new File(home, "enrolimage/" + second).exists());
		assertEquals(0, fp.PTDeleteAllFingers());
		assertFalse(home.exists());
	}

	@Test
	public void renumberedFingerKeepsItsTemplate() {
		int id = enroll(3000);
		// Renumbering to 5 moves the template with the row, so ID 5 loads it and still matches a
		// fresh capture.
		IWDbService.getInstance(app).Sql_FPID_Update(id, 5);
		assertEquals(0, fp.PTCheckIDTemplate(5));
		assertEquals(-1, fp.PTCheckIDTemplate(id));
		byte[] loaded = new byte[1024];
		assertEquals(0, fp.PTLoadFinger(loaded, 5));
		assertEquals(0, fp.PTMatch(loaded, capture(3000)));
	}
}
