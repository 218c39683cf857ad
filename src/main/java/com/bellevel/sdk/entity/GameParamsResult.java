/*
 * Reads the platform's reply to a game-details request: the top-level errorCode and errorMessage,
 * plus a data field that carries a nested JSON object as text, from which flag and the game URL
 * are taken.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class GameParamsResult implements JsonParseInterface {


    private int flag;
    private String gameUrl;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    private int errorCode;
    private String errorMessage;
    private String data;

    public String getGameUrl() {
        return gameUrl;
    }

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
        if (jsonObject != null) {
            data = jsonObject.optString("data");

            errorCode = jsonObject.optInt("errorCode");

            errorMessage = jsonObject.optString("errorMessage");

            // data arrives as text, so it is parsed a second time; e.g. data {"flag":1,"url":"u"}
            // gives flag 1 and gameUrl "u", while blank data or text that fails to parse leaves
            // both as they were, so getGameUrl stays null on a fresh object.
            if(this.data!=null && !this.data.trim().isEmpty()){
                try {
                    JSONObject childJson =  new JSONObject(this.data);
                    flag = childJson.optInt("flag");
                    gameUrl = childJson.optString("url");
                }catch (Exception e){

                }

            }
        }
    }
}
