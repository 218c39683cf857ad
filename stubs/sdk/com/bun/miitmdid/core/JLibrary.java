// Stand-in for the MSA OAID SDK's library entry (outside SDK, not on Maven Central).
// The real entry loads the SDK's native part; this one only keeps the application context.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context base) {
        if (base == null) {
            throw new IllegalArgumentException("context is null");
        }
        Context app = base.getApplicationContext();
        context = app != null ? app : base;
    }
}
