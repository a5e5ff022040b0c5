package com.brilatra.sdk.coupon;

import com.brilatra.sdk.account.ForbiddenZone;

import java.util.List;

/**
 * 登录接口返回的信息
 */
public class DialogInfo {

    private int dialogType;
    private String content; // 绑定的手机号
    private String subtitle; // token
    private String title; // 用户id
    private String buttonText; // platformId
    private boolean forceShow = true; // 是否设置过密码
    private boolean closable; // 是否有新代金券
    private List<ForbiddenZone> forbiddenZones; // 禁止进入的区服

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public List<ForbiddenZone> getForbiddenZones() {
        return forbiddenZones;
    }

    public void setForbiddenZones(List<ForbiddenZone> forbiddenZones) {
        this.forbiddenZones = forbiddenZones;
    }
}
