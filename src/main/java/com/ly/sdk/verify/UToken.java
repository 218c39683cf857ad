/*
 * Value object for a logged-in user, built from four constructor fields. antiAddictType is the
 * only mutable field and keeps Java's default 0 until setAntiAddictType is called, so a freshly
 * built token falls into the 0 case.
 */
package com.ly.sdk.verify;

/**
 * The logged-in user. antiAddictType 0 means the SDK reports play time itself.
 */
public class UToken {
    private int userID;
    private String sdkUserID;
    private String username;
    private String token;
    private int antiAddictType;

    public UToken(int userID, String sdkUserID, String username, String token) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public int getAntiAddictType() {
        return antiAddictType;
    }

    public void setAntiAddictType(int antiAddictType) {
        this.antiAddictType = antiAddictType;
    }
}
