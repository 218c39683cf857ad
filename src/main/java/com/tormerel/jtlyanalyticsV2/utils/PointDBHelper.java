/*
 * Buffers tracking events as JSON text in a local SQLite table and merges them into one upload
 * payload. insertData appends rows. createPointByCount reads them back and returns the row ids
 * together with a merged JSON string, and those ids are meant to go to deleteData once the upload
 * is done. A single process-wide instance owns one writable database handle, opened in the
 * constructor.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointDBHelper extends SQLiteOpenHelper {
    private static volatile PointDBHelper instance = null;
    private static String TAG = "PointDBHelper";
    private static Integer DB_VERSION = 1;
    private static String DATA_DB = "edf_point_db";
    private static String DATA_TABLE = "point"; // 行为数据表
    private static long LIMIT_COUNT = 100L;
    private SQLiteDatabase db = null;

    /**
     * Double-checked locking on the volatile field, so only one helper and one open database exist
     * per process.
     */
    public static PointDBHelper getDatabaseInstance(Context c) {
        if (instance == null) {
            synchronized (PointDBHelper.class) {
                if (instance == null) {
                    instance = new PointDBHelper(c);
                }
            }
        }
        return instance;
    }

    private PointDBHelper(Context context) {

        super(context, DATA_DB, null, DB_VERSION);
        // Opening the database here runs onCreate on first use, so the table exists before any
        // query.
        db = this.getWritableDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table " + DATA_TABLE+
                " (id integer primary key autoincrement,data text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * 插入需要存入的点标
     * @param data
     * @return
     */
    public long insertData(String data) {
        long id = -1;
        if (TextUtils.isEmpty(data)){
            return id;
        }

        // Once the table holds more than 100 rows, every stored event is dropped before the new
        // one goes in; at 101 rows the next insert empties the table and leaves a single row.
        if (getAllCaseNum() > LIMIT_COUNT) {
            deleteAll();
        }

        try {
            ContentValues value = new ContentValues();
            value.put("data", data);
            id = db.insert(DATA_TABLE, null, value);
            // SQLiteDatabase.insert returns -1 on failure, so only rows that were stored are
            // logged.
            if (id > 0){
                Log.d(TAG, "PointDBHelper.insertData() - " + data.toString());
            }

        } catch ( Exception e ) {
            e.printStackTrace();
            return -1;
        }
        return id;

    }

    /**
     * 根据id删除数据
     * @param dataId id
     * @return 是否删除成功
     */
    public boolean deleteDataById(String dataId) {
        // Returns false when no row has that id.
        int count = db.delete(DATA_TABLE, "id=?", new String[]{
                dataId
        });
        return (count > 0);
    }

    /**
     * 根据id删除数据
     * @param ids id集合
     */
    public void deleteData(List<String> ids) {
        for (String id : ids) {
            deleteDataById(id);
        }
    }

    /**
     * 获取所有未上传的点标
     * @return
     */
    public SparseArray getAllData() {
        // SparseArray keeps its keys in ascending order, so although the query sorts by id
        // descending, the result runs from the oldest id up.
        SparseArray datasparseArray = new SparseArray();
        Cursor cs = null;
        try {
            cs = db.query(DATA_TABLE, null, null,
                    null, null, null, "id desc");
            if (cs.moveToFirst()) {
                while (!cs.isAfterLast()) {
                    datasparseArray.append(cs.getInt(cs.getColumnIndex("id")),
                            cs.getString(cs.getColumnIndex("data")));
                    cs.moveToNext();
                }
            }
        } catch (Exception ex) {
            // On a query error, the rows read so far are returned.
            Logger.e( "cursor  error");
            ex.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return datasparseArray;
    }

    /**
     * 获取数需要上传的行为数据的数目
     * @return
     */
    public long getAllCaseNum() {
        long count = 0;
        Cursor cursor = null;
        String sql = "select count(*) from " + DATA_TABLE;
        try {
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // Returns 0 if the count query fails.
            count = cursor.getLong(0);
        } catch (Exception ex) {
            Logger.e( "cursor  error");
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * 删除所有的数据
     */
    public void deleteAll() {
        db.execSQL("delete from " + DATA_TABLE + "");
    }

    /**
     *
     * @param count 截取指定的点标数进行上传
     * @return
     */
    public Map.Entry<ArrayList<String>, String> createPointByCount(int count) {
        // The oldest row becomes the base object, and its dataList receives the first dataList
        // element of each following row, up to count rows in all. Example: rows 5, 6, 7 and 8 with
        // count 3 give ids 5, 6 and 7, and row 5's JSON with the first entries of rows 6 and 7
        // appended.
        SparseArray<String> array = getAllData();
        ArrayList<String> ids = new ArrayList<>();
        String data;
        JSONObject sumPoint = new JSONObject();

        // An empty table gives null, not an empty entry.
        if (array.size() == 0) {
            return null;
        }

        try {
            sumPoint = new JSONObject(array.get(array.keyAt(0)));
            ids.add(array.keyAt(0) + "");

            for (int i = 1; i < array.size() && i < count; i++) {
                int id = array.keyAt(i);
                ids.add(id + "");

                data = array.get(id);

                JSONObject point = new JSONObject(data);
                addDataObject(sumPoint, getData(point));
            }
        } catch ( JSONException e ) {
            // A parse error stops the merge, and the ids and payload built so far are still
            // returned; if the first row fails, the payload is an empty JSON object with no ids.
            e.printStackTrace();
        }
        return new AbstractMap.SimpleEntry<>(ids, sumPoint.toString());
    }

    /**
     * 将本地存储的点标数据合并成数组上传
     * @param all
     * @param data
     * @return
     * @throws JSONException
     */
    private String addDataObject(JSONObject all, String data) throws JSONException {
        // Throws if the base object has no dataList array, which ends the merge.
        JSONArray array = all.getJSONArray("dataList");
        array.put(new JSONObject(data));
        return all.toString();
    }

    /**
     * 获取点标中的数据数组
     * @param all
     * @return
     * @throws JSONException
     */
    private String getData(JSONObject all) throws JSONException {
        if (all == null){
            return "";
        }
        JSONArray array = all.optJSONArray("dataList");
        if (array != null && array.length() > 0) {
            return array.getString(0);
        }
        // An empty string here makes the caller's new JSONObject throw, which ends the merge at
        // that row.
        return "";
    }
}
