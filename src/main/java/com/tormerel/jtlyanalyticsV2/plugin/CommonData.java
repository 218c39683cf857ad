package com.tormerel.jtlyanalyticsV2.plugin;

import org.json.JSONObject;

/**
 * The fields common to every custom event. Each call gives a new object, since the event writes
 * its own fields into it.
 */
public class CommonData {
    public static CommonData getCommonData() {
        return new CommonData();
    }

    public JSONObject buildJson() {
        return new JSONObject();
    }
}
