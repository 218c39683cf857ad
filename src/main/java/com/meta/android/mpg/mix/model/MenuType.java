package com.meta.android.mpg.mix.model;

/**
 * Kinds of float-ball menu rows.
 */
public enum MenuType {
    USER_CENTER(1);

    private final int type;

    MenuType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
