// Stand-in for the small-video recorder library's MediaRecorderConfig and its (so spelled) Buidler: the recording settings, which nothing records with here.
package com.mabeijianxi.smallvideorecord2.model;

public class MediaRecorderConfig {

    /**
     * Every setter here ignores its value and build() gives an empty config, whereas the library
     * keeps these settings.
     */
    public static class Buidler {

        public Buidler fullScreen(boolean fullScreen) {
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            return this;
        }

        public Buidler recordTimeMax(int recordTimeMax) {
            return this;
        }

        public Buidler recordTimeMin(int recordTimeMin) {
            return this;
        }

        public Buidler maxFrameRate(int maxFrameRate) {
            return this;
        }

        public Buidler videoBitrate(int videoBitrate) {
            return this;
        }

        public Buidler captureThumbnailsTime(int captureThumbnailsTime) {
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig();
        }
    }
}
