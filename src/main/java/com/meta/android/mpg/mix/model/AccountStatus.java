package com.meta.android.mpg.mix.model;

/**
 * What the account server knows of a phone number.
 */
public class AccountStatus {
    public boolean registered;
    public boolean phoneBound;
    public boolean hasPassword;
}
