/*
 * A serializable record pairing a fingerprint ID with a user name. Its fields are public, so the
 * setters and direct field access are interchangeable.
 */
package com.android.fpcomm;

import java.io.Serializable;

/**
 *  The information of a registered user
 * 
 */
public class UsrInfo implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay readable across builds while it stays unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public int fpID;
	public String usrName;

	public void setUsrInfo(int id,String name ) {
		this.fpID=id;
		this.usrName=name;
	}
	
	public void setFPID(int id) {
		this.fpID = id;
	}

	public int getFPID() {
		return fpID;
	}
	 
	public void setUsrName(String name) {
		usrName = name;
	}

	public String getUsrName() {
		return usrName;
	}

}
