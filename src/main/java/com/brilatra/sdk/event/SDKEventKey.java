/*
 * Integer ids of SDK events, the values passed to publish and listed in Subscribe.event; the
 * numbers have gaps, so handlers should compare against these constants.
 */
package com.brilatra.sdk.event;

public class SDKEventKey {
    public static final int ON_INIT_SUCC = 1;
    public static final int ON_INIT_FAILED = 2;

    public static final int ON_LOGIN_SUCC = 4;
    public static final int ON_LOGIN_FAILED = 5;

    public static final int ON_PAY_SUCCESS = 6;
    public static final int ON_PAY_FAILURE = 7;
    public static final int ON_PAY_CANCEL = 8;

    public static final int ON_LOGOUT_SUCC = 13;
    public static final int ON_EXIT_SUCC = 15;
    public static final int ON_EXIT_CANCELED = 16;
    public static final int ON_PAY_UNKNOWN = 18;
}
