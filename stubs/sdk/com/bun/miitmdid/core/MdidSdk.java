// Stand-in for the MSA OAID SDK, a device id service (outside SDK, not on Maven Central).
// The device's ids are random UUIDs made once and kept in the stand-in's own preferences:
// the OAID per device, the VAID per app vendor (package prefix), the AAID per app.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdk {
    public static final int OK = 0;
    public static final int NO_CONTEXT = 1;

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (context == null) {
            context = JLibrary.context;
        }
        if (context == null) {
            if (listener != null) {
                listener.OnSupport(false, null);
            }
            return NO_CONTEXT;
        }
        SharedPreferences sp = context.getSharedPreferences("msa_device_service", Context.MODE_PRIVATE);
        String pkg = context.getPackageName();
        int dot = pkg.lastIndexOf('.');
        final String oaid = id(sp, "oaid");
        final String vaid = id(sp, "vaid:" + (dot > 0 ? pkg.substring(0, dot) : pkg));
        final String aaid = id(sp, "aaid:" + pkg);
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                public String getOAID() { return oaid; }
                public String getVAID() { return vaid; }
                public String getAAID() { return aaid; }
            });
        }
        return OK;
    }

    private static String id(SharedPreferences sp, String key) {
        String v = sp.getString(key, null);
        if (v == null) {
            v = UUID.randomUUID().toString();
            sp.edit().putString(key, v).commit();
        }
        return v;
    }
}
