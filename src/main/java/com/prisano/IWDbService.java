/*
 * Stores fingerprint templates in a SQLite table and mirrors them in memory as a single shared
 * instance. IWDBRefresh loads every row into two parallel lists, beans in dbList and ids in
 * listFPIDs, then packs all template bytes into one flat array. Each Sql_ write method changes the
 * table first and then applies the same change to both lists through a Synchronous helper; most of
 * those helpers also rebuild the flat array. The get methods, FPID_Check, getNextEmptyID and
 * IWDBDoState read only memory, so IWDBRefresh must run before they can return stored data.
 */
package com.prisano;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.fpcomm.FPLogUtil;
import com.selnerex.sqlprocess.DBSqlInterface;
import com.selnerex.sqlprocess.DBSqlParame;
import com.selnerex.sqlprocess.DataBaseOpenHelper;
import com.selnerex.sqlprocess.DataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本类单例模式
 * 通过本类，对指纹数据库进行了全面操作
 */


public class IWDbService implements DBSqlInterface {
 
    private DataBaseOpenHelper dbOpenHelper = null;
    
 	private static String TAG = "DbService";
 	
 	//最大指纹数目
 	private static final int RECORD_MAX_NUM = 1800;
 	
 	//单个指纹模板的字节数
 	private static final int RECORD_MAX_SIZE = 1024;
 	
 	//指纹数量
 	private int numberOfDbTemplates = 0;
 	
    //保存指纹列表
    private List<DataBean> dbList = new ArrayList<DataBean>();


    /**
     * Holds ids in the same order as dbList, so an index found here selects the matching bean;
     * every method that changes one list changes the other at the same index.
     */
    private List<Integer> listFPIDs = new ArrayList<Integer>();
    
	//保存列表中全部指纹数据
    private byte[] arrayOfDbTemplates = null;
    
    //刷新Array标志位
    private static volatile boolean array_db_refresh_flag = true;
	  
    //刷新 刷新数据库ing
    private static boolean refresh_flag_ing = false;  
    
	private Context mContext;

	 private static IWDbService mIwDbService = null;  

	/**
	 * Creates the instance only on the first call; later calls ignore their context and return the
	 * same object.
	 */
	public static IWDbService getInstance(Context context) {
	  if (mIwDbService == null) {  
	         mIwDbService = new IWDbService(context);  
	     }  
	     return mIwDbService;  
	 }	
	
	private IWDbService(Context context){	
		
		FPLogUtil.d(TAG, "DbService");
		mContext = context;
		dbOpenHelper= new DataBaseOpenHelper(context);		
		
	}  
    
	private void IWDBClose() {
	}

	@Override
	public void IWDBRefresh() {
		
		FPLogUtil.d(TAG, "IWDBRefresh。。。。。");
		// Loads only while the flat array is null and no load is running, so once templates exist
		// later calls do nothing; an empty table or a delete-all leaves the array null, and the
		// next call reads the table again.
		if((arrayOfDbTemplates == null)&&(refresh_flag_ing == false))
		{
			FPLogUtil.d(TAG, "IWDBRefresh。。。。。start");
			
			refresh_flag_ing = true;				
			DBRefresh();
			
			refresh_flag_ing = false;
			FPLogUtil.d(TAG, "IWDBRefresh。。。。。end");
		}
		
		
	}


    @Override
    public int getNextEmptyID() {
    	
    	int jcount = listFPIDs.size();
    	if(jcount == 0)return 1;
        // Sorts a copy so that listFPIDs keeps its table order, which the dbList indexes rely on.
        List<Integer> list_tmpfpid= new ArrayList<Integer>();
        
        for(Integer tmpid: listFPIDs)
        {
        	list_tmpfpid.add(tmpid);
        }
        
        Collections.sort(list_tmpfpid); 
        
        // Finds the first position whose id differs from position plus one. For example, ids 3, 1,
        // 4 sort to 1, 3, 4; position 1 holds 3 rather than 2, so 2 is returned, and with ids 1,
        // 2, 3 the loop runs out and 4 is returned.
        int jj = 0;
        for(jj = 0; jj < jcount; jj ++)
        {
        	if(jj+1 != list_tmpfpid.get(jj))break;
        }
        
    	return jj+1;
    }
	
    
    
    @Override
    public int IWDBDoState(byte[] pState) {
    	
    	if(pState == null)return -1;
    	
    	int jj=0;
    	int jf=0;
    	int jcount = pState.length;
    	
    	int fpCount = listFPIDs.size();
    	if(fpCount == 0){
			for (jj = 0; jj < jcount; jj++) {
				pState[jj] = 0;
			}
			return 0;
    	}
        List<Integer> list_tmpfpid= new ArrayList<Integer>();
        
        for(Integer tmpid: listFPIDs)
        {
        	list_tmpfpid.add(tmpid);
        }
        
        Collections.sort(list_tmpfpid); 
         
		// Slot jj becomes 1 when id jj+1 is stored, with jf moving through the sorted ids. For
		// example, length 5 with ids 4 and 2 sorts to 2, 4 and gives 0, 1, 0, 1, 0; ids above the
		// array length are not marked.
		for (jj = 0; jj < jcount; jj++) {
			if(jf >= fpCount){
				pState[jj] = 0;
				continue;
			}
			if (jj + 1 != list_tmpfpid.get(jf)) {
				pState[jj] = 0;
			} else {
				pState[jj] = 1;
				jf++;
			}
		}

    	return 0;
    }	
    
    
    @Override 
	public List<DataBean> getListBeanTemplates() {
		
		FPLogUtil.d(TAG, "getListBeanTemplates");
		
		// Returns null rather than an empty list when nothing is loaded, and otherwise returns the
		// internal list itself, not a copy.
		int count = dbList.size();
		
		if (count <= 0)
			return null;

		return dbList;
	}
    
	@Override
	public List<byte[]> getListTemplates() {
		FPLogUtil.d(TAG, "getListTemplates");
		
		int count = dbList.size();
		
		if (count <= 0)
			return null;

		// This local list shadows the field and holds each bean's own byte array reference, in
		// dbList order.
		List<byte[]> arrayOfDbTemplates = new ArrayList<byte[]>();

		for (int i = 0; i < count; i++) {
			arrayOfDbTemplates.add(dbList.get(i).getFingerData());
		}
		
		return arrayOfDbTemplates;
	}

	@Override 
	public byte[] getArrayTemplates() {
		
		// Spins until array_db_refresh_flag is true, which refreshArrayTemplates sets once the
		// array has been rebuilt.
		while(array_db_refresh_flag != true)
		{
		}	
		
		if (arrayOfDbTemplates == null)
			return null;

		return arrayOfDbTemplates;
	}
	


	private synchronized void refreshArrayTemplates() {
		// The flag is lowered before the array is cleared, so getArrayTemplates and getTemplates
		// wait instead of reading a null or partly filled array.
		array_db_refresh_flag = false;
		arrayOfDbTemplates =null;
		
		int jj = 0;
		int count = dbList.size();
		if (count <= 0){
			array_db_refresh_flag = true;				
			return;
		}

		// Gives each record a fixed 1024-byte slot at offset i times 1024, so each template must
		// hold at least 1024 bytes and only its first 1024 are copied. For example, 3 records make
		// a 3072-byte array, with the third record starting at 2048.
		arrayOfDbTemplates = new byte[count * RECORD_MAX_SIZE];

		for (int i = 0; i < count; i++) {
			for(jj=0;jj<RECORD_MAX_SIZE;jj++){
				arrayOfDbTemplates[i*RECORD_MAX_SIZE+jj] = dbList.get(i).getFingerData()[jj];        			
			}
		}

		array_db_refresh_flag = true;	
        
	}

	@Override
	public byte[] getTemplates(int fpid) {
		FPLogUtil.d(TAG, "getTemplates");
		
		while(array_db_refresh_flag != true)
		{
		}	
		
		// Uses the id's position in listFPIDs to index dbList; an id that is not stored gives
		// null.
		int index = listFPIDs.indexOf(fpid);
		FPLogUtil.d(TAG, "getTemplates index="+index);
		if (index == -1)
			return null;
			
			return dbList.get(index).getFingerData();
	}    
	
	
    @Override
    public int getFingerTotalnum() {
    	FPLogUtil.d(TAG, "gettotalnum");
    	return listFPIDs.size();
	}	
    

    @Override
    public int getFPID(int index) {
    	FPLogUtil.d(TAG, "getPersonName");
    	int finger_ID = -1;
		try {
			// An index outside the list throws, and the exception is caught and turned into -1.
			finger_ID = listFPIDs.get(index);
		} catch (Exception e) {
			e.printStackTrace();
			finger_ID = -1; 
		}		
    	return finger_ID;
	}	
    
    @Override
    public boolean FPID_Check(int finger_ID) {
    	FPLogUtil.d(TAG, "findpersonid");
    	
		int count = dbList.size();
			
		for(int i=0; i<count; i++)
		{
			// Stops at the first bean with this id and reports whether it also holds template
			// bytes.
			if(dbList.get(i).getFPID() == finger_ID)
			{
				return (dbList.get(i).getFingerData() != null);
			}
		}	
    	return false;	
	}	   
	
	private void DBRefresh() {
		FPLogUtil.d(TAG, "DBRefresh");
		
		// Both lists are emptied before the query so the rows are not added twice; the array is
		// rebuilt from them at the end.
		dbList.clear();
		listFPIDs.clear();
		array_db_refresh_flag = false;              	

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		DataBean dataBean = null;   		
		int finger_ID;
		byte[] fingerdata;
		String selete_sql = "select * from "
				+ DBSqlParame.SqlParames.TABLE_INFO;
		Cursor cur = db.rawQuery(selete_sql, null);	    	   

		while (cur.moveToNext()) {
			dataBean = new DataBean();

			finger_ID = cur.getInt(cur.getColumnIndex(DBSqlParame.SqlParames.FPID)); 
			fingerdata = cur.getBlob(cur.getColumnIndex(DBSqlParame.SqlParames.FINGERDATA));

			dataBean.setFPID(finger_ID);
			dataBean.setFingerData(fingerdata);

			// The id and its bean are appended in the same step so their indexes stay paired.
			listFPIDs.add(finger_ID);
			dbList.add(dataBean); 

		}

		cur.close();
		db.close();

		numberOfDbTemplates = cur.getCount();	        

		FPLogUtil.d(TAG, "sql-number "+ numberOfDbTemplates+ " dbList.size="
				+ dbList.size());


		refreshArrayTemplates();

	}
	
	
    //获取模板序号，未找到返回 -1
    private int getIndex(int FPID) {
        FPLogUtil.d(TAG, "getIndex"); 
        return listFPIDs.indexOf(FPID);
    }
	

	
	//同步插入获取数据
	private void Synchronousinsetdata(int fpID, byte[] fingerdata) {
		
		FPLogUtil.d(TAG, "Synchronousinsetdata");
		// Appends to the end of both lists, so after the rebuild the new template occupies the
		// last slot of the flat array.
		DataBean dataBean = new DataBean();       		                    		
		dataBean.setData(fpID, fingerdata);    		
		listFPIDs.add(fpID);
		dbList.add(dataBean);   
		
		numberOfDbTemplates ++;
		refreshArrayTemplates();		
			
		FPLogUtil.d(TAG, "Synchronousinsetdata num="+numberOfDbTemplates );		
	}
	
	//同步删除获取数据
	private void Synchronousdeletedata(int fpID) {
		
		FPLogUtil.d(TAG, "Synchronousdeletedata");				
	
		// An id that is not in memory is logged and skipped, and the lists stay as they were.
		int del_index = getIndex(fpID);
		if(del_index<0) {
			FPLogUtil.d(TAG, "Synchronousdeletedata index err="+del_index );	
			return;
		}
		
		listFPIDs.remove(del_index);
		dbList.remove(del_index);
		
		numberOfDbTemplates --;
		refreshArrayTemplates();		
			
		FPLogUtil.d(TAG, "Synchronousdeletedata num="+numberOfDbTemplates );		
	}
	
	

	//同步全删数据
	private void Synchronousdeletealldata() {
		
		FPLogUtil.d(TAG, "Synchronousdeletealldata");							
	
		listFPIDs.clear();
		dbList.clear();
		
		numberOfDbTemplates =0;
		refreshArrayTemplates();		
			
		FPLogUtil.d(TAG, "Synchronousdeletedata num="+numberOfDbTemplates );		
	}	
	
	
	//同步更新数据
	private void Synchronousupdatedata(int fpID, byte[] fingerdata) {
		
		FPLogUtil.d(TAG, "Synchronousupdatedata");				
	
		int index = getIndex(fpID);
		if(index<0) {
			FPLogUtil.d(TAG, "Synchronousupdatedata index err="+index );	
			return;
		}
		
		DataBean dataBean = new DataBean();       		                    		
		dataBean.setData(fpID, fingerdata);  		

		// Replaces only the bean, since the id at this index stays the same.
		dbList.set(index,dataBean);

		refreshArrayTemplates();		
	}	
	
	
	//同步更新指纹id
	private void SynchronousupdateName(int fpID, int updatefpId) {
		
		FPLogUtil.d(TAG, "SynchronousupdateName");				
	
		int index = getIndex(fpID);
		if(index<0) {
			FPLogUtil.d(TAG, "SynchronousupdateName index err="+index );	
			return;
		}
		
		// Only the id changes, so the flat byte array needs no rebuild.
		listFPIDs.set(index,updatefpId);
		dbList.get(index).setFPID(updatefpId);
	}	
	
	
	
	// 插入数据
	@Override
	public void Sql_FPID_Insert(int finger_ID, byte[] fingerdata) {

		FPLogUtil.d(TAG, "Sql_FPID_Insert");

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Both values are bound to placeholders; execSQL throws on a database error, so memory is
		// updated only after the row is written.
		db.execSQL("insert into "
				+ DBSqlParame.SqlParames.TABLE_INFO + " ("
				+ DBSqlParame.SqlParames.FPID + ","
				+ DBSqlParame.SqlParames.FINGERDATA
				+ ")" + "  values(?,?)", new Object[] {finger_ID, fingerdata});		
		db.close();
		
		Synchronousinsetdata(finger_ID, fingerdata);

	}
	
	// 按指纹id号查询单条指纹数据，未找到返回 null
	private byte[] Sql_find_fpID_single(int finger_ID) {

		FPLogUtil.d(TAG, "Sql_find_name_single");

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		byte[] fData = null;
		String selete_sql = "select * from " + DBSqlParame.SqlParames.TABLE_INFO
				+ " where " + DBSqlParame.SqlParames.FPID + " =? ";
		Cursor cur = db.rawQuery(selete_sql, new String[] { Integer.toString(finger_ID) });

		// Only the first matching row is read, and null is returned when no row has this id.
		if (cur.moveToFirst()) {

			fData = cur.getBlob(cur.getColumnIndex(DBSqlParame.SqlParames.FINGERDATA));
		}	

		FPLogUtil.d(TAG, "Sql_find_name_single");
		
		cur.close();
		db.close();
		return fData;

	}	
	
	// 查询所有的列表数据
	@Override
	public List<Integer> Sql_find_AllRegister_list() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		int finger_ID;

		List<Integer> list = new ArrayList<Integer>();

		String selete_sql = "select * from " + DBSqlParame.SqlParames.TABLE_INFO;
		// Reads ids from the table rather than from listFPIDs, so the result does not depend on
		// IWDBRefresh having run.
		Cursor cur = db.rawQuery(selete_sql, null);
		while (cur.moveToNext()) {

			finger_ID = cur.getInt(cur.getColumnIndex(DBSqlParame.SqlParames.FPID));
			
			list.add(finger_ID); 
		}
		
		cur.close();
		db.close();
		return list;

	}

	// 查询全部指纹数据
	@Override
	public List<DataBean> Sql_Find_Total() {
		FPLogUtil.d(TAG, "Sql_Find_Total"); 
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		DataBean dataBean = null;
		List<DataBean> DataBeanlist = new ArrayList<DataBean>();
		String selete_sql = "select * from "
				+ DBSqlParame.SqlParames.TABLE_INFO;
		// Builds new beans for each row that are separate from dbList, and does not touch the
		// in-memory state.
		Cursor cur = db.rawQuery(selete_sql, null);

		while (cur.moveToNext()) {
			dataBean = new DataBean();

			int finger_ID = cur.getInt(cur
					.getColumnIndex(DBSqlParame.SqlParames.FPID));
			byte[] fingerdata = cur.getBlob(cur
					.getColumnIndex(DBSqlParame.SqlParames.FINGERDATA));

			dataBean.setFPID(finger_ID);
			dataBean.setFingerData(fingerdata);
			DataBeanlist.add(dataBean);
		}

		cur.close();
		db.close();
	    
		return DataBeanlist;

	}
    

	// 删除所有的数据
	@Override
	public void Sql_All_Delete() {

		FPLogUtil.d("finger-personsevice", "delete_info");

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from " + DBSqlParame.SqlParames.TABLE_INFO);
		db.close();
		
		// Empties both lists and sets the flat array back to null once the table is cleared.
		Synchronousdeletealldata();
	}
	
	// 根据指纹id号删除单个数据

	@Override
	public void Sql_Delete_FPID_Singer(int finger_ID) {

		FPLogUtil.d(TAG, "Sql_delete_personid_singer");

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		db.execSQL("delete from " + DBSqlParame.SqlParames.TABLE_INFO
				+ " where " + DBSqlParame.SqlParames.FPID + "='"
				+ Integer.toString(finger_ID) + "'");
		
		db.close();
		
		Synchronousdeletedata(finger_ID);
	}
	
    // 修改数据库中的指纹数据
	@Override
	public void Sql_FingerData_Update(byte[] fingerdata, int finger_ID) {

		FPLogUtil.d(TAG, "Sql_FingerData_Update");

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Updates the template blob of every row with this id, with both values bound to
		// placeholders.
		db.execSQL("update " + DBSqlParame.SqlParames.TABLE_INFO + " set "
				+ DBSqlParame.SqlParames.FINGERDATA + "=?" + " where "
				+ DBSqlParame.SqlParames.FPID + "=?", new Object[] { fingerdata,
				finger_ID });

		db.close();
		
		Synchronousupdatedata(finger_ID, fingerdata);	
	}	
	
    // 修改数据库中的指纹id号
	@Override
	public void Sql_FPID_Update(int finger_ID, int update_finger_ID) {

		FPLogUtil.d(TAG, "Sql_modify_personid");

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("update " + DBSqlParame.SqlParames.TABLE_INFO
				+ " set " + DBSqlParame.SqlParames.FPID + "=?"
				+ " where " + DBSqlParame.SqlParames.FPID
				+ "=?", new Object[] { update_finger_ID, finger_ID });

		db.close();
		
		// Renames the id in memory at the same index, so the order of both lists is kept.
		SynchronousupdateName(finger_ID, update_finger_ID);
	}
	
	
	// 计算数据库中数据条目数
	private long Sql_Count() {
		FPLogUtil.d(TAG, "Sql_Count");
		// Starts at -1 so that a missing result row can be told apart from a count of zero.
		long terms = -1;

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		final Cursor cur = db.rawQuery("select count(*) from "
				+ DBSqlParame.SqlParames.TABLE_INFO, null);

		if (cur.moveToNext()) {
			terms = cur.getLong(0);
		}

		cur.close();
		db.close();

		return terms;

	}
	// 计算数据库中指定指纹id号的条目数
	private long Sql_Count_condition(int finger_ID) {
		FPLogUtil.d(TAG, "Sql_Count_condition");
		// Returns the number of rows with this id, or -1 when no result row is read.
		long terms = -1;

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		final Cursor cur = db.rawQuery("select count(*) from "
				+ DBSqlParame.SqlParames.TABLE_INFO + " where "
				+ DBSqlParame.SqlParames.FPID + "=?",
				new String[] { Integer.toString(finger_ID) });

		if (cur.moveToNext()) {
			terms = cur.getLong(0);
		}

		cur.close();
		db.close();

		return terms;

	}	
	
	

}
