/*
 * Stand-in for com.fentato.sdk.IUser of the fentato aggregator framework (which can't be had here):
 * the account interface DYOUUserAdapter implements.
 */
package com.fentato.sdk;

public interface IUser {
    boolean isSupportMethod(String method);

    void login();

    void loginCustom(String custom);

    void realNameRegister();

    void exit();

    void switchLogin();

    void logout();

    boolean showAccountCenter();

    void submitExtraData(UserExtraData data);

    void queryProducts();

    void queryAntiAddiction();

    void postGiftCode(String jsonSign);
}
