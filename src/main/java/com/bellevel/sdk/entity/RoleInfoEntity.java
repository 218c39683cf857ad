/*
 * Holds role details reported by a game, such as level, VIP level, server and timestamps, filled
 * only by parseJson and read through getters. The raw event code from the JSON is translated into
 * another code by getEevenType.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class RoleInfoEntity implements JsonParseInterface {

    /**
     * Holds the raw "isNew" value, not the translated code; read it through getEevenType.
     */
    private int eventType;//注册、创建，升级
    private int coinNumber;
    private int roleLevel;
    private int viplevel;
    private String gameType;
    private int power;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private long createTime;//创建角色时间
    private long upLevelTime;//提升等级时间

    public int getCoinNumber() {
        return coinNumber;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getViplevel() {
        return viplevel;
    }

    /**
     * 将 isNew 的值映射为事件类型，未知值返回 -1
     * @return
     */
    public int getEevenType() {
        switch (eventType){
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 5:
                return 1;
        }

        return -1;
    }

    public int getPower() {
        return power;
    }

    public String getGameType() {
        return gameType;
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

    public long getCreateTime() {
        return createTime;
    }

    public long getUpLevelTime() {
        return upLevelTime;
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
        // A null object leaves every field at its default of 0 or null.
        if(jsonObject!=null){
            eventType = jsonObject.optInt("isNew");
            coinNumber = jsonObject.optInt("coinNumber");
            roleLevel = jsonObject.optInt("level");
            viplevel = jsonObject.optInt("viplevel");
            power = jsonObject.optInt("power");
            gameType = jsonObject.optString("gameType");
            serverId = jsonObject.optString("serverId");
            serverName = jsonObject.optString("serverName");
            roleId = jsonObject.optString("roleId");
            roleName = jsonObject.optString("roleName");
            createTime = jsonObject.optLong("createTime");
            upLevelTime = jsonObject.optLong("lastUpgradeTime");
        }
    }
}
