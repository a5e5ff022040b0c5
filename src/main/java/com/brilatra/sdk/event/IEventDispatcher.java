package com.brilatra.sdk.event;

/**
 * A single invocable subscriber target. false means nothing ran.
 */
interface IEventDispatcher {
    /**
     * @return
     *     分发成功返回 true;
     *     接收者已被回收或调用失败时返回 false
     */
    boolean dispatch(Object... args);
}
