/*
 * Keeps the login history as one JSON list under a single preferences key. Each method reads the
 * whole list through Gson, changes it and writes all of it back. The public methods are
 * synchronized on the one instance, so two read-change-write steps can't interleave. Call
 * getInstance with a context before any other method, because every read and write goes through
 * the stored context.
 */
package com.meta.android.mpg.mix.db;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meta.android.mpg.mix.model.AccountRecord;
import com.meta.android.mpg.mix.util.GsonUtil;
import com.meta.android.mpg.mix.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The login history: one record per account, the most recently saved first. The record with the
 * most logins among several is marked as the commonly used one. Also keeps the last login phone,
 * the one AccountStore.getPhone reads.
 */
public class AccountDao {
    private static final String KEY_RECORDS = "meta_account_history";
    private static final String KEY_PHONE = "meta_user_phone";
    private static AccountDao instance;
    private Context context;

    /**
     * The store reads and writes through the context of its latest caller.
     */
    public static synchronized AccountDao getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDao();
        }
        // Overwritten on every call, so the latest caller's application context is the one used. A
        // null context throws here.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized void savePhone(String phone) {
        SpUtil.putString(context, KEY_PHONE, phone);
    }

    public synchronized AccountRecord findRecord(String uid) {
        for (AccountRecord record : read()) {
            if (record.uid != null && record.uid.equals(uid)) {
                return record;
            }
        }
        return null;
    }

    public synchronized void saveRecord(AccountRecord record) {
        List<AccountRecord> records = read();
        // Removing any older record with the same uid first keeps one record per account; the
        // saved record then takes index 0, the newest place.
        removeUid(records, record.uid);
        records.add(0, record);
        write(records);
    }

    public synchronized void remove(String uid) {
        List<AccountRecord> records = read();
        removeUid(records, uid);
        write(records);
    }

    public synchronized List<AccountRecord> getAccounts() {
        List<AccountRecord> records = read();
        AccountRecord most = null;
        for (AccountRecord record : records) {
            // commonUsed is worked out again on every read rather than taken from storage. Only a
            // strictly higher count replaces the leader, so a tie goes to the earlier, more
            // recently saved record: counts 3, 7, 7 mark the second record.
            record.commonUsed = false;
            if (most == null || record.loginCount > most.loginCount) {
                most = record;
            }
        }
        // With a single record nothing is marked. With no records most stays null, and this check
        // keeps it from being used.
        if (records.size() > 1) {
            most.commonUsed = true;
        }
        return records;
    }

    private static void removeUid(List<AccountRecord> records, String uid) {
        // Walks backwards so that removing an entry doesn't shift the entries still to be checked.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).uid != null && records.get(i).uid.equals(uid)) {
                records.remove(i);
            }
        }
    }

    private List<AccountRecord> read() {
        String json = SpUtil.getString(context, KEY_RECORDS, null);
        List<AccountRecord> records = json == null ? null
                : GsonUtil.<List<AccountRecord>>fromJson(json, new TypeToken<List<AccountRecord>>() {}.getType());
        // A missing key or a null parse result gives a new empty list, so callers never get null.
        return records == null ? new ArrayList<AccountRecord>() : records;
    }

    private void write(List<AccountRecord> records) {
        SpUtil.putString(context, KEY_RECORDS, GsonUtil.toJson(records));
    }
}
