package com.meta.android.mpg.mix.listener;

/**
 * Told when every step of a compliance chain has let the player through.
 */
public interface ComplianceListener {
    void onComplianceFinished();
}
