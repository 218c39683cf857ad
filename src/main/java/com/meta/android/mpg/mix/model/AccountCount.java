/*
 * A state and count pair; state 0 is treated as the default.
 */
package com.meta.android.mpg.mix.model;

public class AccountCount {
    public int state;
    public int count;

    public boolean isDefault() {
        return state == 0;
    }
}
