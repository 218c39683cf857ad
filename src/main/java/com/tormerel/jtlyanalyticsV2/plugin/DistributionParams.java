/*
 * Builds a custom-event payload by merging the action name and the event parameters into a
 * supplied common-data object, optionally adding base device fields.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionParams implements JsonParseInterface{

    private HashMap<String, Object> params;

    private JSONObject commonData;

    private String action;

    private BaseData baseData;

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setCommonData(JSONObject commonData) {
        this.commonData = commonData;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBaseData(BaseData baseData) {
        this.baseData = baseData;
    }

    @Override
    public JSONObject buildJson() {
        // Writes into commonData itself, so setCommonData and setParams must be called first, and
        // each later call writes into the same object again.
        if (!TextUtils.isEmpty(action)) {
            try {
                commonData.put("action",action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Parameters are put after the action and turned into strings, so a parameter named action
        // replaces the event name; for example, {action=7} sends "7".
        for (HashMap.Entry<String, Object> stringObjectEntry : params.entrySet()) {
            try {
                commonData.put(stringObjectEntry.getKey(),String.valueOf(stringObjectEntry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When base data is set, its subset overwrites same-named keys, and the result can be null
        // after a JSON error.
        if(baseData != null){
            return baseData.buildJsonForThinkData(commonData);
        }else{
            return commonData;
        }
    }

    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public String getShortName() {
        return "DistributionParams";
    }

    @Override
    public String getDataType() {
        return null;
    }
}
