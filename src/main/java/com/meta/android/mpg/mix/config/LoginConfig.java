package com.meta.android.mpg.mix.config;

/**
 * The login settings in force. Nothing loads other settings yet, so account switching is shown.
 */
public class LoginConfig {
    private static final LoginConfig CONFIG = new LoginConfig();
    private boolean switchAccountHidden;

    public static LoginConfig getConfig() {
        return CONFIG;
    }

    public boolean isSwitchAccountHidden() {
        return switchAccountHidden;
    }
}
