package com.ly.sdk.eventlog;

/**
 * Whether the data-centre event reporting has been started.
 */
public class LYSDKEventV2 {
    public static boolean init = false;
}
