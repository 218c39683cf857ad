package com.meta.android.mpg.mix.model;

/**
 * The server's answer to a login or bind: the account and its phone.
 */
public class AccountDetail {
    public String phone;
    public AccountInfo accountInfo;
}
