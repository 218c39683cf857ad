/*
 * Gathers the device, network and login details sent when a game is opened and turns them into one
 * flat JSON object. The constructor sets ten fields; tz, manufacturer, ryos, ryosversion,
 * devicetype, network, resolution and op start as empty strings and get real values only through
 * their setters, so those setters must run before buildJson. parseJson reads nothing, so the class
 * only carries outgoing data.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class OpenGameInfo implements JsonParseInterface {

    private String packageName = "";//包名
    private String token = "";//登录成功取得的 token
    private String version = "";//版本号
    private String deviceid = "";//设备号,IOS (IDFA)，Android（IMEI），必传项
    private String IdfaImei = "";//备用设备号，IOS （IMEI）Android（IDFA），可不传
    private String os = "";//操作系统标识,例如：Android 或者 IOS
    private String sign = "";//签名
    private String ip = "";//ip
    private String flag = "";//分辨IOS越狱包二选一传参
    private String IdfvAndroidid = "";//Android ID
    private String tz = "";//Time Zone
    private String manufacturer ="";//设备型号 OPPO;
    private String ryos = "";//系统标识，填写Android或iOS'；
    private String ryosversion = "";//8.1;
    /**
     * Kept as a string, so buildJson sends it as text such as "0" rather than as a JSON number.
     */
    private String devicetype = "";//0			int,手机标识0 ,PC标识1;
    private String network = "";//network为2、3、4、WIFI、AIR，3G_2、3G_1、3G_3分别对应联通2、3、4g，电信3；
    private String resolution = "";//手机分辨率，1920*1080;
    private String op = "";//' 运营商标识(ctcc电信，cucc联通，cmcc移动);


    /**
     * The argument order differs from buildJson's key order: ip, flag and IdfvAndroidid follow
     * sign here.
     */
    public OpenGameInfo(String packageName ,String token, String version, String deviceid, String IdfaImei, String os, String sign, String ip, String flag,String IdfvAndroidid) {
        this.packageName = packageName;
        this.token = token;
        this.version = version;
        this.deviceid = deviceid;
        this.IdfaImei = IdfaImei;
        this.os = os;
        this.sign = sign;
        this.ip = ip;
        this.flag = flag;
        this.IdfvAndroidid = IdfvAndroidid;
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
            json.put("deviceid", deviceid);
            json.put("IdfaImei", IdfaImei);
            json.put("IdfvAndroidid", IdfvAndroidid);
            json.put("os", os);
            json.put("version", version);
            json.put("token", token);
            json.put("ip", ip);
            json.put("tz", tz);
            json.put("manufacturer",manufacturer);
            json.put("ryos",ryos);
            json.put("ryosversion",ryosversion);
            json.put("devicetype",devicetype);
            json.put("network",network);
            json.put("resolution",resolution);
            json.put("op",op);
            json.put("flag", flag);
            json.put("sign", sign);
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {

    }


    /**
     * The setters let a caller change any field after construction; the last value set before
     * buildJson is the one sent.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setIdfaImei(String idfaImei) {
        IdfaImei = idfaImei;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIdfvAndroidid(String idfvAndroidid) {
        IdfvAndroidid = idfvAndroidid;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setRyos(String ryos) {
        this.ryos = ryos;
    }

    public void setRyosversion(String ryosversion) {
        this.ryosversion = ryosversion;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setOp(String op) {
        this.op = op;
    }
}
