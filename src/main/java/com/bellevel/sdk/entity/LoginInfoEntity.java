/*
 * Collects login details through setters and turns them into the JSON object sent after a login;
 * every field starts null (loginTime 0) until its setter runs, so callers fill it before calling
 * buildJson, and parseJson reads nothing.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息
 */
public class LoginInfoEntity implements JsonParseInterface {

    /**
     * 第三方Userid
     */
    private String channelID;
    /**
     * gameUID
     */
    private String gameUID;
    /**
     *  平台渠道号
     */
    private String platformId;
    /**
     * 登陆时间
     */
    private int loginTime;
    /**
     * 签名
     */
    private String sign;
    /**
     * 游戏H5userid
     */
    private String skdUserID;
    /**
     *  第三方名称
     */
    private String sdkUserName;
    /**
     *h5sdk userid (注册返回账号)
     */
    private  String username;
    /**
     *h5sdk userid (注册返回id)
     */
    private String userID;

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setGameUID(String gameUID) {
        this.gameUID = gameUID;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSkdUserID(String skdUserID) {
        this.skdUserID = skdUserID;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String getShortName() {
        return null;
    }

    /**
     * userID is written under the key "androidSdkUserId", while skdUserID keeps its own spelling
     * as its key; the other fields use their names.
     */
    @Override
    public JSONObject buildJson() {

        JSONObject jsonObject = new JSONObject();
        // Fields still null when put is called are left out, since org.json's put removes the key
        // for a null value.
        try {
            jsonObject.put("androidSdkUserId", userID);
            jsonObject.put("username", username);
            jsonObject.put("skdUserID", skdUserID);
            jsonObject.put("sdkUserName",sdkUserName);
            jsonObject.put("channelID", channelID);
            jsonObject.put("platformId", platformId);
            jsonObject.put("gameUID", gameUID);
            jsonObject.put("loginTime", loginTime);
            jsonObject.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {

    }
}
