/*
 * Stores MSA device ids in a private SharedPreferences file and returns them as JSON through
 * IOAID. oaidInit runs the library entry setup and then initMiit. initMiit records the context in
 * a static field and starts CmgeMiitHelper, whose callback later calls saveMSADeviceId. Saving and
 * reading both use that static context, so initMiit must run before either one.
 */
package com.soldetix.supersdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.ly.sdk.IOAID;

import org.json.JSONObject;

import java.util.HashMap;

public class MSADeviceIdUtil implements IOAID {

    public static final String OAID = "MSA_OAID";
    public static final String VAID = "MSA_VAID";
    public static final String AAID = "MSA_AAID";
    private static MSADeviceIdUtil instance = null;
    /**
     * This field is set only by initMiit and is shared by every instance.
     */
    private static Context context = null;
    private final String XML_FILE_NAME = "cmsadeviceids";

    private HashMap<String, String> map = null;

    public MSADeviceIdUtil(){

    }

    public static synchronized MSADeviceIdUtil getInstance(){
        if(instance == null){
            instance = new MSADeviceIdUtil();
        }
        return instance;
    }


    public static void initMiit(Context context){
        MSADeviceIdUtil.context = context;
        CmgeMiitHelper miitHelper = new CmgeMiitHelper();
        miitHelper.getDeviceIds(context.getApplicationContext());
    }

    /**
     * Exceptions are printed and swallowed, so oaidInit still goes on to initMiit.
     */
    public static void initEntry(Context base){
        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OAID plugin (type 9): loads the MSA library and asks it for the ids.
     */
    @Override
    public void oaidInit(Context context) {
        initEntry(context);
        initMiit(context);
    }

    /**
     * The stored ids as JSON under the MSA_* keys.
     */
    @Override
    public String getOaidParams() {
        // Ids that were never saved appear as empty strings. With only an OAID saved, MSA_VAID and
        // MSA_AAID are "".
        return new JSONObject(getMSADeviceId()).toString();
    }

    /*
      保存非空的MSA标志到文件
     */
    public synchronized void saveMSADeviceId(String oaid,String vaid,String aaid) {
        // Empty or null ids are skipped, so a later callback with an empty value keeps the id that
        // was saved earlier.
        if(!TextUtils.isEmpty(oaid)){
            SharedPreferencesUtil.saveValueToXML(context,XML_FILE_NAME, OAID,oaid);
        }
        if(!TextUtils.isEmpty(vaid)){
            SharedPreferencesUtil.saveValueToXML(context,XML_FILE_NAME, VAID,vaid);
        }
        if(!TextUtils.isEmpty(aaid)){
            SharedPreferencesUtil.saveValueToXML(context,XML_FILE_NAME, AAID,aaid);
        }
    }

    /*
      从文件中读取MSA标志
     */
    public synchronized HashMap<String,String> getMSADeviceId() {
        // A new map is built on every call and replaces the field. A caller holding a map from an
        // earlier call keeps that earlier map.
        map = new HashMap<>();
        String oaId = SharedPreferencesUtil.getStringValueFromXML(context,XML_FILE_NAME,OAID);
        String vaId = SharedPreferencesUtil.getStringValueFromXML(context,XML_FILE_NAME,VAID);
        String aaId = SharedPreferencesUtil.getStringValueFromXML(context,XML_FILE_NAME,AAID);
        map.put(OAID,oaId);
        map.put(VAID,vaId);
        map.put(AAID,aaId);
        return map;
    }

}
