/*
 * Holds three public static lists of base server URLs, for development, production and test; each
 * is a mutable ArrayList with one entry that ends in a slash.
 */
package com.brilatra.sdk.core;

import java.util.ArrayList;
import java.util.Arrays;

public class ServerUrls {
    public static final ArrayList<String> devServerUrls = new ArrayList<>(Arrays.asList(
            "http://192.168.0.13:8241/"
    ));


    public static final ArrayList<String> prodServerUrls = new ArrayList<>(Arrays.asList(
            "https://api.gameportal.example/"
    ));

    public static final ArrayList<String> testServerUrls = new ArrayList<>(Arrays.asList(
            "https://test.api.playhub.example/"
    ));
}
