/*
 * Holds a recharge order received as JSON and exposes it through getters; parseJson is the only
 * way fields are filled, and buildJson returns null, so the class only reads incoming data.
 * Several JSON keys differ from the field names, and a few fields have no matching key at all.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

/**
 * 充值订单信息
 */
public class PayOrderInfoEntity implements JsonParseInterface {

    private String gameUID;
    private int money;
    private int coinNumber;
    private String H5SDKUserId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;

    public String getGameUID() {
        return gameUID;
    }

    public int getMoney() {
        return money;
    }

    public int getCoinNum() {
        return coinNumber;
    }

    public String getH5SDKUserId() {
        return H5SDKUserId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getNumber() {
        return number;
    }

    public String getSubject() {
        return subject;
    }

    public String getSign() {
        return sign;
    }

    private int roleLevel;
    private int vipLevel;
    private String orderNo;
    private String productId;
    private String productName;
    private String productDesc;
    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public String getPlatformID() {
        return platformID;
    }

    /**
     * number and version start at 1 and "1" and are never changed by parseJson, so their getters
     * always return these defaults; subject and platformID are likewise not parsed and stay null.
     */
    private int number = 1;
    private String subject;
    private String sign;
    private String platformID;//用户ID
    private String version = "1";


    public String getVersion() {
        return version;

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
        // A null object leaves every field at its default; a missing string key gives an empty
        // string and a missing number key gives 0, so money 0 can mean absent as well as zero.
        if (jsonObject != null) {
            gameUID = jsonObject.optString("gameUID");
            money = jsonObject.optInt("money");
            coinNumber = jsonObject.optInt("coinNumber");
            H5SDKUserId = jsonObject.optString("AndroidSdkUserID");
            serverId = jsonObject.optString("serverID");
            serverName = jsonObject.optString("serverName");
            roleId = jsonObject.optString("roleId");
            roleName = jsonObject.optString("roleName");
            roleLevel = jsonObject.optInt("roleLevel");
            vipLevel = jsonObject.optInt("vipLevel");
            orderNo = jsonObject.optString("orderNo");
            productId = jsonObject.optString("productID");
            productName = jsonObject.optString("productName");
            productDesc = jsonObject.optString("productDesc");
            itemId = jsonObject.optString("itemID");
            sign = jsonObject.optString("sign");
        }
    }
}
