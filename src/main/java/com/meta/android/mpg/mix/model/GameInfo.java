package com.meta.android.mpg.mix.model;

/**
 * A recommended game row.
 */
public class GameInfo {
    public String icon;
    public String name;
    public String desc;
}
