package com.meta.android.mpg.mix.model;

/**
 * Answer of the real-name check: status (see RealNameCheckType), a message to show, and for a
 * minor within the allowed hours the seconds of play left.
 */
public class RealNameCheckResult {
    public int status;
    public String message;
    public long playData;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getPlayData() {
        return playData;
    }
}
