/*
 * Runs shell commands through a su process and uses them to widen file permissions on the app's
 * package file and on USB device nodes under /dev. RootCommand and exec_Android_Command each start
 * su, write the command and then exit to its standard input, and wait for it to end. RootCommand
 * reports success by exit status, and exec_Android_Command collects the output lines. The
 * Permission overloads build chmod commands and pass them to RootCommand.
 */
package com.garvarel;

import android.content.Context;
import android.util.Log;

import com.android.fpcomm.FPLogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SystemManager {
	public static String TAG = SystemManager.class.getSimpleName();

	/**
	 * Returns true only when su starts, takes the command and exits with status 0; any exception
	 * or nonzero status gives false.
	 */
	public static boolean RootCommand(String command) {
		Process process = null;
		DataOutputStream os = null;

		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			// The exit line ends the su shell once the command is done, so waitFor can return
			// instead of the shell waiting for more input.
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();

			int exitValue = process.waitFor();
			FPLogUtil.d(TAG, "Root SUC exitValue:" + exitValue);

			if (exitValue != 0) {
				return false;
			}
		} catch (Exception e) {
			FPLogUtil.d("*** DEBUG ***", "ROOT REE" + e.getMessage());
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return true;
	}
		
	/**
	 * 执行Linux命令，并返回执行后命令的反馈信息
	 * */	
	public static List<String> exec_Android_Command(String Command) {
		List<String> mList = new ArrayList<String>();
		Process process = null;
		DataOutputStream os = null;

		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(Command + "\n");
			os.writeBytes("exit\n");
			os.flush();

			// Reads standard output until the shell closes it after exit; standard error is not
			// read, so only output lines end up in the list.
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			String text = null;
			while((text = br.readLine())!=null)
			{
				mList.add(text);
			}

			process.waitFor();
		} catch (Exception e) {
			Log.d("*** DEBUG ***", "ROOT REE" + e.getMessage());
			
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return mList;
	}		
	
	/**
	 * 检测Root是否存在
	 */
	public static boolean haveRoot() {
		try {
			// Only checks that su can be launched; exec throws IOException when it cannot, which
			// gives false, and no command is run.
			Process su = Runtime.getRuntime().exec("su");
			su.destroy();
			if (su.getOutputStream()!=null) 
				return true;
			else
				return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * Sets the package file to 644 and the given path to 777, and ignores the result of both
	 * calls.
	 */
	public static void Permission(Context context, String devPath) {
		String Command = "chmod 644 " + context.getPackageCodePath();
		RootCommand(Command);

		Command = "chmod 777 " + devPath;
		RootCommand(Command);
	}
	


	public static void Permission(Context context) {
		String Command = "chmod 644 " + context.getPackageCodePath();

		// If the first root command fails, none of the device chmods below is tried.
		if(RootCommand(Command) == false)return;

		// flag_root records the narrowest level widened: 1 for any numbered bus folder, 2 for
		// /dev/bus/usb and 3 for /dev/bus, and each wider fallback runs only when nothing narrower
		// matched. For example, if only /dev/bus/usb/002 exists, just its files become 777 and
		// flag_root is 1, so no fallback runs.
		int flag_root= 0;
		File path = new File("/dev");
		File path1 = new File(path + "/bus");
		File path2 = new File(path1 + "/usb");
		File path3 = new File(path2 + "/001");
		File path4 = new File(path2 + "/002");
		File path5 = new File(path2 + "/003");
		if(path5.exists()){
			Command = "chmod 777 /dev/bus/usb/003/*";
			RootCommand(Command);
			Log.e(TAG, "003");
			flag_root = 1;
		}

		if(path4.exists()){
			Command = "chmod 777 /dev/bus/usb/002/*";
			RootCommand(Command);
			Log.e(TAG, "002");
			flag_root = 1;
		}
		if(path3.exists()){
			Command = "chmod 777 /dev/bus/usb/001/*";
			RootCommand(Command);
			Log.e(TAG, "001");
			flag_root = 1;
		}
		if(flag_root != 1)
		{
			if(path2.exists()){
				Command = "chmod 777 /dev/bus/usb/*";
				RootCommand(Command);	
				Log.e(TAG, "/usb/*");
				flag_root = 2;
			}
		
			if(flag_root != 2)
			{
				if(path1.exists()){
					Command = "chmod 777 /dev/bus/*";
					RootCommand(Command);	
					Log.e(TAG, "/bus/*");
					flag_root = 3;
				}
		
	
				if(flag_root != 3)
				{
					if(path.exists()){
						Command = "chmod 777 /dev/*";
						RootCommand(Command);	
						Log.e(TAG, "/dev/*");
					}				
				}
			}
		}

	}
}
