/*
 * Holds the account fields the server sends for the signed-in user, turns uid, uuid, nickname and
 * avatar into the public UserInfo, and gives a log form that leaves out token, uuid, avatar and
 * phone.
 */
package com.meta.android.mpg.mix.model;

import com.meta.android.mpg.account.model.UserInfo;

/**
 * The signed-in account as the account server sends it.
 */
public class AccountInfo {
    public String uid;
    public String uuid;
    public String nickname;
    public String avatar;
    public String token;
    public String phone;
    public String account;
    public boolean phoneBound;

    public UserInfo getUserInfo() {
        return new UserInfo(uid, uuid, nickname, avatar);
    }

    @Override
    public String toString() {
        return "AccountInfo{uid=" + uid + ", nickname=" + nickname + ", account=" + account + ", phoneBound=" + phoneBound + "}";
    }
}
