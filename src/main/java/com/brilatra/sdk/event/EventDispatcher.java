/*
 * Invokes one subscriber method by reflection on behalf of a receiver object. The receiver is held
 * through a weak reference, so a dispatcher does not keep it from being collected, and whether the
 * method is static or takes no parameters is worked out once in the constructor so dispatch only
 * branches on two flags.
 */
package com.brilatra.sdk.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class EventDispatcher implements IEventDispatcher{

    private Method method;
    private WeakReference<Object> eventReceiverRef;
    private boolean isMethodStatic;
    private boolean isNotMethodParams;

    EventDispatcher(Object eventReceiver, Method method) {
        eventReceiverRef = new WeakReference<>(eventReceiver);
        this.method = method;
        // setAccessible lets private or package-private subscriber methods be invoked.
        this.method.setAccessible(true);
        isMethodStatic = Modifier.isStatic(this.method.getModifiers());
        // 订阅方法可以没有参数, 此时调用时不传参数
        Class<?>[] types = this.method.getParameterTypes();
        // A method with no parameters is invoked without the event arguments, which are then
        // dropped.
        isNotMethodParams = types == null || types.length == 0;
    }

    @Override
    public boolean dispatch(Object... args) {
        boolean dispatched = false;
        try {
            if (isMethodStatic) {
                if (isNotMethodParams) {
                    method.invoke(null);
                }else {
                    method.invoke(null, args);
                }
                dispatched = true;
            } else {
                Object eventReceiver = eventReceiverRef.get();
                if (eventReceiver != null) {
                    if (isNotMethodParams) {
                        method.invoke(eventReceiver);
                    }else {
                        method.invoke(eventReceiver, args);
                    }
                    dispatched = true;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return dispatched;
    }
}
