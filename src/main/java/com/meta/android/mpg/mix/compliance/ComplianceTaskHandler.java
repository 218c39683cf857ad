package com.meta.android.mpg.mix.compliance;

import com.meta.android.mpg.mix.listener.ComplianceListener;

/**
 * One step of a compliance chain.
 */
public abstract class ComplianceTaskHandler {

    public abstract void handle(ComplianceChain chain, ComplianceListener listener);

    /**
     * Lets the player through this step: on to the chain's next step, or, without a chain, the
     * listener is told at once.
     */
    public void proceed(ComplianceChain chain, ComplianceListener listener) {
        if (chain != null) {
            chain.next(listener);
        } else if (listener != null) {
            listener.onComplianceFinished();
        }
    }
}
