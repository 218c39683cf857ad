/*
 * Declares the update plugin's operations: querying for updates, marking privacy as checked, and
 * handing it a Context to reload or to flag resource extraction.
 */
package com.ly.sdk;

import android.content.Context;

/**
 * Update plugin (type 11).
 */
public interface ILb {
    void queryUpdate();

    void setPrivacyChecked();

    void lbTwiceLoad(Context context);

    void lbSetResExtracting(Context context, boolean isResExtracting);
}
