/*
 * Holds the channel uid and suid read by the JavaScript bridge; both start empty, so the getters
 * return null only if null is set.
 */
package com.drarotro.awgame.model;

public class ChannelModel {
    private String uid="";
    private String suid="";

    public String getSuid() {
        return suid;
    }

    public String getUid() {
        return uid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
