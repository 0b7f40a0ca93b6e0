/*
 * Carries one fingerprint record between the table and memory: id, name, reserve text and template
 * bytes. Each setData overload sets two or three fields together and leaves the rest as they were.
 */
package com.selnerex.sqlprocess;

/**
 *
 * 数据库传输结构体
 * act： DBSqlInterface 、IWDbService
 *
 */
public class DataBean implements Comparable<DataBean> {

	/**
	 * Boxed, so it stays null until an id is set.
	 */
	private Integer fpID;
	private String fingerName;
	private String Reserve;
	private byte[] fingerData;
	

	public Integer getFPID() {
        return fpID;
    }

    public void setFPID(int fingerid) {
        this.fpID = fingerid;
    }
    
	public String getFingerName() {
		return fingerName;
	}

	public void setFingerName(String fingername) {
		this.fingerName = fingername;
	}
	
    public String getReserve() {
        return Reserve;
    }

    public void setReserve(String reserve) {
        this.Reserve = reserve;
    }

	/**
	 * Returns the stored array itself, so the caller and the bean share it.
	 */
	public byte[] getFingerData() {
		return fingerData;
	}

	public void setFingerData(byte[] finger) {
		this.fingerData = finger;
	}
	
	
    public void setInfo(int fingerid, String fingername) {
    	this.fpID = fingerid;
    	this.fingerName = fingername;
    }
    
    public void setData(int fingerid, byte[] finger) {
    	this.fpID = fingerid;
    	this.fingerData = finger;
    }    
    
    public void setData(String fingername, byte[] finger) {
    	this.fingerName = fingername;
    	this.fingerData = finger;
    }    

    public void setData(String fingername, int fingerid, byte[] finger) {
    	this.fingerName = fingername;
    	this.fpID = fingerid;
    	this.fingerData = finger;
    }  
    
    /**
     * Orders beans by ascending id; both beans need an id set, since an unset id is null.
     */
    @Override
	public int compareTo(DataBean another) {
		return this.getFPID().compareTo(another.getFPID());
	}
	
}
