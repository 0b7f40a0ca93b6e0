/*
 * Holds the fixed communication timeouts, buffer sizes and per-sensor image dimensions as static
 * constants, plus three lookups that turn a sensor type code into an image byte count, a width or
 * a height. Each lookup switches over the same five type codes, 0 to 4, and returns 0 for any
 * other code, so a 0 result means the type was not recognised. The class keeps no state.
 */
package com.android.fpcomm;

/**
 *  fp sensor hardware information and some basic parameters
 * 
 */
public class FPHWInfoData {
	/*
	 * communication parameters 
	 */
	public static final int USB_CONTROL_TIMEOUT = 1000;
	public static final int OPEN_TRANSFER_TIMEOUT = 2500;
	public static final int USB_BULK_TIMEOUT = 5000;
	public static final int UART_TIMEOUT = 90000;
	public static final int BLUETOOTH_TIMEOUT = 5000;
	/**
	 * Bit 7 set in a USB endpoint address marks the IN direction (device to host), while 0 marks
	 * OUT.
	 */
	public static final byte USB_ENDPOINT_IN = (byte) 0x80;
	public static final byte USB_ENDPOINT_OUT = 0;
	public static final int RETRY_MAX = 5;
	public static final byte LUN = 0;

	public static final int GRAB_IMG_TIMEOUT = 90000;

	public static final int FPARRAY = 400;
	public static final int INITINDEX = 1;
	public static final int SN_LEN = 16;
	public static final int PWD_LEN = 6;

	public static final int MAXFPTATOL = 1700;
	public static final int TEMPLATESIZE =512;
	/**
	 * Equals 256 * 360, the largest image size among the five sensors, so a buffer of this size
	 * holds any of them.
	 */
	public static final int IMGBUFFERSIZE = 92160;

/* Width and height of the image buffer */
	public static final int WIDTH_BUFFER=256,HEIGHT_BUFFER=360;
	/**
	 * Each length here equals width times height for the same sensor, for example 144 * 384 =
	 * 55296.
	 */
	public static final int TCS5B_LENGHT = 55296;
	public static final int TCS5B_HEIGHT = 384;
	public static final int TCS5B_WIDTH = 144;

	public static final int TCS2_508_LENGHT = 59904;
	public static final int TCS2_508_HEIGHT = 288;
	public static final int TCS2_508_WIDTH = 208;

	public static final int TCS2_308_LENGHT = 59904;
	public static final int TCS2_308_HEIGHT = 216;
	public static final int TCS2_308_WIDTH = 156;

	public static final int TCS1_508_LENGHT = 92160;
	public static final int TCS1_508_HEIGHT = 360;
	public static final int TCS1_508_WIDTH = 256;

	public static final int TCS1_381_LENGHT = 51840;
	public static final int TCS1_381_HEIGHT = 270;
	public static final int TCS1_381_WIDTH = 192;

	// Sensor Type
	public static final int TCS5B_SENSOR_TYPE = 0;
	/**
	 * The sensor type codes are the only values the three lookup methods below recognise.
	 */
	public static final int TCS2_508_SENSOR_TYPE = 1;
	public static final int TCS2_381_SENSOR_TYPE = 2;

	public static final int TCS1_508_SENSOR_TYPE = 3;
	public static final int TCS1_381_SENSOR_TYPE = 4;

	/**
	 * @param  SensorType
	 *            The SensorType of TCS
	 * @return Returns The image size of TCS
	 * <ul>
	 * TCS5BT 55296
	 * <ul>
	 * TCS2_508 59904
	 * <ul>
	 * TCS2_381 33696
	 * <ul>
	 * TCS1_508 92160
	 * <ul>
	 * TCS1_381 51840
	 */
	public static int getSensorImgSize(int SensorType) {
		// Overwritten on every branch; the default leaves 0 for unknown types.
		int imgSize = 0;

		switch (SensorType) {
		case TCS5B_SENSOR_TYPE:
			imgSize = TCS5B_LENGHT;
			break;
		case TCS2_508_SENSOR_TYPE:
			imgSize = TCS2_508_LENGHT;
			break;
		case TCS2_381_SENSOR_TYPE:
			// Computed rather than read from a length constant: 156 * 216 = 33696, the figure in
			// the javadoc above.
			imgSize = TCS2_308_WIDTH * TCS2_308_HEIGHT;
			break;
		case TCS1_508_SENSOR_TYPE:
			imgSize = TCS1_508_LENGHT;
			break;
		case TCS1_381_SENSOR_TYPE:
			imgSize = TCS1_381_LENGHT;
			break;
		default:
			imgSize = 0;
		}

		return imgSize;
	}

	/**
	 * @param SensorType
	 *            The SensorType of TCS
	 * @return The image width of TCS
	 */

	public static int getSensorImgWidth(int SensorType) {
		int imgWidth = 0;
		switch (SensorType) {
		case TCS5B_SENSOR_TYPE:
			imgWidth = TCS5B_WIDTH;
			break;
		case TCS2_508_SENSOR_TYPE:
			imgWidth = TCS2_508_WIDTH;
			break;
		case TCS2_381_SENSOR_TYPE:
			// The 381 type takes its dimensions from the TCS2_308 constants, as in the size and
			// height lookups.
			imgWidth = TCS2_308_WIDTH;
			break;
		case TCS1_508_SENSOR_TYPE:
			imgWidth = TCS1_508_WIDTH;
			break;
		case TCS1_381_SENSOR_TYPE:
			imgWidth = TCS1_381_WIDTH;
			break;

		default:
			imgWidth = 0;
		}

		return imgWidth;
	}

	/**
	 * @param SensorType
	 *            The SensorType of TCS
	 * @return The image height of TCS
	 */
	public static int getSensorImgHeight(int SensorType) {
		int imgHeight = 0;

		switch (SensorType) {
		case TCS5B_SENSOR_TYPE:
			imgHeight = TCS5B_HEIGHT;
			break;
		case TCS2_508_SENSOR_TYPE:
			imgHeight = TCS2_508_HEIGHT;
			break;
		case TCS2_381_SENSOR_TYPE:
			imgHeight = TCS2_308_HEIGHT;
			break;
		case TCS1_508_SENSOR_TYPE:
			imgHeight = TCS1_508_HEIGHT;
			break;
		case TCS1_381_SENSOR_TYPE:
			imgHeight = TCS1_381_HEIGHT;
			break;
		default:
			imgHeight = 0;
		}

		return imgHeight;
	}

	public static final int IOCTRL_CDB_LEN = 16;

	public static final int COMM_USB = 0x00;
	public static final int COMM_UART = 0x01;
	public static final int COMM_BLUETOOTH = 0x02;
}
