/*
 * Holds one account event that is filled only through setters. There are no getters, so its values
 * can leave the object only through reflective serialization.
 */
package com.common.gamesdk.bean.info;

/**
 * The account event the game receives as JSON: {"eventType","statusCode","message","playerInfo"}.
 * The game reads the key "message", so the field carries that name while the setter keeps the
 * short form setMsg.
 */
public class AccountEventResultInfo {
    private int eventType;
    private int statusCode;
    /**
     * Starts as "" rather than null, so an event whose setMsg is never called still carries a
     * message value.
     */
    private String message = "";
    private PlayerInfo playerInfo;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }
}
