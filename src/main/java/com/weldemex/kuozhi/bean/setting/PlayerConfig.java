/*
 * Parcelable holder for a mode int and a multiple float, letting the pair travel in Intents or
 * Bundles.
 */
package com.weldemex.kuozhi.bean.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerConfig implements Parcelable {
    private int mode;
    private float multiple;

    public PlayerConfig(int mode, float multiple) {
        this.mode = mode;
        this.multiple = multiple;
    }

    /**
     * Reads int then float, the same order writeToParcel writes; the two must change together or
     * the values come back swapped or corrupt.
     */
    protected PlayerConfig(Parcel in) {
        mode = in.readInt();
        multiple = in.readFloat();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getMultiple() {
        return multiple;
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeFloat(multiple);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
        @Override
        public PlayerConfig createFromParcel(Parcel in) {
            return new PlayerConfig(in);
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            return new PlayerConfig[size];
        }
    };
}
