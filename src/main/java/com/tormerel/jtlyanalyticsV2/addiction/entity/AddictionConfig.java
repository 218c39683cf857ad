/*
 * Holds the anti-addiction settings as plain public fields with no logic, and the comments give
 * the units.
 */
package com.tormerel.jtlyanalyticsV2.addiction.entity;

/**
 * 防沉迷配置,由接入方按服务器下发的值填写
 */
public class AddictionConfig {
    // 上报间隔时间,单位:秒,0为不上报
    public int gameTimeReportInterval;
    // 防沉迷开关,0为关闭
    public int gameTimeLimitSwitch;
    // 游客限制时间重置 0:15天重置,1:每天重置
    public int resetTouristGameTime;
    // 未实名(游客)玩家最大游戏时长,单位:秒
    public long touristLimitGameTime;
    // 未实名(游客)提前通知退出时间,单位:秒
    public long touristAlertGameTime;
    // 未成年人每天最大游戏时长,单位:秒
    public long juvenileLimitGameTime;
    // 未成年人禁止游戏的时间点,时间戳
    public long juvenileLimitDatetime;

    /**
     * Going by their names, the four texts pair with the limits above: the guest time limit, the
     * warning before it, the minors' daily limit and the forbidden time.
     */
    public String textWhenKickTouristForGameTime;
    public String textBeforeKickTouristForGameTime;
    public String textWhenKickJuvenileForGameTime;
    public String textWhenKickJuvenileForDateTime;
}
