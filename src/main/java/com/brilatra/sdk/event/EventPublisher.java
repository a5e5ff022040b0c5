/*
 * Singleton entry point for posting events: publish hands the event id and arguments, with a
 * visitor, to BaseReceiver.visit. The visitor makes a receiver scan itself for subscriber methods
 * when hasScaned reports false, before asking it to handle the event.
 */
package com.brilatra.sdk.event;

public class EventPublisher implements IEventPublisher {
    private static EventPublisher instance = new EventPublisher();
    public static EventPublisher instance() {
        return instance;
    }

    private BaseReceiver.Visitor<BaseReceiver>  mVisitor = new BaseReceiver.Visitor<BaseReceiver>() {
        @Override
        public void visit(BaseReceiver receiver, int event, Object... params) {
            if (!receiver.hasScaned()) {
                receiver.scanSubscriber(receiver);
            }
            receiver.handle(event, params);
        }
    };
    @Override
    public void publish(int event, Object... params) {
        BaseReceiver.visit(mVisitor, event, params);
    }

}
