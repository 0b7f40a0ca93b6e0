/*
 * Checks the helpers around the fingerprint manager: FPRunTime timing messages, the SystemManager
 * shell and permission calls, the silent FPLogUtil logger, per-type sensor image sizes and
 * DataBean ordering. Each test calls the helpers directly under Robolectric and reads logs and
 * toasts through its shadows.
 */
package com.android.fpcomm;

import static org.junit.Assert.*;

import android.content.ContextWrapper;

import com.garvarel.FingerPrintManagerTest;
import com.garvarel.SystemManager;
import com.selnerex.sqlprocess.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	/**
	 * FPRunTime is a singleton, so the static field mFpRunTime is cleared by reflection;
	 * getInstance then builds a fresh object with the given showinfo instead of handing back the
	 * first one made.
	 */
	private static FPRunTime newRunTime(boolean showinfo) throws Exception {
		Field instance = FPRunTime.class.getDeclaredField("mFpRunTime");
		instance.setAccessible(true);
		instance.set(null, null);
		return FPRunTime.getInstance(null, showinfo);
	}

	@Test
	public void runTimeLabelsAndLogsSpans() throws Exception {
		assertEquals(" get  image time  5 ms", FPRunTime.getTimemsg(0x3c, 5));
		assertEquals("Get Template time  5 ms", FPRunTime.getTimemsg(0x3d, 5));
		assertEquals("Image Generation Template time  5 ms", FPRunTime.getTimemsg(0x3e, 5));
		assertEquals("Merge template  time  5 ms", FPRunTime.getTimemsg(0x3f, 5));
		assertEquals("Template matching time  5 ms", FPRunTime.getTimemsg(0x40, 5));
		// Codes 0x3c to 0x40 each have a label; 0x41 lies past them and gives null.
		assertNull(FPRunTime.getTimemsg(0x41, 5));

		FPRunTime quiet = newRunTime(false);
		quiet.starttime();
		quiet.endtime(FPRunTime.PT_GET_IMG_TIME);
		// With showinfo false, endtime writes nothing under the tag endtime.
		assertTrue(ShadowLog.getLogsForTag("endtime").isEmpty());

		FPRunTime shown = newRunTime(true);
		shown.starttime();
		Thread.sleep(20);
		shown.endtime(FPRunTime.PT_TEMPLATE_MATCH_TIME);
		String msg = ShadowLog.getLogsForTag("endtime").get(0).msg;
		assertTrue(msg, msg.matches("Template matching time  \\d+ ms"));
		// The label holds no digits, so stripping every non-digit leaves just the elapsed
		// milliseconds; the 20 ms sleep sets the lower bound.
		long ms = Long.parseLong(msg.replaceAll("\\D", ""));
		assertTrue(msg, ms >= 20 && ms < 5000);
	}

	@Test
	public void rootCommands() throws Exception {
		File dev = File.createTempFile("dev", null);
		File code = File.createTempFile("code", ".apk");
		// getPackageCodePath is overridden so that Permission changes the temporary file rather
		// than the real app package.
		SystemManager.Permission(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public String getPackageCodePath() {
				return code.getPath();
			}
		}, dev.getPath());
		assertTrue(dev.canExecute());
		// The app's code stays readable, and only its owner may change it.
		assertFalse(Files.getPosixFilePermissions(code.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		assertTrue(Files.getPosixFilePermissions(code.toPath()).contains(PosixFilePermission.OTHERS_READ));
		assertTrue(SystemManager.RootCommand("true"));
		assertFalse(SystemManager.RootCommand("false"));
		// exec_Android_Command returns the output one line per element; for seq 100000 below,
		// within5s turns a hang into Integer.MIN_VALUE after 5 s, so the test fails instead of
		// blocking.
		assertEquals(Arrays.asList("a", "b"), SystemManager.exec_Android_Command("echo a; echo b"));
		// More output than the pipe holds.
		assertEquals(100000, FingerPrintManagerTest.within5s(() -> SystemManager.exec_Android_Command("seq 100000").size()));
		assertTrue(SystemManager.haveRoot());
	}

	@Test
	public void logIsSilentWhileDebugIsOff() {
		FPLogUtil.d("fp", "message");
		FPLogUtil.e("fp", "message", new Exception());
		FPLogUtil.ToastD(RuntimeEnvironment.getApplication(), "message");
		assertTrue(ShadowLog.getLogsForTag("fp").isEmpty());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void sensorGeometry() {
		int[][] sizes = {{144, 384}, {208, 288}, {156, 216}, {256, 360}, {192, 270}};
		for (int type = 0; type < sizes.length; type++) {
			assertEquals(sizes[type][0], FPHWInfoData.getSensorImgWidth(type));
			assertEquals(sizes[type][1], FPHWInfoData.getSensorImgHeight(type));
			// Size is width times height, e.g. type 3 gives 256 * 360 = 92160.
			assertEquals(sizes[type][0] * sizes[type][1], FPHWInfoData.getSensorImgSize(type));
		}
		// Types outside 0 to 4, whether 5 or -1, give 0 for width, height and size.
		assertEquals(0, FPHWInfoData.getSensorImgSize(5));
		assertEquals(0, FPHWInfoData.getSensorImgWidth(-1));
		assertEquals(0, FPHWInfoData.getSensorImgHeight(5));
	}

	@Test
	public void dataBeansSortByFingerId() {
		List<DataBean> beans = new ArrayList<>();
		for (int id : new int[] {3, 1, 2}) {
			DataBean bean = new DataBean();
			bean.setData(id, new byte[0]);
			beans.add(bean);
		}
		// DataBean orders by finger ID, so IDs 3, 1, 2 sort to 1, 2, 3.
		Collections.sort(beans);
		assertEquals(Arrays.asList(1, 2, 3),
				Arrays.asList(beans.get(0).getFPID(), beans.get(1).getFPID(), beans.get(2).getFPID()));
	}
}
