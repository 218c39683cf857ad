/*
 * One posted event: its id and an optional payload, which is null when posted without data.
 */
package com.meta.android.mpg.mix.event;

public class Event {
    private final int eventId;
    private final Object data;

    public Event(int eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public Object getData() {
        return data;
    }
}
