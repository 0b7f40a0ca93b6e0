/*
 * Saves fingerprint bitmaps as PNG files on external storage under fpimage, then a folder for the
 * image type (enrolimage, verifyimage or no_verifyimage), then a folder named by the fid. It can
 * delete the whole tree, or one fid's folder under each of the three type folders. Deletion works
 * bottom-up: each file or directory is renamed to its path plus the current time and then deleted.
 */
package com.android.fpcomm;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FPImageUtil {
	private static final String TAG = FPImageUtil.class.getSimpleName();

	private static final boolean DEBUG = false;
	private static final String homeFolderName = "fpimage";
	private static final String enrollFolderName = "enrolimage";
	private static final String verifyFolderName = "verifyimage";
	private static final String no_verifyFolderName = "no_verifyimage";

	public static final int enrollType = 1;
	public static final int verifyType = 2;
	public static final int no_verifyType = 3;

	private static File homeFolder() {
		return new File(Environment.getExternalStorageDirectory(), homeFolderName);
	}

	private static File fidFolder(int type, int fid) {
		// Any type other than 1 or 2 maps to the no_verify folder.
		String typeFolderName = type == enrollType ? enrollFolderName
				: type == verifyType ? verifyFolderName : no_verifyFolderName;
		return new File(new File(homeFolder(), typeFolderName), String.valueOf(fid));
	}

	/*
	 * Writes the bitmap as a new PNG under fpimage/<type folder>/<fid>, named by the capture
	 * time and fileName.
	 */
	public static void saveMyBitmap(int fid, int type, String fileName,
			Bitmap mBitmap) {
		if (mBitmap == null) {
			return;
		}
		File folder = fidFolder(type, fid);
		// The result is ignored; if the folder cannot be made, opening the stream throws and the
		// catch below logs the error.
		folder.mkdirs();
		// The millisecond prefix keeps repeated saves with the same fileName from replacing each
		// other, unless two fall in the same millisecond.
		File file = new File(folder, System.currentTimeMillis() + fileName + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// Failures are only logged, and FPLogUtil drops the log while its DEBUG flag is false.
			FPLogUtil.e(TAG, "saveMyBitmap......file:" + file.getName(), e);
		}
	}

	public static void deleteAll() {
		delete(homeFolder());
	}

	public static void deleteFidImg(int fid) {
		// A fid folder that does not exist is neither file nor directory, so delete does nothing
		// for it.
		delete(fidFolder(enrollType, fid));
		delete(fidFolder(verifyType, fid));
		delete(fidFolder(no_verifyType, fid));
	}

	/*
	 * Renames each file before deleting it, recursing into directories.
	 */
	private static void delete(File file) {

		FPLogUtil.d(TAG, "delete()......file:" + file.getName());
		if (file.isFile()) {
			File modifyFile = new File(file.getAbsolutePath()
					+ System.currentTimeMillis());
			file.renameTo(modifyFile);
			modifyFile.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error; such a directory is still renamed and a
			// delete is attempted.
			if (files == null || files.length == 0) {
				File modifyFile = new File(file.getAbsolutePath()
						+ System.currentTimeMillis());
				file.renameTo(modifyFile);
				modifyFile.delete();
			} else {
				// Children go first because File.delete does not remove a directory that still has
				// entries.
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);
				}
				File modifyFile = new File(file.getAbsolutePath()
						+ System.currentTimeMillis());
				file.renameTo(modifyFile);
				modifyFile.delete();
			}
		}
	}

}
