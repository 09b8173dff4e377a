// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk.entity;

/**
 * Stores each role attribute as a string under its own key in the inherited insertion-ordered map;
 * calling a setter again replaces the earlier value but keeps its original position.
 */
public class GameRoleInfo extends Fields {
    public void setServerID(String serverID) {
        set("serverID", serverID);
    }

    public void setServerName(String serverName) {
        set("serverName", serverName);
    }

    public void setGameRoleName(String gameRoleName) {
        set("gameRoleName", gameRoleName);
    }

    public void setGameRoleID(String gameRoleID) {
        set("gameRoleID", gameRoleID);
    }

    public void setGameUserLevel(String gameUserLevel) {
        set("gameUserLevel", gameUserLevel);
    }

    public void setVipLevel(String vipLevel) {
        set("vipLevel", vipLevel);
    }

    public void setGameBalance(String gameBalance) {
        set("gameBalance", gameBalance);
    }

    public void setPartyName(String partyName) {
        set("partyName", partyName);
    }

    public void setRoleCreateTime(String roleCreateTime) {
        set("roleCreateTime", roleCreateTime);
    }

    public void setGameRoleGender(String gameRoleGender) {
        set("gameRoleGender", gameRoleGender);
    }

    public void setGameRolePower(String gameRolePower) {
        set("gameRolePower", gameRolePower);
    }

    public void setPartyId(String partyId) {
        set("partyId", partyId);
    }

    public void setPartyRoleId(String partyRoleId) {
        set("partyRoleId", partyRoleId);
    }

    public void setPartyRoleName(String partyRoleName) {
        set("partyRoleName", partyRoleName);
    }

    public void setProfessionId(String professionId) {
        set("professionId", professionId);
    }

    public void setProfession(String profession) {
        set("profession", profession);
    }

    public void setFriendlist(String friendlist) {
        set("friendlist", friendlist);
    }
}
