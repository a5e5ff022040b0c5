/*
 * Maps an integer orientation code to an orientation: 1 yields LANDSCAPE and every other value,
 * such as 0 or -1, yields PORTRAIT.
 */
package com.brilatra.sdk.open;

public enum  SDKOrientation {
    PORTRAIT,
    LANDSCAPE;

    public static SDKOrientation valueOf(int orientation){
        SDKOrientation scrMode;
        switch (orientation) {
            case 1:
                scrMode = LANDSCAPE;
                break;
            default:
                scrMode = PORTRAIT;
                break;
        }
        return scrMode;
    }
}
