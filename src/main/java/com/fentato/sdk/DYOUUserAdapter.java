/*
 * Base IUser implementation in which every account operation is an empty no-op, so a subclass
 * overrides only the calls its channel supports.
 */
package com.fentato.sdk;

/**
 * <p/>
 * 账号相关接口 无对应function可以直接不影响运行
 */

public abstract class DYOUUserAdapter implements IUser {

    /**
     * Left abstract, so each concrete subclass must decide which method names it reports as
     * handled.
     */
    @Override
    public abstract boolean isSupportMethod(String method);

    /**
     * 登录账号。
     */
    @Override
    public void login() {

    }

    @Override
    public void loginCustom(String custom) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void logout() {

    }

    @Override
    public boolean showAccountCenter() {
        // By default, no account center is shown.
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData data) {

    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void postGiftCode(String jsonSign) {

    }
}
