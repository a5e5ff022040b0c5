/*
 * Receiver class whose handle is final, so subclasses cannot change how BaseReceiver routes an
 * event.
 */
package com.brilatra.sdk.event;

public class SDKEventReceiver extends BaseReceiver {

    @Override
    protected final boolean handle(int event, Object... params) {
        return super.handle(event, params);
    }
}
