package com.meta.android.mpg.mix.model;

/**
 * What an SMS code is asked for.
 */
public enum AccountRequest {
    LOGIN,
    BIND_PHONE
}
