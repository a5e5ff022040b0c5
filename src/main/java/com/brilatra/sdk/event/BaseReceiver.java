/*
 * Registry of live receivers plus annotation-based dispatch. Constructing a receiver adds it to a
 * static copy-on-write list, and visit walks that list. scanSubscriber builds an
 * event-to-dispatcher map from @Subscribe methods once, and handle fires every dispatcher for one
 * event. visit iterates a snapshot, so receivers created or detached during a pass do not change
 * that pass.
 */
package com.brilatra.sdk.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件接收者基类: 创建后即加入存活接收者列表, detach() 后移出
 */
public abstract class BaseReceiver {
    /**
     * Copy-on-write lets visit iterate while constructors or detach modify the list, without
     * ConcurrentModificationException.
     */
    private static final List<BaseReceiver> receivers = new CopyOnWriteArrayList<>();

    public interface Visitor<T extends BaseReceiver> {
        void visit(T receiver, int event, Object... params);
    }

    private final Map<Integer, List<IEventDispatcher>> dispatchers = new HashMap<>();
    private volatile boolean scaned;

    protected BaseReceiver() {
        // Each receiver is listed from construction until detach is called.
        receivers.add(this);
    }

    /**
     * 依次访问所有存活的接收者
     */
    static void visit(Visitor<BaseReceiver> visitor, int event, Object... params) {
        for (BaseReceiver receiver : receivers) {
            visitor.visit(receiver, event, params);
        }
    }

    boolean hasScaned() {
        return scaned;
    }

    /**
     * 扫描 target 及其父类中带 @Subscribe 注解的方法(包括私有方法)
     */
    synchronized void scanSubscriber(Object target) {
        // The flag makes scanning one-time. A later call with a different target is ignored, and
        // the dispatchers keep the first target.
        if (scaned) {
            return;
        }
        // Walks up the hierarchy but stops before BaseReceiver, so its methods and Object's are
        // never scanned. getDeclaredMethods includes private methods, and superclasses are reached
        // through the loop step.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != BaseReceiver.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                // A method listing several events is registered under each. For example, event {1,
                // 2} adds one dispatcher to both lists.
                for (int event : subscribe.event()) {
                    List<IEventDispatcher> list = dispatchers.get(event);
                    if (list == null) {
                        list = new ArrayList<>();
                        dispatchers.put(event, list);
                    }
                    list.add(new EventDispatcher(target, method));
                }
            }
        }
        scaned = true;
    }

    /**
     * 把事件分发给订阅了该事件的方法
     *
     * @return 有方法处理了该事件时返回 true
     */
    protected boolean handle(int event, Object... params) {
        List<IEventDispatcher> list = dispatchers.get(event);
        boolean handled = false;
        if (list != null) {
            for (IEventDispatcher dispatcher : list) {
                // Uses |= rather than ||, so every dispatcher runs even after one reports handled.
                // An event with no list returns false.
                handled |= dispatcher.dispatch(params);
            }
        }
        return handled;
    }

    /**
     * 移出存活接收者列表, 不再接收事件
     */
    public void detach() {
        receivers.remove(this);
    }
}
