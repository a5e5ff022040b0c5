package com.brilatra.sdk.event;

/**
 * Gives the caller no result about whether any receiver handled the event.
 */
public interface IEventPublisher {

    /**
     * @param event 事件的唯一表示
     * @param args 事件携带的参数
     */
    void publish(int event, Object... args);
}
