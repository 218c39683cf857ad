/*
 * Declares the OAID plugin, which is set up with a Context and reports its parameters as one
 * string.
 */
package com.ly.sdk;

import android.content.Context;

/**
 * OAID plugin (type 9).
 */
public interface IOAID {
    void oaidInit(Context context);

    String getOaidParams();
}
