package com.meta.android.mpg.mix.sandbox;

import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * Whether the game runs inside the meta app's sandbox, where the host app owns the account: the
 * SDK config's META_SANDBOX=true says so.
 */
public class SandboxManager {
    private static SandboxManager instance;
    private final boolean sandbox;

    private SandboxManager() {
        Properties properties = new Properties();
        try (InputStream in = ContextProvider.getContext().getAssets().open("ly_developer_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            LogUtil.e("no sdk config", e.getMessage());
        }
        sandbox = Boolean.parseBoolean(properties.getProperty("META_SANDBOX", "false").trim());
    }

    public static synchronized SandboxManager getInstance() {
        if (instance == null) {
            instance = new SandboxManager();
        }
        return instance;
    }

    public boolean isSandbox() {
        return sandbox;
    }
}
