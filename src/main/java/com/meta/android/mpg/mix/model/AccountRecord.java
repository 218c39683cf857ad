/*
 * Holds one stored history entry; its log form shows uid, nickname, login count and the
 * common-used flag, and never the token or avatar.
 */
package com.meta.android.mpg.mix.model;

/**
 * One account in the login history.
 */
public class AccountRecord {
    public String uid;
    public String token;
    public String avatar;
    public String nickname;
    public int loginCount;
    public boolean commonUsed;

    @Override
    public String toString() {
        return "AccountRecord{uid=" + uid + ", nickname=" + nickname + ", loginCount=" + loginCount + ", commonUsed=" + commonUsed + "}";
    }
}
