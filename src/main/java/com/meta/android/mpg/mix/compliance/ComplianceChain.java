package com.meta.android.mpg.mix.compliance;

import com.meta.android.mpg.mix.listener.ComplianceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its handlers one after another; each handler moves on with proceed. After the last one the
 * listener is told.
 */
public class ComplianceChain {
    private final List<ComplianceTaskHandler> handlers = new ArrayList<>();
    private int index;

    public ComplianceChain addHandler(ComplianceTaskHandler handler) {
        handlers.add(handler);
        return this;
    }

    public void start(ComplianceListener listener) {
        index = 0;
        next(listener);
    }

    public void next(ComplianceListener listener) {
        if (index < handlers.size()) {
            handlers.get(index++).handle(this, listener);
        } else if (listener != null) {
            listener.onComplianceFinished();
        }
    }
}
