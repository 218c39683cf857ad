package com.ly.sdk.point.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The behaviour points' own cache of uploads that did not get through, in a database apart from
 * the analytics' one, so that each flush sends only its own rows.
 */
public class PointDBHelper extends SQLiteOpenHelper {
	private static volatile PointDBHelper instance = null;
	private static final String DATA_TABLE = "point";
	private SQLiteDatabase db;

	public static PointDBHelper getDatabaseInstance(Context c) {
		if (instance == null) {
			synchronized (PointDBHelper.class) {
				if (instance == null) {
					instance = new PointDBHelper(c.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private PointDBHelper(Context context) {
		super(context, "ly_point_db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + DATA_TABLE + " (id integer primary key autoincrement,data text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insertData(String data) {
		if (TextUtils.isEmpty(data)) {
			return -1;
		}
		ContentValues value = new ContentValues();
		value.put("data", data);
		return db.insert(DATA_TABLE, null, value);
	}

	public boolean deleteDataById(String dataId) {
		return db.delete(DATA_TABLE, "id=?", new String[] { dataId }) > 0;
	}

	public void deleteData(List<String> ids) {
		for (String id : ids) {
			deleteDataById(id);
		}
	}

	/**
	 * Joins the dataList items of up to count cached uploads, newest first, into the newest one.
	 * Returns the rows' ids with the joined upload, or null when nothing is cached.
	 */
	public Map.Entry<ArrayList<String>, String> createPointByCount(int count) {
		ArrayList<String> ids = new ArrayList<String>();
		JSONObject sumPoint = null;
		Cursor cs = db.query(DATA_TABLE, null, null, null, null, null, "id desc", String.valueOf(count));
		try {
			while (cs.moveToNext()) {
				JSONObject point = new JSONObject(cs.getString(cs.getColumnIndex("data")));
				ids.add(cs.getString(cs.getColumnIndex("id")));
				if (sumPoint == null) {
					sumPoint = point;
				} else {
					JSONArray items = point.optJSONArray("dataList");
					for (int i = 0; items != null && i < items.length(); i++) {
						sumPoint.getJSONArray("dataList").put(items.get(i));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cs.close();
		}
		return sumPoint == null ? null : new AbstractMap.SimpleEntry<ArrayList<String>, String>(ids, sumPoint.toString());
	}
}
