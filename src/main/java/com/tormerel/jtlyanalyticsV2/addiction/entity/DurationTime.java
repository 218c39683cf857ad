/*
 * Holds one reply to an online-time report: the day's duration, the total duration and the
 * server's current time. The constructor sets them once and the getters only read them.
 */
package com.tormerel.jtlyanalyticsV2.addiction.entity;

/**
 * 在线时长上报的服务器应答:当天时长、累计时长(秒)和服务器当前时间
 */
public class DurationTime {

    private long curDayDuration;
    private long totalDuration;
    private long currentTime;

    /**
     * The arguments go in the order day, total, server time, so swapping the two durations would
     * still compile.
     */
    public DurationTime(long curDayDuration, long totalDuration, long currentTime) {
        this.curDayDuration = curDayDuration;
        this.totalDuration = totalDuration;
        this.currentTime = currentTime;
    }

    public long getCurDayDuration() {
        return curDayDuration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
