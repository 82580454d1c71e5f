/*
 * Holds the role fields that ServerApi.upRole sends as role_id, role_name, role_level, server_id
 * and server_name. The level is kept as a string like the other fields and is sent unchanged.
 */
package com.tellerel.sdk2.beans;

/**
 * 上报的角色信息
 */
public class RoleBean {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;

    public RoleBean(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "RoleBean{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
