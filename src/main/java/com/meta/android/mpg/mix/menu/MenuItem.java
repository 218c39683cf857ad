package com.meta.android.mpg.mix.menu;

/**
 * A float-ball menu row.
 */
public class MenuItem {
    public int type;
    public String title;
    public boolean selected;
    public String icon;
}
