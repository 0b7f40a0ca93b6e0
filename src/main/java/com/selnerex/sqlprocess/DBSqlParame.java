/*
 * Holds the table and column names that the schema in DataBaseOpenHelper and the queries in
 * IWDbService share; SqlParames also takes _ID from BaseColumns.
 */
package com.selnerex.sqlprocess;

import android.provider.BaseColumns;

/**
 * 
 * 数据库表列
 * act： DataBaseOpenHelper 、 /DBSqlInterface
 */ 
public final class DBSqlParame {
	
	private DBSqlParame() {}
	
	public static final String AUTHORITY="finger";
    
	public static final class SqlParames implements BaseColumns {	
		public static final String TABLE_INFO = "fingerdata";
		public static final String UID = "uid";
		public static final String FPID = "fpid";
		public static final String FINGER_NAME = "fingername";
		public static final String RESERVER = "Reserve";
		public static final String FINGERDATA = "fingerdata";

		private SqlParames() {}
		
	}
}
