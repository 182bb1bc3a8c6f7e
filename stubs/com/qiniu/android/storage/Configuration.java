/*
 * Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 7.x API).
 * Only the members the app calls. The real SDK uploads to the vendor's fixed hosts; this one uploads
 * by HTTP to the host named by the upload token the cloud server hands out (see UploadManager).
 */
package com.qiniu.android.storage;

public final class Configuration {
    public final Recorder recorder;
    public final KeyGenerator keyGen;

    private Configuration(Builder builder) {
        recorder = builder.recorder;
        keyGen = builder.keyGen;
    }

    public static class Builder {
        private Recorder recorder;
        private KeyGenerator keyGen;

        public Builder recorder(Recorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
