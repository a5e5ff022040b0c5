package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
    /**
     * @param exit true 玩家确认退出，false 取消退出
     */
    void onSDKExit(boolean exit);
}
