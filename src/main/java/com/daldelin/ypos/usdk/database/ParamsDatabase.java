package com.daldelin.ypos.usdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldelin.ypos.usdk.log.Z32Log;

/**
 * ParamsDatabase
 * 主要是操作的表
 * 创建数据库	--> param_table
 * 
 */
public class ParamsDatabase extends SQLiteOpenHelper {

	/*
	 * 数据库参数定义
	 */
	private final static String DATABASE_NAME = "paramsodo.db";    //数据库名称
	/**
	 * Raising this version runs onUpgrade, which drops param_table and recreates it empty, so
	 * every stored parameter is lost.
	 */
	private final static int DATABASE_VERSION = 1;
	private final static String TABLE_NAME = "param_table";//数据库表名
	public final static String TAG_LOG = "DBPARAM";
	public final static String PARAM_ID = "param_id"; 
	public final static String PARAM_TAG = "param_tag"; 
	public final static String PARAM_VULUE = "param_value"; 

	/**
	 * ParamsDatabase构造函数
	 * @param context
	 */
	public ParamsDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only param_id is unique; param_tag has no constraint, so one tag can sit on several
		// rows.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + PARAM_ID
				+ " INTEGER primary key autoincrement, " + PARAM_TAG
				+ " text, " + PARAM_VULUE + " text);";
		db.execSQL(sql);
		Z32Log.i(TAG_LOG, TABLE_NAME+" database create");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration: the table is dropped and rebuilt, discarding all rows.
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
		// The caller owns the returned cursor and must close it; it holds every row in table
		// order.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cursor;
	}


	
	/**
	 * <p>作用： 	插入参数记录到表格中 	</p>
	 * <p> 用法：	dbHelper.insert(***);   //dbHelper 是该数据库类的实例	</p>
	 * @return 新插入行的行号
	 */
	public long insert(String tagName, String Value) {
		Z32Log.d(TAG_LOG, "insert");
		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();

		// Create a new map of values, where column names are the keys
		ContentValues cv = new ContentValues();
		// Nothing checks for an existing row with this tag, so calling insert twice for one tag
		// leaves two rows.
		cv.put(PARAM_TAG, tagName);
		cv.put(PARAM_VULUE, Value);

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
		String where = PARAM_ID + " = ?";
		// Specify arguments in placeholder order.
		String[] whereValue = { Integer.toString(id) };
		// Returns the number of rows removed, 0 when no row has this id.
		return db.delete(TABLE_NAME, where, whereValue);
	}
	
	/**
	 * deleteTag(String tagname)
	 * 删除 tag
	 */
	public int deleteTag(String tagname) {

		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		// Define 'where' part of query.
		String where = PARAM_TAG + " = ?";
		// Specify arguments in placeholder order.
		String[] whereValue = { tagname };
		// Removes every row carrying this tag, including duplicates.
		return db.delete(TABLE_NAME, where, whereValue);
	}

	
	/**
	 * <p>作用： 通过id号，更新表格中的一行数据</p>
	 * <p> 用法：
	 * id 是某一项的在数据库中存储的id编号。通过编号来更新数据项。
	 * </p>
	 */
	public int update(int id, String tagname,String value) {
		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		// Define 'where' part of query.
		String where = PARAM_ID + " = ?";
		// Specify arguments in placeholder order.
		String[] whereValue = { Integer.toString(id) };

		ContentValues cv = new ContentValues();
		cv.put(PARAM_TAG, tagname);
		cv.put(PARAM_VULUE, value);

		return db.update(TABLE_NAME, cv, where, whereValue);

	}
	
	/**
	 * Rewrites only param_value, on every row whose tag matches; returns 0 and adds nothing when
	 * the tag is absent.
	 */
	public int update(String tagname,String value) {
		// Gets the data repository in write mode
		SQLiteDatabase db = this.getWritableDatabase();
		// Define 'where' part of query.
		String where = PARAM_TAG + " = ?";
		// Specify arguments in placeholder order.
		String[] whereValue = { tagname };

		ContentValues cv = new ContentValues();
		cv.put(PARAM_VULUE, value);

		return db.update(TABLE_NAME, cv, where, whereValue);

	}
	
	/**
	 * readParam 读取参数 
	 * @param tagname 参数 TAG  
	 * @return 参数VALUE
	 */

	public String readParam(String tagname){
		Z32Log.d(TAG_LOG, "database readParam 1");
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select " + "* from " + TABLE_NAME
				+ " where +"+PARAM_TAG+"=?", new String[] {tagname});
		Z32Log.d(TAG_LOG, "database readParam 2");
		try {
			if(c.getColumnCount()==0) return null;
			Z32Log.d(TAG_LOG, "database readParam 3");
			// With duplicate tags, only the first row the query returns is used; no matching row gives
			// null.
			if (c.moveToFirst()) {
				Z32Log.v(TAG_LOG, "database readParam 3");
				return c.getString(c.getColumnIndex(PARAM_VULUE));
			}else{
				return null;
			}
		} finally {
			c.close();
		}
	}

}
