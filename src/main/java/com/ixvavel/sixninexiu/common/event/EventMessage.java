package com.ixvavel.sixninexiu.common.event;

/**
 * An EventBus event: a key naming what happened ("event_mine_dress", "event_get_new_item" …) and the value
 * it carries. Subscribers switch on the key (getKey / getEventType / getType are the same key).
 */
public class EventMessage<T> {
    private final String key;
    private final T data;

    public EventMessage(String key, T data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() { return key; }
    public String getEventType() { return key; }
    public String getType() { return key; }
    public T getData() { return data; }
}
