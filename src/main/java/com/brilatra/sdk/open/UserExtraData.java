/*
 * Serializable role snapshot tagged with a dataType code. Most setters store values as given. The
 * exception is setServerID, which takes an int and stores its decimal string. toString prints
 * every field.
 */
package com.brilatra.sdk.open;

import java.io.Serializable;

/**
 * 角色数据 (submitRoleData)
 * dataType: 1,2 进入游戏/创建角色; 3 等级提升; 4 退出游戏; 5 同 3 上报; 6 不上报
 */
public class UserExtraData implements Serializable {
    /**
     * Boxed, so an unset type reads as null through getDataType while the setter takes a
     * primitive. Unboxing that null into an int throws NullPointerException.
     */
    private Integer dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int moneyNum;
    /**
     * Both timestamps are longs with setters only, defaulting to 0.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String vip;

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        // For example, setServerID(101) stores "101", and a negative id keeps its minus sign.
        this.serverID = String.valueOf(serverID);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Concatenation prints any null field as the text null.
        return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", moneyNum=" + moneyNum + ", roleCreateTime=" + roleCreateTime
                + ", roleLevelUpTime=" + roleLevelUpTime + ", vip=" + vip + "}";
    }
}
