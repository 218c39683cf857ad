/*
 * Carries the device and game-page details the SDK reports to the platform and turns them into a
 * flat JSON object; fields are fixed at construction and parseJson reads nothing back.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class GameUrlInfo implements JsonParseInterface {

    private String packageName = "";//包名
    private String IdfaImei = "";//设备号
    private String os = "";//操作系统
    private String gameURL = "";//游戏H5_URL
    private String sign = "";//签名
    private String IdfvAndroidid = "";//Android ID
    private String ip ="";//ip
    private String tz = "";//Time Zone
    /**
     * Not a constructor parameter, so every request built by this class reports version "2".
     */
    private String version = "2";

    /**
     * @param packageName 包名
     * @param IdfaImei    //设备号
     * @param os          //操作系统   "Android"、"IOS"
     * @param gameURL     //游戏H5_URL
     * @param sign        //签名
     * @param IdfvAndroidid
     */
    public GameUrlInfo(String packageName, String IdfaImei, String IdfvAndroidid , String os, String gameURL, String ip, String tz, String sign) {
        this.packageName = packageName;
        this.IdfaImei = IdfaImei;
        this.os = os;
        this.gameURL = gameURL;
        this.sign = sign;
        this.IdfvAndroidid = IdfvAndroidid;
        this.ip = ip;
        this.tz = tz;
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("package", packageName);
            json.put("IdfaImei", IdfaImei);
            json.put("IdfvAndroidid", IdfvAndroidid);
            json.put("os", os);
            json.put("gameURL", gameURL);
            json.put("ip", ip);
            json.put("tz", tz);
            json.put("sign", sign);
            json.put("version", version);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
    }
}
