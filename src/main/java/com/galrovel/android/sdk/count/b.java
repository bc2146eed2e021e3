/*
 * Keeps count records in one local SQLite file with three tables: session actions with their
 * times, launch times, and running spans with start and end times. Each public method opens its
 * own helper on that file, does one insert, update, delete or full read, and then closes the
 * helper, so callers never share an open connection. Reads return each row as a map from column
 * name to text, ordered by id. The id values in those maps are what e later uses to delete
 * uploaded rows.
 */
package com.galrovel.android.sdk.count;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计数据库：session表、启动表、运行时长表
 */
public class b extends SQLiteOpenHelper {

	/**
	 * Private, so helpers are made only by the static methods here, and each helper lives for a
	 * single operation.
	 */
	private b(Context context) {
		super(context, "galrovel_count.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except id is TEXT, so times go in and come back as strings.
		db.execSQL("CREATE TABLE session (id INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT, time TEXT)");
		db.execSQL("CREATE TABLE launch (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT)");
		db.execSQL("CREATE TABLE running (id INTEGER PRIMARY KEY AUTOINCREMENT, startTime TEXT, endTime TEXT)");
	}

	/**
	 * The version is fixed at 1 in the constructor, so an existing file is never upgraded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// session表中的全部记录
	public static List<Map<String, String>> a(Context context) {
		return q(context, "session");
	}

	// 添加一条session记录，action：0启动，1结束
	public static void a(Context context, String action, String time) {
		ContentValues values = new ContentValues();
		values.put("action", action);
		values.put("time", time);
		f(context, "session", values);
	}

	// 更新一条session记录的时间
	public static void c(Context context, String id, String time) {
		ContentValues values = new ContentValues();
		values.put("time", time);
		b helper = new b(context);
		helper.getWritableDatabase().update("session", values, "id = ?", new String[] {id});
		helper.close();
	}

	// 清空session表
	public static void d(Context context) {
		b helper = new b(context);
		helper.getWritableDatabase().delete("session", null, null);
		helper.close();
	}

	// 添加一条启动记录
	public static void a(Context context, String time) {
		ContentValues values = new ContentValues();
		values.put("time", time);
		f(context, "launch", values);
	}

	// 启动表中的全部记录
	public static List<Map<String, String>> b(Context context) {
		return q(context, "launch");
	}

	// 添加一条运行时长记录
	public static void b(Context context, String startTime, String endTime) {
		ContentValues values = new ContentValues();
		values.put("startTime", startTime);
		values.put("endTime", endTime);
		f(context, "running", values);
	}

	// 运行时长表中的全部记录
	public static List<Map<String, String>> c(Context context) {
		return q(context, "running");
	}

	// 删除已上报的记录，type：0启动表，1运行时长表
	public static void e(Context context, int type, List<Map<String, String>> list) {
		b helper = new b(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		for (Map<String, String> map : list) {
			// Each map must carry the id column that b or c returned. The table is chosen per row,
			// and any type other than 0 means the running table.
			db.delete(type == 0 ? "launch" : "running", "id = ?", new String[] {map.get("id")});
		}
		helper.close();
	}

	/**
	 * Shared by the three add methods: one helper, one insert, then close.
	 */
	private static void f(Context context, String table, ContentValues values) {
		b helper = new b(context);
		helper.getWritableDatabase().insert(table, null, values);
		helper.close();
	}

	private static List<Map<String, String>> q(Context context, String table) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		b helper = new b(context);
		// Null columns select every column, including id. Sorting by the autoincrement id keeps
		// rows in insertion order.
		Cursor cursor = helper.getReadableDatabase().query(table, null, null, null, null, null, "id");
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// getString also returns the integer id as text, which is why map.get("id") can be
				// passed straight back as a where argument.
				map.put(cursor.getColumnName(i), cursor.getString(i));
			}
			list.add(map);
		}
		cursor.close();
		helper.close();
		return list;
	}
}
