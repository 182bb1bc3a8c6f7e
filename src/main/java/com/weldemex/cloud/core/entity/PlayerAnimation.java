/*
 * Plain holder for the settings of a transcoded animation player. It carries key and IV strings,
 * info and resource locations, a page URL prefix, the player version, a subtitle string and a
 * length. There is no logic: each getter returns its field as set, and nothing is checked or
 * converted.
 */
package com.weldemex.cloud.core.entity;

/**
 * 转码动画动态playerVersion
 */

public class PlayerAnimation {
    /**
     * Key and IV are held as plain strings, and no format or length is checked here.
     */
    public String encryptKey;
    public String infoUrl;
    public String iv;
    public int    length;
    public String pageUrlPrefix;
    public String playerVersion;
    public String resourceUri;
    public String subs;

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getIv() {
        return iv;
    }

    public int getLength() {
        return length;
    }

    public String getPageUrlPrefix() {
        return pageUrlPrefix;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public String getResourceUri() {
        return resourceUri;
    }

    public String getSubs() {
        return subs;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPageUrlPrefix(String pageUrlPrefix) {
        this.pageUrlPrefix = pageUrlPrefix;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }

    public void setSubs(String subs) {
        this.subs = subs;
    }
}
