/*
 * Maps each event id to its listeners under the dispatcher's lock. post wraps the id and data in
 * an Event and hands delivery to HandlerUtil.runOnMain. Delivery copies the list under the lock
 * and calls the listeners outside it, so a listener may register or unregister during delivery
 * without breaking the loop. Such a change takes effect from the next delivery.
 */
package com.meta.android.mpg.mix.event;

import com.meta.android.mpg.mix.util.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The meta SDK's event bus: listeners register for an event id and hear each post of it on the
 * main thread. Ids in use: 1001 real-name result, 1002 close the float menu, 1004 account
 * changed, 2001 recording started.
 */
public class EventDispatcher {
    private static EventDispatcher instance;
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public synchronized void register(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        // Null and duplicate listeners are ignored, so registering twice still gives one call per
        // post. The empty list is created for the id even when nothing is added.
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(int eventId) {
        post(eventId, null);
    }

    public void post(final int eventId, Object data) {
        final Event event = new Event(eventId, data);
        HandlerUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                List<EventListener> copy;
                synchronized (EventDispatcher.this) {
                    List<EventListener> list = listeners.get(eventId);
                    // The copy is taken when the runnable runs, not when post is called, so a
                    // listener unregistered in between is not called.
                    copy = list == null ? new ArrayList<EventListener>() : new ArrayList<>(list);
                }
                for (EventListener listener : copy) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
