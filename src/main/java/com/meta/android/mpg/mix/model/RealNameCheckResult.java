package com.meta.android.mpg.mix.model;

/**
 * Answer of the real-name check: status (see RealNameCheckType), a message to show, the verified
 * player's age (-1 when not verified), and for a minor within the allowed hours the seconds of play
 * left.
 */
public class RealNameCheckResult {
    public int status;
    public String message;
    public long playData;
    public int age = -1;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getAge() {
        return age;
    }

    public long getPlayData() {
        return playData;
    }
}
