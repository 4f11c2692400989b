package com.common.gamesdk.bean.info;

/**
 * The account event the game receives as JSON: {"eventType","statusCode","message","playerInfo"}.
 * The game reads the key "message", so the field carries that name while the setter keeps the
 * short form setMsg.
 */
public class AccountEventResultInfo {
    private int eventType;
    private int statusCode;
    private String message = "";
    private PlayerInfo playerInfo;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }
}
