package com.garvarel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.IDWORLD.LAPI;
import com.android.fpcomm.FPHWInfoData;
import com.android.fpcomm.FPImageUtil;
import com.android.fpcomm.FPLogUtil;
import com.android.fpcomm.FPutil;
import com.selnerex.sqlprocess.DataBean;
import com.fingersdk.process.FingerPrintInterface;
import com.prisano.IWDbService;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Single instance wrapping one LAPI device handle. Most flags are static, so they are shared by
 * every caller, and almost every public call sets BLCancel, which stops any capture loop running
 * on another thread.
 */
public class FingerPrintManager implements FingerPrintInterface {

	private static final String TAG = FingerPrintManager.class.getSimpleName();
	private static final boolean D = false;
	private static FingerPrintManager mIwfpManager = null;

	/* 驱动的句柄 */
	private int m_hDevice = 0;
	/* 返回状态 */
	private int status = 0;

	public static boolean device_open_Boolean = false;
	private static boolean isRoot = false;
	private static boolean imgbn = false;
	private static volatile boolean BLCancel = false;
	/**
	 * Sensor type reported by PTGetSensorType. It stays 3 until PTInitialize sets it.
	 */
	private static int FPsensorType = 3;

	LAPI m_cLAPI = null;

	public static void openconn(boolean open_boolean) {
		device_open_Boolean = open_boolean;
	}

	private OnSdkStatusListener sdkStatusListener = null;
	private Activity activity = null;
	private Context mContext = null;

	/**
	 * Ignored while negative. PTEnroll and PTVerify set it; PTVerifyAll, PTCapture and PTGrab
	 * clear it, so their images are not saved under the last ID used.
	 */
	private static int fid = -1; // For save PNG

	private static int SENSOR_width = 0;

	private static int SENSOR_height = 0;
	private static int SENSOR_imgPixel = 0;
	private static int SENSOR_lenght = 0;

	/**
	 * Fills the static image geometry for the given sensor type. Call it before anything reads
	 * SENSOR_* sizes.
	 */
	private void setIMGinfo(int SensorType) {
		FPsensorType = SensorType;
		SENSOR_width = FPHWInfoData.getSensorImgWidth(SensorType);
		SENSOR_height = FPHWInfoData.getSensorImgHeight(SensorType);
		SENSOR_lenght = FPHWInfoData.getSensorImgSize(SensorType);
		SENSOR_imgPixel = 508;
		FPLogUtil.d(TAG, "setIMGinfo SENSOR_width:" + SENSOR_width + " SENSOR_height:" + SENSOR_height + " SENSOR_lenght:" + SENSOR_lenght);
	}

	/**
	 * The first Context passed is kept; contexts passed on later calls are ignored.
	 */
	public static FingerPrintManager getInstance(Context mContext) {
		if (mIwfpManager == null) {
			mIwfpManager = new FingerPrintManager(mContext);
		}
		return mIwfpManager;
	}

	private FingerPrintManager(Context context) {
		mContext = context;
		m_cLAPI = new LAPI(context);
	}

	public void setOnSdkStatusListener(OnSdkStatusListener onSdkStatusListener) {
		sdkStatusListener = onSdkStatusListener;
	}

	/**************************** 指纹接口 *********************************/

	/**
	 * Function: PTInitialize Description: Initialize the library.
	 *
	 * @param mSensorType
	 *            sensor HW type
	 * @return 0 or error code
	 * 
	 */
	public int PTInitialize(int mSensorType) {
		// Setting BLCancel ends any capture still waiting from an earlier session.
		status = 0;
		BLCancel = true;
		IWDbService.getInstance(mContext).IWDBRefresh();
		setIMGinfo(mSensorType);
		return status;
	}

	/**
	 * Function: PTOpen Description: Open the fingerprint device.
	 *
	 * @param idKey
	 *            id key
	 * @param enrollNum
	 *            enroll number
	 * @param encryptType
	 *            encrypt type
	 * @return 0 or -1
	 * 
	 */
	public int PTOpen(String idKey, int enrollNum, int encryptType) {
		imgbn = false;
		BLCancel = true;
		openconn(false);
		FPLogUtil.d("MyTag", "PTOpen idKey:" + idKey + " enrollNum:" + enrollNum + " encryptType:" + encryptType + " isRoot:" + isRoot);
		int status = 0;
		FPLogUtil.d(TAG, "OpenDevice....start!");
		// A handle of 0 means the open failed. Only a non-zero handle unlocks the calls guarded by
		// device_open_Boolean.
		m_hDevice = m_cLAPI.getInstance(mContext).OpenDeviceEx();
		if (m_hDevice == 0) {
			openconn(false);
			return -1; // 打开设备失败
		}
		openconn(true);
		return 0;
	}

	/**
	 * Function: PTClose Description: Close the fingerprint device.
	 *
	 * @return
	 * 
	 */
	public int PTClose() {
		FPLogUtil.d(TAG, "PTClose BLCancel:" + BLCancel);

		isRoot = false;
		imgbn = false;
		BLCancel = true;

		// Cleared before closing, so other calls return -1038 even if CloseDeviceEx fails.
		openconn(false);

		int status = m_cLAPI.getInstance(mContext).CloseDeviceEx(m_hDevice);
		// CloseDeviceEx signals success with 1; every other value maps to -1.
		if (status != 1) {
			return -1;
		}
		return 0;
	}

	/**
	 * Function: PTCancel Description: Cancel all operate which is on processing
	 * status.
	 *
	 * @return
	 * 
	 */
	public int PTCancel() {
		status = 0;
		imgbn = false;
		BLCancel = true;
		return 0;
	}

	/**
	 * Function: PTIsConnect Description: Test the connect status of the device.
	 *
	 * @return
	 * 
	 */
	public boolean PTIsConnect() {
		imgbn = false;
		BLCancel = true;
		return m_cLAPI.getInstance(mContext).usbIsConnect();
	}

	/**
	 * Function: PTDoState Description: Pass a state buffer to the database
	 * service.
	 *
	 * @param bState
	 *            state buffer
	 * @return
	 * 
	 */
	public int PTDoState(byte[] bState) {
		status = 0;
		BLCancel = true;
		// -1038 is the common "device not open" result for every guarded call.
		if (!device_open_Boolean) {
			return -1038;
		}
		return IWDbService.getInstance(mContext).IWDBDoState(bState);
	}

	/**
	 * Function: PTGetSensorType Description: Retrieve the sensor hwinfo.
	 *
	 * @param mSensorType
	 *            sensor type info pointer.
	 * 
	 */
	public int PTGetSensorType(int[] mSensorType) {

		status = 0;
		imgbn = false;
		BLCancel = true;
		if (!device_open_Boolean) {
			return -1038;
		}
		if (mSensorType == null) {
			return -1035;
		}
		mSensorType[0] = FPsensorType;
		return status;
	}

	public int PTCalibration() {
		status = 0;
		BLCancel = true;
		if (!device_open_Boolean) {
			status = -1038;
			return status;
		}
		// Calibration returns 1 on success, which maps to 0; any other value maps to -1.
		status = m_cLAPI.getInstance(mContext).Calibration(m_hDevice);
		if (status != 1) {
			status = -1;
		} else {
			status = 0;
		}
		return status;
	}

	/**
	 * Function: PTListAllFingers Description: Retrieve the number of all
	 * enrolled fingers.
	 *
	 * @param mFPCount
	 *            fingers number.
	 * 
	 */
	public int PTListAllFingers(int[] mFPCount) {
		status = 0;
		BLCancel = true;
		if (!device_open_Boolean) {
			return -1038;
		}
		if (mFPCount == null) {
			return -1035;
		}
		mFPCount[0] = IWDbService.getInstance(mContext).getFingerTotalnum();

		return status;
	}

	/**
	 * Polls the sensor until a pressed finger is seen, then builds a template into itemplate.
	 * itemplate must hold at least 1024 bytes. A timeout of -1 means 30000 ticks, -2 means no
	 * limit, and anything else is a tick count. Returns -1041 on timeout, -1080 when cancelled, -1
	 * on a sensor error, -1086 or -1088 when template creation fails, and 0 on success.
	 */
	private int GrabIMGCreateTemplate(long timeout, byte[] itemplate) {
		byte[] m_image = new byte[FPHWInfoData.IMGBUFFERSIZE];
		long StartTime = 0;
		boolean b_timeout = true;
		// Cleared here so that any other public call made meanwhile, which sets it true, ends the
		// loop below.
		BLCancel = false;
		StartTime = FPutil.getTickCount();
		if (timeout == -1) {
			timeout = 30000;
		} else if (timeout == -2) {
			b_timeout = false;
		}
		int result = 0;
		while (true) {
			if (BLCancel) {
				BLCancel = true;
				break;
			}
			if (b_timeout && FPutil.getTickCount() - StartTime > timeout) {
				FPLogUtil.d(TAG, "超时取消\n");
				BLCancel = true;
				return -1041;
			}
			FPGuiCallback(0, 3, 0, null);
			FPLogUtil.d(TAG, "请放手指...\n");
			status = m_cLAPI.getInstance(mContext).GetImage(m_hDevice, m_image);
			// 0 means no image yet, so polling continues. 1 means an image was read. Any other
			// value aborts with -1.
			if (status == 0 || status == 1) {
				if (status != 0) {
					result = m_cLAPI.getInstance(mContext).IsPressFinger(
							m_hDevice, m_image);
					FPLogUtil.d(TAG, "IsPressFinger  result=" + result);
					// A press score of 50 or more counts as a finger on the sensor; lower scores
					// keep polling.
					if (result >= 50) {
						FPGuiCallback(0, 0, 0, null);
						if (fid >= 0) {
							// SAVE IMAGE
							FPImageUtil.saveMyBitmap(fid, 1, "--" + result,
									PTBitmapFromRaw(m_image, SENSOR_width));
						}
						break;
					}
				}
			} else {
				return -1;
			}
		}

		if (BLCancel) {
			BLCancel = true;
			return -1080;
		}

		for (int i = 0; i < 1024; ++i) {
			itemplate[i] = 0;
		}
		result = m_cLAPI.getInstance(mContext).CreateTemplate(m_hDevice,
				m_image, itemplate);
		// 0 from CreateTemplate maps to -1086 and a negative value maps to -1088.
		if (result == 0) {
			return -1086;
		} else if (result < 0) {
			return -1088;
		}
		return 0;
	}

	/**
	 * Same polling and timeout rules as GrabIMGCreateTemplate, but it leaves the raw image in
	 * m_image. When quality is not 1, the first image read is accepted without checking the press
	 * score.
	 */
	private int GrabIMGProcess(long timeout, byte[] m_image, int quality) {

		long StartTime = 0;
		boolean b_timeout = true;
		BLCancel = false;
		StartTime = FPutil.getTickCount();
		if (timeout == -1) {
			timeout = 30000;
		} else if (timeout == -2) {
			b_timeout = false;
		}
		int result = 0;
		while (true) {
			if (BLCancel) {
				BLCancel = true;
				break;
			}
			if (b_timeout && FPutil.getTickCount() - StartTime > timeout) {
				FPLogUtil.d(TAG, "超时取消\n");
				BLCancel = true;
				return -1041;
			}
			FPGuiCallback(0, 3, 0, null);
			FPLogUtil.d(TAG, "请放手指...\n");

			status = m_cLAPI.getInstance(mContext).GetImage(m_hDevice, m_image);
			if (status == 0 || status == 1) {
				if (status != 0) {

					if (quality != 1) {
						break;
					}

					result = m_cLAPI.getInstance(mContext).IsPressFinger(
							m_hDevice, m_image);
					FPLogUtil.d(TAG, "IsPressFinger  result=" + result);
					if (result >= 50) {
						// 保存图片
						FPGuiCallback(0, 0, 0, null);

						if (fid >= 0) {
							FPImageUtil.saveMyBitmap(fid, 1, "--" + result,
									PTBitmapFromRaw(m_image, SENSOR_width));
						}

						break;
					}
				}
			} else {
				return -1;
			}
		}

		if (BLCancel) {
			BLCancel = true;
			return -1080;
		}
		return 0;
	}

	/**
	 * Function: PTEnroll Description: Enroll the current process finger to
	 * library.
	 *
	 * @param mFPID
	 *            enrolled fingerID
	 * 
	 */
	public int PTEnroll(int[] mFPID, long timeout) {
		// Enroll flow: reserve the next free ID, capture a template, wait for a second press, then
		// store the template under that ID.
		status = 0;
		BLCancel = true;
		if (!device_open_Boolean) {
			return -1038;
		}
		if (timeout < -2) {
			return -1042;
		}
		if (mFPID == null) {
			return -1035;
		}
		fid = IWDbService.getInstance(mContext).getNextEmptyID();

		// An ID below 1 means no free slot was found.
		if (fid < 1) {
			return -1;
		}

		byte[] itemplate2 = new byte[1024];
		byte[] m_image = new byte[FPHWInfoData.IMGBUFFERSIZE];

		for (int i = 0; i < 1024; ++i) {
			itemplate2[i] = 0;
		}

		// 图像->特征提取-----------------------------------------------
		status = GrabIMGCreateTemplate(timeout, itemplate2);

		if (status != 0) {

			FPLogUtil.d(TAG, "GrabIMGCreateTemplate status=" + status);
			return status;
		}
		// 注册具体实现-----------------------------------------------------
		FPLogUtil.d(TAG, "请拿起手指\n");

		FPGuiCallback(0, 7, 0, null);

		// Ends on a press score of 50 or more, on a cancel (-1080), on the capture's timeout
		// (-1041), or when GetImage returns something other than 0 or 1.
		long StartTime = FPutil.getTickCount();
		while (true) {
			if (BLCancel) {
				return -1080;
			}
			if (timeout != -2 && FPutil.getTickCount() - StartTime > (timeout == -1 ? 30000 : timeout)) {
				return -1041;
			}
			FPGuiCallback(0, 7, 0, null);
			FPLogUtil.d(TAG, "请拿起手指\n");
			status = m_cLAPI.getInstance(mContext).GetImage(m_hDevice, m_image);
			if (status == 0 || status == 1) {
				if (status != 0) {
					status = m_cLAPI.getInstance(mContext).IsPressFinger(
							m_hDevice, m_image);
					FPLogUtil.d(TAG, "IsPressFinger  status=" + status);
					if (status >= 50) {
						break;
					}
				}
			} else {
				return -1;
			}
		}
		// 注册完成--------------------------------------------------------
		// 存储注册模板
		FPGuiCallback(0, 11, 0, null);
		// save to data base

		FPLogUtil.d(TAG, "PTEnroll EnrollID" + fid);

		// Updates the slot if a row already exists for this ID, otherwise inserts a new row.
		if (IWDbService.getInstance(mContext).FPID_Check(fid)) {
			IWDbService.getInstance(mContext).Sql_FingerData_Update(itemplate2,
					fid);
		} else {
			IWDbService.getInstance(mContext).Sql_FPID_Insert(fid, itemplate2);
		}

		FPLogUtil.d(TAG, "录入成功 fid:" + fid);
		mFPID[0] = fid;
		return 0;
	}

	/**
	 * Writes on a new thread, so the database row may not be updated yet when this returns.
	 */
	private void UpdateRecord(final int fpID, final byte[] fingerdata) {
		new Thread() {
			// 重载方法
			@Override
			public void run() {
				// 下面是线程中执行的过程，当调用Thread.start()时，会新生成一个线程来运行这里的内容
				IWDbService.getInstance(mContext).Sql_FingerData_Update(
						fingerdata, fpID);
			}
		}.start();
	}

	/**
	 * Function: PTVerify Description: Verify the current process finger with
	 * the mFPID enrolled fingerprint in library.
	 *
	 * @param mFPID
	 *            would be matched enrolled fingerID.
	 * 
	 */
	public int PTVerify(int mFPID, long timeout) {
		byte[] itemplateToMatched;
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}

		// Enrolled IDs start at 1; a timeout below -2 is outside the accepted range.
		if ((mFPID < 1) || (timeout < -2)) {
			return -1035;
		}

		if (!IWDbService.getInstance(mContext).FPID_Check(mFPID)) {
			return -1043;
		}

		itemplateToMatched = IWDbService.getInstance(mContext).getTemplates(
				mFPID);
		if (itemplateToMatched == null) {
			return -1051;
		}

		// Makes the capture below save its image under the ID being verified.
		fid = mFPID;
		byte[] itemplate = new byte[1024];
		// 比对具体实现-----------------------------------------------------
		for (int i = 0; i < 1024; ++i) {
			itemplate[i] = 0;
		}
		FPLogUtil.d(TAG, "itemplateToMatch size=" + itemplateToMatched.length);
		status = GrabIMGCreateTemplate(timeout, itemplate);
		if (status != 0) {
			FPLogUtil.d(TAG, "采集错误 result=" + status);
			return status;
		}

		int score = m_cLAPI.getInstance(mContext).CompareTemplates(m_hDevice,
				itemplate, itemplateToMatched);
		FPLogUtil.d(TAG, "PTVerify CompareStdTemplates score:" + score);
		// 45 or more is a match. 0 to 44 gives -1046 (no match), and a negative score gives -1088.
		if (score >= 45) { // m_Security
			return 0;
		} else if (score < 45 && score >= 0) {
			return -1046;
		}
		return -1088;

	}

	/**
	 * Function: PTMatch Description: Compare the mFPtempletByte enrolled
	 * template1 and template2.
	 *
	 * @param mFPtempletByte1
	 *            first template
	 * @param mFPtempletByte2
	 *            second template
	 * 
	 */
	public int PTMatch(byte[] mFPtempletByte1, byte[] mFPtempletByte2) {

		status = 0;
		BLCancel = true;
		imgbn = false;
		if (!device_open_Boolean) {
			return -1038;
		}
		if ((mFPtempletByte1 == null) || (mFPtempletByte2 == null)) {
			return -1004;
		}

		// 比对具体实现------------------------------------------------------------
		int score = m_cLAPI.getInstance(mContext).CompareTemplates(m_hDevice,
				mFPtempletByte1, mFPtempletByte2);
		FPLogUtil.d(TAG, "PTVerify CompareStdTemplates score:" + score);
		if (score >= 45) { // m_Security
			return 0;
		} else if (score < 45 && score >= 0) {
			return -1046;
		}

		return -1088;
	}

	/**
	 * Function: PTVerifyAll Description: Verify the current process finger with
	 * the all enrolled fingerprint in library.
	 *
	 * @param mFPID
	 *            would be matched enrolled fingerID.
	 * 
	 */
	public int PTVerifyAll(int[] mFPID, long timeout) {
		// Returns the ID of the first stored template scoring 45 or more; later templates are not
		// compared.
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}
		if (mFPID == null) {
			return -1004;
		}

		List<DataBean> mListTemplates = IWDbService.getInstance(mContext)
				.getListBeanTemplates();

		if (mListTemplates == null) {
			return -1051;
		}

		int FPCount = mListTemplates.size();
		FPLogUtil.d(TAG, "mListTemplates fpTotal=" + FPCount);

		fid = -1;
		byte[] itemplate = new byte[1024];
		// 比对具体实现------------------------------------------------------------
		for (int i = 0; i < 1024; ++i) {
			itemplate[i] = 0;
		}
		status = GrabIMGCreateTemplate(timeout, itemplate);
		if (status != 0) {
			FPLogUtil.d(TAG, "采集错误 result=" + status);
			return status;
		}

		for (int i = 0; i < FPCount; ++i) {
			int score = m_cLAPI.getInstance(mContext).CompareTemplates(
					m_hDevice, itemplate, mListTemplates.get(i).getFingerData());
			status = score;
			FPLogUtil.d(TAG, "PTVerifyAll CompareStdTemplates score:" + score);
			if (status >= 45) // m_Security
			{
				mFPID[0] = mListTemplates.get(i).getFPID();
				return 0;
			}
		}
		// Decided by the last score compared. With an empty list, status is still 0 from the
		// capture, so the result is -1046.
		if (status < 45 && status >= 0) {
			return -1046;
		}
		return -1088;

	}

	/**
	 * Function: PTDeleteFinger Description: Delete the current process finger.
	 *
	 * @param mFPID
	 */
	public int PTDeleteFinger(int mFPID) {
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}

		if (mFPID < 1) {
			return -1035;
		}

		if (!IWDbService.getInstance(mContext).FPID_Check(mFPID)) {
			return -1043;
		}
		// delete from data base
		IWDbService.getInstance(mContext).Sql_Delete_FPID_Singer(mFPID);
		// Also removes the saved image files for that ID.
		FPImageUtil.deleteFidImg(mFPID);

		return 0;
	}

	/**
	 * Function: PTDeleteAllFingers Description: Delete all enrolled fingers in
	 * libray.
	 * 
	 */
	public int PTDeleteAllFingers() {
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}
		IWDbService.getInstance(mContext).getFingerTotalnum();
		// delete from data base
		IWDbService.getInstance(mContext).Sql_All_Delete();
		FPImageUtil.deleteAll();

		return 0;
	}

	private int PTNextEmptyID() {
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}
		return IWDbService.getInstance(mContext).getNextEmptyID();
	}

	/**
	 * Function: PTCheckIDTemplate Description: This function Check the
	 * CheckID fingerprint ID.
	 *
	 * @param CheckID
	 * 
	 */
	public int PTCheckIDTemplate(int CheckID) {
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}

		if (IWDbService.getInstance(mContext).FPID_Check(CheckID)) {
			status = 0;
		} else {
			status = -1;
		}

		return status;
	}

	/**
	 * Function: PTCapture Description: This function extracts the template of
	 * the current process finger to the mFPTemplate.
	 *
	 * @param mFPTemplate
	 *            extracted template
	 * 
	 */
	public int PTCapture(byte[] mFPTemplate, long timeout) {
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}

		if (timeout < -2) {
			return -1042;
		}

		if (mFPTemplate == null) {
			return -1035;
		}

		fid = -1;
		byte[] m_image = new byte[FPHWInfoData.IMGBUFFERSIZE];

		// mFPTemplate must hold at least 1024 bytes, or this throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 1024; ++i) {
			mFPTemplate[i] = 0;
		}

		// 图像->特征提取-----------------------------------------------
		status = GrabIMGCreateTemplate(timeout, mFPTemplate);

		if (status != 0) {
			FPLogUtil.d(TAG, "GrabIMGCreateTemplate status=" + status);
			return status;
		}

		FPLogUtil.d(TAG, "请拿起手指\n");
		FPGuiCallback(0, 7, 0, null);

		// Same as the wait in PTEnroll.
		long StartTime = FPutil.getTickCount();
		while (true) {
			if (BLCancel) {
				return -1080;
			}
			if (timeout != -2 && FPutil.getTickCount() - StartTime > (timeout == -1 ? 30000 : timeout)) {
				return -1041;
			}
			FPGuiCallback(0, 7, 0, null);
			FPLogUtil.d(TAG, "请拿起手指\n");
			status = m_cLAPI.getInstance(mContext).GetImage(m_hDevice, m_image);
			if (status == 0 || status == 1) {
				if (status != 0) {
					status = m_cLAPI.getInstance(mContext).IsPressFinger(
							m_hDevice, m_image);
					FPLogUtil.d(TAG, "IsPressFinger  status=" + status);
					if (status >= 50) {
						break;
					}
				}
			} else {
				status = -1;
				return status;
			}
		}
		FPGuiCallback(0, 11, 0, null);
		return 0;
	}

	/**
	 * Function: PTBitmapFromRaw Description: This function support the raw data
	 * of current process to the bitmap format.
	 *
	 * @param mFPImageData
	 *            raw grey image data
	 * @param mFPImageWidth
	 *            image width
	 * 
	 */
	public Bitmap PTBitmapFromRaw(byte[] mFPImageData, int mFPImageWidth) {

		// Builds an ARGB_8888 greyscale bitmap from one byte per pixel. Height is length / width,
		// rounded down, so trailing bytes that do not fill a whole row are dropped. The capture
		// loops pass the sensor's width. A width of 0 throws ArithmeticException.
		if (mFPImageData == null) {
			return null;
		}

		int[] data = new int[mFPImageData.length];

		int iLength = mFPImageData.length;
		int iHeight = (iLength / mFPImageWidth);

		for (int i = 0; i < iLength; ++i) {
			int tmp = mFPImageData[i];
			// Java bytes are signed, so -1 becomes 255 here, keeping pixels in the 0..255 range.
			if (tmp < 0)
				tmp += 256;
			data[i] = Color.rgb(tmp, tmp, tmp);
		}

		return Bitmap.createBitmap(data, mFPImageWidth, iHeight,
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Function: PTRawFromBitmap Description: This function compresses the
	 * bitmap to PNG bytes.
	 *
	 * @param mFPBitmap
	 *            the bitmap format fingeprint image.
	 * 
	 */
	public byte[] PTRawFromBitmap(Bitmap mFPBitmap) {
		if (mFPBitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		mFPBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Function: PTGrab Description: Retrieve the current process fingerprint
	 * image.
	 *
	 * @param mFPImageData
	 *            image buffer
	 * @param quality
	 *            1 to wait for a pressed finger
	 * 
	 */
	public int PTGrab(byte[] mFPImageData, long timeout, long quality) {
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}

		if (timeout < -2) {
			return -1042;
		}

		if (mFPImageData == null) {
			return -1035;
		}
		fid = -1;
		// 图像->IsPressFinger分析结果-----------------------------------------------
		status = GrabIMGProcess(timeout, mFPImageData, (int) quality);

		if (status != 0) {
			FPLogUtil.d(TAG, "采集错误 status=" + status);
			return status;
		}
		return status;
	}

	/**
	 * Function: PTLoadFinger Description: Load finger template to template
	 * buffer.
	 *
	 * @param mFPTemplate
	 *            the template buffer.
	 * @param mFPID
	 *            enrolled fingerID to load
	 * 
	 */
	public int PTLoadFinger(byte[] mFPTemplate, int mFPID) {

		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}

		if ((mFPTemplate == null) || (mFPID < 1)) {
			return -1035;
		}

		if (!IWDbService.getInstance(mContext).FPID_Check(mFPID)) {
			return -1043;
		}
		byte[] loaded = IWDbService.getInstance(mContext).getTemplates(mFPID);

		if (loaded == null) {
			status = -1;
		} else {
			// Copies only as many bytes as both arrays hold. A shorter stored template leaves the
			// rest of mFPTemplate unchanged.
			System.arraycopy(loaded, 0, mFPTemplate, 0,
					Math.min(loaded.length, mFPTemplate.length));
			status = 0;
		}

		return status;
	}

	/**
	 * Function: PTStoreFinger Description: Store template to the library.
	 *
	 * @param mFPTemplate
	 *            the template to store.
	 * @param mFPID
	 *            stored mFPID
	 * 
	 */
	public int PTStoreFinger(byte[] mFPTemplate, int[] mFPID) {

		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}

		if ((mFPTemplate == null) || (mFPID == null)) {
			status = -1004;
			return status;
		}
		// 存储注册模板------------------------------------------------------------
		// 处理前台传过来的存储
		int EmptyID = IWDbService.getInstance(mContext).getNextEmptyID();

		if (EmptyID < 1) {
			return -1;
		}

		// save to data base

		IWDbService.getInstance(mContext).Sql_FPID_Insert(EmptyID, mFPTemplate);

		mFPID[0] = EmptyID;

		return 0;
	}

	/**
	 * Function: PTConvertTemplate Description: Convert the stored srcTemplate
	 * format to another format template.
	 *
	 * @param srcTemplate
	 *            the stored source template.
	 * @param desTemplate
	 *            the user required output structure.
	 * @param desTemplateSize
	 *            required size
	 * 
	 */
	public int PTConvertTemplate(byte[] srcTemplate, byte[] desTemplate,
			int desTemplateSize) {
		status = 0;
		BLCancel = true;

		if (!device_open_Boolean) {
			return -1038;
		}

		if (srcTemplate == null) {
			status = -1004;
			return status;
		}
		for (int i = 0; i < desTemplateSize; ++i) {
			desTemplate[i] = i < srcTemplate.length ? srcTemplate[i] : 0;
		}
		return 0;
	}

	/*************** CALLBACKS *****************/
	public int FPGuiCallback(int dwGuiState, int dwMessage, int byProgress,
			byte[] pSampleBuffer) {
		// The codes used by this class are 3 (place finger, sent before each poll), 0 (finger
		// accepted), 7 (lift finger) and 11 (step finished). The -1 returned when no listener is
		// set is ignored by every caller.
		FPLogUtil.d("callback", "dwMessage " + dwMessage + " byProgress "
				+ byProgress);
		if (sdkStatusListener == null) {
			return -1;
		}
		sdkStatusListener.OnHALCallback(dwMessage, byProgress);
		return 0;
	}

	private String byte2HexStr(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0, j = b.length; i < j; i++) {
			String stmp = Integer.toHexString(b[i] & 0xFF);
			// Pads each byte to two hex digits, so 10 gives "0a".
			if (stmp.length() == 1) {
				sb.append("0" + stmp);
			} else {
				sb.append(stmp);
			}
		}
		return sb.toString();
	}

	private byte[] Str2Hexbyte(String hexString) {
		int ndx, b;
		// Odd-length input returns null. Each pair is decoded as 0..255 and then narrowed, so "ff"
		// gives the byte -1.
		if ((hexString.length()) % 2 == 1) {
			return null;
		}
		byte[] ret = new byte[hexString.length() / 2];

		for (ndx = 0; ndx < hexString.length(); ndx = ndx + 2) {
			b = Integer.decode("0x" + hexString.substring(ndx, ndx + 2))
					.byteValue();
			ret[ndx / 2] = (byte) b;
			FPLogUtil.d(TAG, "BY=" + ret[ndx / 2]);
		}
		return ret;
	}

}
