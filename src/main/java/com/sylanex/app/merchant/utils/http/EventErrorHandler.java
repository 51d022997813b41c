/*
 * Turns every REST client exception into an Event_ServiceError on the default EventBus; the
 * exception itself is not passed along.
 */
package com.sylanex.app.merchant.utils.http;

import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.greenrobot.eventbus.EventBus;
import org.springframework.core.NestedRuntimeException;

public class EventErrorHandler implements RestErrorHandler {

    // region Fields
    private EventBus eventBus = EventBus.getDefault();
    // endregion

    // region public methods
    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException ex) {
        EventMessage errorEvent = new EventMessage();
        errorEvent.setEvent(EventType.Event_ServiceError);
        this.eventBus.post(errorEvent);
    }
    // endregion
}
