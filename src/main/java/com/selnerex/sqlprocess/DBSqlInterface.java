/*
 * Declares the operations of the fingerprint store: loading from the table, id bookkeeping, table
 * writes that also update memory, and getters for template bytes as a list, a flat array or a
 * single id. IWDbService implements them.
 */
package com.selnerex.sqlprocess;

import java.util.List;

/**
 * 指纹数据库操作接口
 * act： IWDbService
 */
public interface DBSqlInterface {
	
	//刷新sql数据库
    public void IWDBRefresh();
    
    //获取下一空的pid
    public int getNextEmptyID();
    
    //获取pid的状态
    public int IWDBDoState(byte[] bState);
 
    //获取数据库总的条目数
    public int getFingerTotalnum();
    //插入指纹数据
    public void Sql_FPID_Insert(int finger_ID, byte[] fingerdata);
    
    //查找所有数据
    public List<DataBean> Sql_Find_Total();	
    
    /**
     * Returns true when a stored record has this id and non-null template bytes.
     */
    public boolean FPID_Check(int fpid);

    //查找所有数据
    public List<Integer> Sql_find_AllRegister_list();
    
	//删除所有数据 
    public void Sql_All_Delete();
	
	/**
	 * Deletes the rows with this fingerprint id.
	 */
	public void Sql_Delete_FPID_Singer (int finger_ID);	

	
	//修改指纹数据
    public void Sql_FingerData_Update(byte[] fingerdata, int finger_ID);

	//修改指纹id号
    public void Sql_FPID_Update(int finger_ID, int update_finger_ID);
    
    //获取所有指纹模板
    public List<DataBean> getListBeanTemplates();
	
	//获取所有指纹模板指向
	public List<byte[]> getListTemplates();
	
	//获取所有指纹模板
	public byte[] getArrayTemplates();
	
	//获取指定模板
	public byte[] getTemplates(int fpid);
	
	//按序号获取指纹id
	public int getFPID(int index);    
    
}
