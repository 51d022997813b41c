/*
 * Pairs an EventType with an optional payload of type T. HttpClient posts these with the event set
 * and no data.
 */
package com.sylanex.app.merchant.appsys;

public class EventMessage<T> {
    private T data;
    private EventType event;

    public T getData() {
        return data;
    }

    public void setEvent(EventType event) {
        this.event = event;
    }

    public void setData(T data) {
        this.data = data;
    }

    public EventType getEvent() {
        return this.event;
    }
}
