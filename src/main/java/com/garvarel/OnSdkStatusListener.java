package com.garvarel;

/**
 * OnHALCallback(int Result, int ExResult)  HAL回调 
 */
public interface OnSdkStatusListener {

	/**
	 * Receives the message code and progress value sent by FPGuiCallback.
	 */
	void OnHALCallback(int Result, int ExResult);
}
