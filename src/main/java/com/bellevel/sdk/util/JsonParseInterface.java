package com.bellevel.sdk.util;

import org.json.JSONObject;

/**
 * A request or reply body of the H5 platform, converted to and from JSON.
 */
public interface JsonParseInterface {
    String getShortName();

    JSONObject buildJson();

    void parseJson(JSONObject jsonObject);
}
