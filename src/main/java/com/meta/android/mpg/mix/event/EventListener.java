/*
 * Called by EventDispatcher with each Event posted for an id the listener registered for.
 */
package com.meta.android.mpg.mix.event;

public interface EventListener {

    void onEvent(Event event);
}
