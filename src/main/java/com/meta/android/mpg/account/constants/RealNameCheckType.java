package com.meta.android.mpg.account.constants;

/**
 * The status the real-name check answers with: 0 verified adult, 1 not verified, 2 a minor outside
 * the allowed hours, 3 a minor within them.
 */
public enum RealNameCheckType {
    PASS(0),
    NO_REAL_NAME(1),
    CHILD_LIMIT(2),
    CHILD_PLAYING(3);

    private final int type;

    RealNameCheckType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static RealNameCheckType getCheckType(int status) {
        for (RealNameCheckType t : values()) {
            if (t.type == status) {
                return t;
            }
        }
        return PASS;
    }
}
