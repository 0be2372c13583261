/*
 * Mutable bean with getters and setters. Both fields stay null until set, and PluginExample prints
 * them after a login succeeds.
 */
package com.zalnevex.entity;

/**
 * The channel user a login hands to the host: the channel's user id and its token.
 */
public class UserParams {
    private String sdkUserID;
    private String token;

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
