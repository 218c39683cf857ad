package com.meta.android.mpg.account.model;

/**
 * Outcome of a real-name verification (event 1001's data). count is how many times the account
 * has now been verified, so 1 means this was its first verification.
 */
public class RealNameResult {
    public boolean success;
    public int count;

    public RealNameResult(boolean success, int count) {
        this.success = success;
        this.count = count;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The verified name and ID number of the current account.
     */
    public static class AuthInfo {
        public String realName;
        public String cardNo;

        public String getRealName() {
            return realName;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}
