package com.brilatra.sdk.model;

/**
 * 修改/找回密码参数: roleId=用户id, serverId=手机号, serverName=短信验证码, roleName=旧密码(明文), roleLevel=新密码(明文)
 */
public class RoleInfo {
    private String roleId;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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
}
