package com.daldelin.ypos.usdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldelin.ypos.usdk.log.Z32Log;
import com.daldelin.ypos.usdk.status.ConsumeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * TransDatabase
 * 主要是操作的表
 * trans_table 执行交易的记录表
 * 
 */
public class TransDatabase extends SQLiteOpenHelper {

	/*
	 * 数据库参数定义
	 */
	private final static String DATABASE_NAME = "trans.db";    //数据库名称
	/**
	 * Raising this version runs onUpgrade, which drops trans_table and loses every stored
	 * transaction.
	 */
	private final static int DATABASE_VERSION = 1;
	private final static String TABLE_NAME = "trans_table";//数据库表名
	public final static String TAG_LOG = "DBTRANS";
	public final static String COL_ID = "trans_id"; 
	public final static String COL_TRANSNO = "trans_no"; 
	public final static String COL_BATCHNO = "trans_batch"; 
	public final static String COL_TRANSDATE = "trans_date"; 
	public final static String COL_TRANSTIME = "trans_time"; 
	public final static String COL_TRANSAMT = "trans_amt"; 
	public final static String COL_TRANSVALUE = "trans_value"; 

	/**
	 * TransDatabase构造函数
	 * @param context
	 */
	public TransDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column, the amount included, is stored as text, so values come back exactly as the
		// caller inserted them.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + COL_ID
				+ " INTEGER primary key autoincrement, " + COL_TRANSNO
				+ " text, " + COL_BATCHNO + " text, " + COL_TRANSDATE + " text, " + COL_TRANSTIME
				+ " text, " + COL_TRANSAMT + " text, " + COL_TRANSVALUE + " text);";
		db.execSQL(sql);
		Z32Log.i(TAG_LOG, TABLE_NAME+" database create");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration: the table is dropped and rebuilt empty.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * <p>作用： 
	 * 通过该函数获取数据库每一行的数据。 </p>
	 * <p> 用法：
	 * 执行如下函数，会获取到一个结果集cursor。
	 * Cursor cursor = dbHelper.select()   //dbHelper是类的实例
	 * </p>
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		// The caller owns the returned cursor and must close it.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}


	
	/**
	 * <p>作用： 	插入交易记录到表格中 	</p>
	 * <p> 用法：	dbHelper.insert(***);   //dbHelper 是该数据库类的实例	</p>
	 * @return 新插入行的行号
	 */
	public long insert(String transNO, String transBatch, String transDate,String transTime,
			String transAMT, String transValue) {
		Z32Log.v(TAG_LOG, "insert");
		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();

		// Create a new map of values, where column names are the keys
		ContentValues cv = new ContentValues();
		cv.put(COL_TRANSNO, transNO);
		cv.put(COL_BATCHNO, transBatch);
		cv.put(COL_TRANSDATE, transDate);
		cv.put(COL_TRANSTIME, transTime);
		cv.put(COL_TRANSAMT, transAMT);
		cv.put(COL_TRANSVALUE, transValue);

		// Insert the new row, returning the primary key value of the new row
		long row = db.insert(TABLE_NAME, null, cv);
		// SQLiteDatabase.insert returns -1 when the row could not be written.
		return row;
	}

	/**
	 * <p>作用： 通过id号，删除表格中的一行数据
	 * <p>用法：
	 * id 是某一项的在数据库中存储的id编号。通过编号来删除数据项。
	 * </p>
	 * 
	 */
	public int delete(int id) {

		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		// Define 'where' part of query.
		String where = COL_ID + " = ?";
		// Specify arguments in placeholder order.
		String[] whereValue = { Integer.toString(id) };
		return db.delete(TABLE_NAME, where, whereValue);
	}
	
	/**
	 * deleteTag(String colName, String value)
	 * 删除 记录
	 */
	public int deleteTag(String colName,String value) {

		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		// Define 'where' part of query.
		String where = colName + " = ?";
		// Specify arguments in placeholder order.
		String[] whereValue = { value };
		// colName goes into the SQL text as is and only value is bound, so colName must be one of
		// the COL_ constants.
		return db.delete(TABLE_NAME, where, whereValue);
	}
	/**
	 * deleteAll()
	 * 删除表中的所有记录
	 */
	public int deleteAll() {

		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes all rows. Because trans_id is AUTOINCREMENT, later inserts
		// keep counting past the highest id ever used.
		return db.delete(TABLE_NAME, null, null);
	}
	
	/**
	 * <p>作用： 通过id号，更新表格中的一行数据</p>
	 * <p> 用法：
	 * id 是某一项的在数据库中存储的id编号。通过编号来更新数据项。
	 * </p>
	 */
	public int update(int id, String colName,String value) {
		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		// Define 'where' part of query.
		String where = COL_ID + " = ?";
		// Specify arguments in placeholder order.
		String[] whereValue = { Integer.toString(id) };

		ContentValues cv = new ContentValues();
		// colName becomes the column key unchecked and must be one of the COL_ constants.
		cv.put(colName, value);

		return db.update(TABLE_NAME, cv, where, whereValue);

	}
	/**
	 * Updates colName on every row where whereTag equals whereValue; whereTag is placed in the SQL
	 * text, so it must be a column constant.
	 */
	public int update(String colName,String colValue,String whereTag,String whereValue) {
		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		// Define 'where' part of query.
		String where = whereTag + " = ?";
		// Specify arguments in placeholder order.
		String[] whereValues = { whereValue };

		ContentValues cv = new ContentValues();
		cv.put(colName, colValue);

		return db.update(TABLE_NAME, cv, where, whereValues);

	}
	
	/**
	 * readParam 读取参数 
	 * @param colName 要读取的列
	 * @param whereTag 条件列
	 * @param whereValue 条件值
	 * @return 第一条记录中该列的值
	 */

	public String readParam(String colName,String whereTag,String whereValue){
		Z32Log.v(TAG_LOG, "database readParam 1");
		SQLiteDatabase db = this.getReadableDatabase();
		// colName and whereTag are spliced into the query text; only whereValue is bound.
		Cursor c = db.rawQuery("select "+colName+" from " + TABLE_NAME
				+ " where +"+whereTag+"=?", new String[] {whereValue});
		Z32Log.v(TAG_LOG, "database readParam 2");
		try {
			if(c.getColumnCount()==0) return null;
			Z32Log.v(TAG_LOG, "database readParam 3");
			// With several matches, only the first returned row is read; no match gives null.
			if (c.moveToFirst()) {
				Z32Log.v(TAG_LOG, "database readParam 3");
				return c.getString(c.getColumnIndex(colName));
			}else{
				return null;
			}
		} finally {
			c.close();
		}
	}
	/**
	 * 
	 * @param colName 读取某一列的记录
	 * @param whereTag
	 * @param whereValue
	 * @return
	 */
	public List<String> getRecord(String colName,String whereTag,String whereValue){
		Z32Log.v(TAG_LOG, "database getRecord 1");
		List<String> lstRecords = new ArrayList<String>(); 
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("select " + colName + " from " + TABLE_NAME
				+ " where +" + whereTag + "=?", new String[] { whereValue });
		Z32Log.v(TAG_LOG, "database getRecord 2");
		try {
			if (cur.getColumnCount() == 0)
				return null;
			
			// The index is looked up once, since the cursor holds only the requested column.
			int colIndex = cur.getColumnIndex(colName);
			// No matching rows yield an empty list, not null.
			while (cur.moveToNext()){
				String value = cur.getString(colIndex);
				lstRecords.add(value);
			}
		} finally {
			cur.close();
		}
		Z32Log.v(TAG_LOG, "database getRecord 3");
		return lstRecords;
	}

	/**
	 * getConsumeRecords(String whereTag, String whereValue)
	 * 读取消费记录
	 * @param whereTag
	 * @param whereValue
	 * @return
	 */
	public List<ConsumeResult> getConsumeRecords(String whereTag,String whereValue){
		Z32Log.v(TAG_LOG, "database getConsumeRecords 1");
		List<ConsumeResult> lstRecords = new ArrayList<ConsumeResult>(); 
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select " + "* from " + TABLE_NAME;
		// A null or empty whereTag leaves out the where clause, so every transaction is returned.
		if(whereTag!=null&&!whereTag.isEmpty())
			sql+=" where +" + whereTag + "=?";
		String [] selectArgs = {};
		if(whereTag!=null&&!whereTag.isEmpty()
				&&whereValue!=null&&!whereValue.isEmpty())
			selectArgs = new String[] { whereValue };
		
		Cursor cur = db.rawQuery(sql,selectArgs );
		
		Z32Log.v(TAG_LOG, "database getConsumeRecords 2");
		try {
			if (cur.getColumnCount() == 0)
				return null;
			
			while (cur.moveToNext()){
				String transno = cur.getString(cur.getColumnIndex(COL_TRANSNO));
				String transbatch = cur.getString(cur.getColumnIndex(COL_BATCHNO));
				String date = cur.getString(cur.getColumnIndex(COL_TRANSDATE));
				String time = cur.getString(cur.getColumnIndex(COL_TRANSTIME));
				String strAmt = cur.getString(cur.getColumnIndex(COL_TRANSAMT));
				
				// trans_value is not read and never reaches ConsumeResult.
				ConsumeResult consumeResult = new ConsumeResult(transno,transbatch,date,time,strAmt);
				
				lstRecords.add(consumeResult);
			}
		} finally {
			cur.close();
		}
		Z32Log.v(TAG_LOG, "database getConsumeRecords 3");
		return lstRecords;
	}
}
