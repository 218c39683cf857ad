package com.ly.sdk.verify;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;

/**
 * The real-name result the game gets; the model itself is AddictionRealNameInfo.
 */
public class LRealNameInfo extends AddictionRealNameInfo {
    public LRealNameInfo(boolean isRealname, int age) {
        super(isRealname, age);
    }
}
