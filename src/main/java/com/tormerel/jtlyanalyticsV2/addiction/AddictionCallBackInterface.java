package com.tormerel.jtlyanalyticsV2.addiction;

/**
 * 防沉迷结果回调
 */
public interface AddictionCallBackInterface {
    /**
     * @param code 1 游客时长用尽, 2 未成年当天时长用尽, 4 未成年禁止游戏时间段
     */
    void exit(int code);

    void continuegame();

    void toreal();
}
