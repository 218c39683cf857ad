/*
 * Single-method callback: implementers put their reaction in onAgreed.
 */
package com.ly.sdk.protocol;

public interface IProtocolListener {
    void onAgreed();
}
