package com.brilatra.sdk.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventPublisherTest {

    /**
     * Subscriber methods may be private. They take the event's argument or none, and one method
     * may listen to several keys.
     */
    static class Receiver extends SDKEventReceiver {
        final List<String> got = new ArrayList<>();

        @Subscribe(event = SDKEventKey.ON_LOGIN_SUCC)
        private void onLoginSucc(String token) {
            got.add(token);
        }

        @Subscribe(event = {SDKEventKey.ON_LOGOUT_SUCC, SDKEventKey.ON_EXIT_SUCC})
        private void onLogout() {
            got.add("logout");
        }
    }

    @Test
    public void publishedEventReachesPrivateSubscriberUntilDetached() {
        // Constructing the receiver is enough for it to get events.
        Receiver receiver = new Receiver();
        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, "token-1");
        EventPublisher.instance().publish(SDKEventKey.ON_EXIT_SUCC);
        // Nothing subscribes to ON_PAY_SUCCESS, so this adds nothing to got.
        EventPublisher.instance().publish(SDKEventKey.ON_PAY_SUCCESS, "ignored");
        assertEquals(2, receiver.got.size());
        assertEquals("token-1", receiver.got.get(0));
        assertEquals("logout", receiver.got.get(1));

        // After detach no event reaches the receiver, so the count stays at 2.
        receiver.detach();
        EventPublisher.instance().publish(SDKEventKey.ON_LOGIN_SUCC, "token-2");
        assertEquals(2, receiver.got.size());
    }
}
