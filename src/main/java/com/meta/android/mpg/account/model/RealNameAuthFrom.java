package com.meta.android.mpg.account.model;

/**
 * Where the real-name dialog was opened from; sent with the verification.
 */
public enum RealNameAuthFrom {
    FROM_LOGIN(1),
    FROM_BOX_SKIN(2);

    private final int from;

    RealNameAuthFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
