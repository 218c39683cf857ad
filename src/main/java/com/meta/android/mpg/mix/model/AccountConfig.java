package com.meta.android.mpg.mix.model;

/**
 * The account server's login settings for this game.
 */
public class AccountConfig {
    public boolean switchAccountHidden;
}
