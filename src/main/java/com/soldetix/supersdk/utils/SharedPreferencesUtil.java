/*
 * Static wrappers over Android SharedPreferences. Each call opens the named file and reads or
 * writes one key. Writes use commit, which writes to storage synchronously on the calling thread,
 * and its success result is not passed back.
 */
package com.soldetix.supersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    //获取Sharedpreferences对象
    public static SharedPreferences getSharedPreferences(Context context, String xml_name){
        // MODE_PRIVATE limits the file to the calling app, or to apps that share its user id.
        return context.getSharedPreferences(xml_name,Context.MODE_PRIVATE);
    }

    /**
     * 保存字符串到xml
     */
    public static void saveValueToXML(Context context, String xml_name, String key, String value){
       SharedPreferences spf = getSharedPreferences(context, xml_name);
       SharedPreferences.Editor edit = spf.edit();
       edit.putString(key,value);
       edit.commit();
    }

    /**
     * 保存布尔值到xml
     */
    public static void saveValueToXML(Context context, String xml_name, String key, boolean value){
        SharedPreferences spf = getSharedPreferences(context, xml_name);
        SharedPreferences.Editor edit = spf.edit();
        edit.putBoolean(key,value);
        edit.commit();
    }

    /**
     * 保存整数到xml
     */
    public static void saveIntValueToXML(Context context, String xml_name, String key, int value){
        SharedPreferences spf = getSharedPreferences(context, xml_name);
        SharedPreferences.Editor edit = spf.edit();
        edit.putInt(key,value);
        edit.commit();
    }

    /**
     *从xml中取出整数
     */
    public static int getIntValueFromXML(Context context, String xml_name, String key){
        SharedPreferences spf = getSharedPreferences(context, xml_name);
        // Integer.MIN_VALUE marks a missing key. A key stored as a different type makes getInt
        // throw ClassCastException.
        return spf.getInt(key,Integer.MIN_VALUE);
    }

    /**
     *从xml中取出字符串
     */
    public static String getStringValueFromXML(Context context, String xml_name, String key){
        SharedPreferences spf = getSharedPreferences(context, xml_name);
        // A missing key reads as "", which looks the same as a stored empty string.
        return spf.getString(key,"");
    }

    /**
     * 从xml中取出布尔值
     */
    public static boolean getBooleanValueFromXML(Context context, String xml_name, String key){
        SharedPreferences spf = getSharedPreferences(context, xml_name);
        // A missing key reads as false, which looks the same as a stored false.
        return spf.getBoolean(key,false);
    }
}
