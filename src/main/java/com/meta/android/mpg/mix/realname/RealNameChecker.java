package com.meta.android.mpg.mix.realname;

import com.meta.android.mpg.mix.data.ResponseCallback;
import com.meta.android.mpg.mix.model.RealNameCheckResult;

import java.util.HashMap;

/**
 * Asks the server whether the current account may play now (see RealNameCheckType).
 */
public class RealNameChecker {
    private final RealNameRepository repository = new RealNameRepository();

    public void checkRealName(ResponseCallback<RealNameCheckResult> callback) {
        repository.post("/meta/realname/check", new HashMap<String, String>(), RealNameCheckResult.class, callback);
    }
}
