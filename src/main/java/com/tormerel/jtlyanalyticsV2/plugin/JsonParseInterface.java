package com.tormerel.jtlyanalyticsV2.plugin;

import org.json.JSONObject;

/**
 * A record of an upload: its JSON, the key it goes under and its type code.
 */
public interface JsonParseInterface {
    JSONObject buildJson();

    void parseJson(JSONObject jsonObject);

    String getShortName();

    String getDataType();
}
