/*
 * Asks the MSA device-identifier SDK for the OAID, VAID and AAID and saves whatever it reports.
 * getDeviceIds starts the SDK with this object as the listener and only logs the code it returns.
 * The ids arrive later through OnSupport, which logs them and hands them to the MSADeviceIdUtil
 * singleton for storage.
 */
package com.soldetix.supersdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class CmgeMiitHelper implements IIdentifierListener{

    private Context context = null;
    /**
     * 获取设备标识 DEVICE ID，结果在回调中返回
     */
    public void getDeviceIds(Context cxt) {
        int nres = CallFromReflect(cxt);
        Log.e("idstext", "getDeviceIds： " + nres);
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }


    /**
     * 通过MdidSdkHelper获取deviceid
     */
    private int CallFromReflect(Context cxt) {
        try {
            // Any exception while starting the SDK becomes 0. A logged 0 can therefore come from a
            // thrown exception or from the SDK's own return code.
            return MdidSdkHelper.InitSdk(cxt, true, this);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 直接调用sdk获取deviceid
     */
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }


    /**
     * 获取OAID、AAID、VAID的回调方法,获取后保存到本地持久存储
     * @param isSupport
     * @param supplier
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Without a supplier, nothing is logged or saved. isSupport does not decide whether ids
        // are saved; empty ids are filtered out later by saveMSADeviceId.
        if (supplier == null) {
            return;
        }
        String oaId = supplier.getOAID();
        String vaId = supplier.getVAID();
        String aaId = supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaId).append("\n");
        builder.append("VAID: ").append(vaId).append("\n");
        builder.append("AAID: ").append(aaId).append("\n");
        String idstext = builder.toString();
        Log.e("idstext", "idstext： " + idstext);
        MSADeviceIdUtil.getInstance().saveMSADeviceId(oaId,vaId,aaId); //保存到本地文件中
    }
}
