/*
 * Holds the request fields a game sends to ask the platform for game details and turns them into a
 * flat JSON object; it builds outgoing JSON only and reads nothing back.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class GameParams  implements JsonParseInterface{

    
    /**
    * 游戏调用平台详情接口 请求参数
    * @param os Android或者IOS
    * **/
    public GameParams(String packageName ,String token, String os, String version, String sign){
        this.packageName = packageName;
        this.token = token;
        this.os = os;
        this.version = version;
        this.sign = sign;
    }
 
    private String  packageName = "";
    private String token = "";
    private String  os = "";
    private String version = "";
    private String sign = "";

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("package",packageName);
            json.put("os",os);
            json.put("version",version);
            json.put("token",token);
            json.put("sign",sign);
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    @Override
    public void parseJson(org.json.JSONObject jsonObject) {
        
    }


}
