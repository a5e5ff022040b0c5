/*
 * Generic pair whose two values are set in the constructor and only read back through getters.
 */
package com.brilatra.sdk.util;

/**
 * 菜单项: 两个值的组合
 */
public class MenuItem<F, S> {
    private F first;
    private S second;

    public MenuItem(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }
}
