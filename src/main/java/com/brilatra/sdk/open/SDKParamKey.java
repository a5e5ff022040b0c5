/*
 * Holds the string keys under which game parameters, payment info and extra info are stored.
 */
package com.brilatra.sdk.open;

public class SDKParamKey {

    public static final String GAME_PARAMS = "gameParams";

    public static final String PAY_INFO = "PAY_INFO";

    public final static String EXTRA_INFO = "EXTRA_INFO";

}
