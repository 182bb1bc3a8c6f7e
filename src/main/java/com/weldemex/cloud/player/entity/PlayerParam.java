/*
 * Carries the settings for playing one resource: its number and token, the start position, the
 * watermark image, size and corner, a fingerprint name and show-up time, user details, a debug
 * host and an event listener. Values are collected on the nested Builder and copied field by field
 * in the private constructor when build is called. The fields stay public, so they can still be
 * changed after building. A new setting needs a Builder field, a setter and a line in the
 * constructor; otherwise it stays at its Java default.
 */
package com.weldemex.cloud.player.entity;

import android.graphics.drawable.Drawable;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.player.listener.PlayerEventListener;

public class PlayerParam {
    public String resNo;
    public String token;
    /**
     * Holds -1 when setInitPos was never called on the builder.
     */
    public int initPos;
    public boolean rememberLastPos;
    public String watermarkUrl;
    public String fingerprintName;
    public String userId;
    public String userName;
    public String debugHost;
    /**
     * Null when setLocation was not called.
     */
    public WatermarkLocation location;
    /**
     * A watermark can be given as a drawable, a URL, or both; this class requires neither.
     */
    public Drawable watermarkDrawable;
    /**
     * Stays 0 when setWatermarkWidth or setWatermarkHeight was not called.
     */
    public int watermarkWidth;
    public int watermarkHeight;
    public int fingerprintShowUpTime;
    public PlayerEventListener playerEventListener;
    public ResourceDefinition definition;

    /**
     * Each getter returns the matching public field unchanged.
     */
    public String getDebugHost() {
        return debugHost;
    }

    public ResourceDefinition getDefinition() {
        return definition;
    }

    public String getFingerprintName() {
        return fingerprintName;
    }

    public int getFingerprintShowUpTime() {
        return fingerprintShowUpTime;
    }

    public int getInitPos() {
        return initPos;
    }

    public WatermarkLocation getLocation() {
        return location;
    }

    public PlayerEventListener getPlayerEventListener() {
        return playerEventListener;
    }

    public String getResNo() {
        return resNo;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Drawable getWatermarkDrawable() {
        return watermarkDrawable;
    }

    public int getWatermarkHeight() {
        return watermarkHeight;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public int getWatermarkWidth() {
        return watermarkWidth;
    }

    public boolean isRememberLastPos() {
        return rememberLastPos;
    }

    /**
     * Copies every builder field. Reassigning a builder field later does not change a PlayerParam
     * that was already built.
     */
    private PlayerParam(Builder builder) {
        resNo = builder.resNo;
        token = builder.token;
        definition = builder.definition;
        watermarkDrawable = builder.watermarkDrawable;
        watermarkWidth = builder.watermarkWidth;
        watermarkHeight = builder.watermarkHeight;
        watermarkUrl = builder.watermarkUrl;
        location = builder.location;
        fingerprintName = builder.fingerprintName;
        fingerprintShowUpTime = builder.fingerprintShowUpTime;
        playerEventListener = builder.playerEventListener;
        rememberLastPos = builder.rememberLastPos;
        initPos = builder.initPos;
        userId = builder.userId;
        userName = builder.userName;
        debugHost = builder.debugHost;
    }


    public static class Builder {
        public String resNo;
        public String token;
        public String userId;
        public String userName;
        /**
         * The only non-zero default among the builder's fields; PlayerParam keeps -1 unless
         * setInitPos is called.
         */
        public int initPos = -1;
        public boolean rememberLastPos;
        public String watermarkUrl;
        public WatermarkLocation location;
        public Drawable watermarkDrawable;
        public String fingerprintName;
        public int watermarkWidth;
        public int watermarkHeight;
        public int fingerprintShowUpTime;
        public PlayerEventListener playerEventListener;
        public ResourceDefinition definition;
        public String debugHost;

        /**
         * Each call creates a new PlayerParam from the builder's current values, so one builder
         * can produce several.
         */
        public PlayerParam build() {
            return new PlayerParam(this);
        }

        public Builder setDebugHost(String debugHost) {
            this.debugHost = debugHost;
            return this;
        }

        public Builder setDefinition(ResourceDefinition definition) {
            this.definition = definition;
            return this;
        }

        public Builder setInitPos(int initPos) {
            this.initPos = initPos;
            return this;
        }

        public Builder setRememberLastPos(boolean rememberLastPos) {
            this.rememberLastPos = rememberLastPos;
            return this;
        }

        public Builder setResNo(String resNo) {
            this.resNo = resNo;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setWatermarkDrawable(Drawable watermarkDrawable) {
            this.watermarkDrawable = watermarkDrawable;
            return this;
        }

        public Builder setWatermarkHeight(int watermarkHeight) {
            this.watermarkHeight = watermarkHeight;
            return this;
        }

        public Builder setWatermarkUrl(String watermarkUrl) {
            this.watermarkUrl = watermarkUrl;
            return this;
        }

        public Builder setWatermarkWidth(int watermarkWidth) {
            this.watermarkWidth = watermarkWidth;
            return this;
        }

        /**
         * Name and show-up time are set together; there is no setter for only one of them.
         */
        public Builder setFingerprint(String name, int time) {
            this.fingerprintName = name;
            this.fingerprintShowUpTime = time;
            return this;
        }

        public Builder setLocation(WatermarkLocation location) {
            this.location = location;
            return this;
        }

        /**
         * Despite its name, this replaces any listener set earlier, so only the last one is kept.
         */
        public Builder addPlayerEventListener(PlayerEventListener playerEventListener) {
            this.playerEventListener = playerEventListener;
            return this;
        }
    }
}
