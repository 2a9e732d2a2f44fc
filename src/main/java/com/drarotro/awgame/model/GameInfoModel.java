/*
 * Plain holder for a game's error code, URL and cookie map, with no logic of its own.
 */
package com.drarotro.awgame.model;

import java.util.HashMap;

public class GameInfoModel {
    /**
     * Starts as an empty map, so getCookies is non-null until setCookies replaces it; the getter
     * returns the live map, so a caller's changes alter this object.
     */
    private HashMap<String, String> cookies = new HashMap<>();
    private String errno;
    private String gameurl;

    public HashMap<String, String> getCookies() {
        return this.cookies;
    }

    public String getErrno() {
        return this.errno;
    }

    public String getGameurl() {
        return this.gameurl;
    }

    public void setCookies(HashMap<String, String> cookies) {
        this.cookies = cookies;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    @Override
    public String toString() {
        // Leaves cookies out, so logging it shows only errno and gameurl.
        return "GameInfoModel{errno='" + this.errno + '\'' + ", gameurl='" + this.gameurl + '\'' + "}";
    }
}
