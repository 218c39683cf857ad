/*
 * Reads the platform's reply to an open-game request, keeping only errorCode and errorMessage; it
 * builds no JSON.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class OpenGameInfoResult implements JsonParseInterface {


    private int errorCode;
    private String errorMessage;

    @Override

    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        // With a null reply both stay at 0 and null; otherwise a missing errorCode becomes 0 and a
        // missing errorMessage an empty string.
        if (jsonObject != null) {
            errorCode = jsonObject.optInt("errorCode");
            errorMessage = jsonObject.optString("errorMessage");
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
