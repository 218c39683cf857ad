package com.meta.android.mpg.account.model;

/**
 * The logged-in user as handed to login callbacks and to H5 pages (MetaX getUserInfo).
 */
public class UserInfo {
    public String uid;
    public String uuid;
    public String nickname;
    public String avatar;

    public UserInfo() {
    }

    public UserInfo(String uid, String uuid, String nickname, String avatar) {
        this.uid = uid;
        this.uuid = uuid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
