/*
 * A plain mutable holder for one mp pre-order's game, account, role, server, item and money data.
 * Each field has its own getter and setter, and none of them check values. Unset ints stay 0 and
 * unset strings stay null, so a consumer must tolerate both.
 */
package com.ly.sdk;

/**
 * Order data for the mp pre-order (MPPay.mpPay). The money is in fen.
 */
public class MPPayParams {
    private String cpExtendParam;
    private String gameUid;
    /**
     * Money is in fen, as the class comment says: 6 yuan is 600. An int holds totals well beyond
     * any single order.
     */
    private int money;
    private String propId;
    private String propName;
    private String roleId;
    private String roleName;
    private String sdkAccountId;
    private String feepointId;
    private String serverId;
    private String serverName;
    /**
     * coinNum and money are separate, and neither is derived from the other in this class.
     */
    private int coinNum;
    private String productDesc;
    /**
     * roleLevel defaults to 0 when the game never sets it.
     */
    private int roleLevel;
    private String vip;
    /**
     * payNotifyUrl is carried as given, with no check of its form.
     */
    private String payNotifyUrl;

    public String getCpExtendParam() {
        return cpExtendParam;
    }

    public void setCpExtendParam(String cpExtendParam) {
        this.cpExtendParam = cpExtendParam;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSdkAccountId() {
        return sdkAccountId;
    }

    public void setSdkAccountId(String sdkAccountId) {
        this.sdkAccountId = sdkAccountId;
    }

    public String getFeepointId() {
        return feepointId;
    }

    public void setFeepointId(String feepointId) {
        this.feepointId = feepointId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    @Override
    public String toString() {
        // Only gameUid, money, propId, propName, roleId, serverId and feepointId are printed. The
        // role and server names, sdkAccountId, cpExtendParam and payNotifyUrl are left out of
        // logs.
        return "MPPayParams{gameUid=" + gameUid + ", money=" + money + ", propId=" + propId + ", propName=" + propName + ", roleId=" + roleId + ", serverId=" + serverId + ", feepointId=" + feepointId + "}";
    }
}
