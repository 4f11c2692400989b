/*
 * Holds a single token string for one player, set through its only setter.
 */
package com.common.gamesdk.bean.info;

/**
 * The player part of an account event. The token is left out of the JSON when no account data
 * came with the event.
 */
public class PlayerInfo {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
