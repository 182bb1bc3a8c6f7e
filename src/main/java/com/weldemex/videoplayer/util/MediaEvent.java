/*
 * Wraps one int event code in an object that cannot be changed. The constructor does not check the
 * code against the constants, so any int is accepted, and callbacks compare type against these
 * values.
 */
package com.weldemex.videoplayer.util;

/**
 * 播放器事件，type 取下列常量
 */
public class MediaEvent {
    public static final int Opening = 258;
    public static final int Playing = 260;
    public static final int Paused = 261;
    public static final int Stopped = 262;
    public static final int EndReached = 265;
    public static final int EncounteredError = 266;
    public static final int TimeChanged = 267;

    public final int type;

    public MediaEvent(int type) {
        this.type = type;
    }
}
