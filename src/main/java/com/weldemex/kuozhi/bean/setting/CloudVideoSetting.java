/*
 * Cloud video settings in two nested Lombok beans. The watermark part holds an int and an image
 * string. The fingerprint part holds an int and a float time.
 */
package com.weldemex.kuozhi.bean.setting;

import lombok.Data;

@Data
public class CloudVideoSetting {
    private WatermarkSetting watermarkSetting;
    private FingerPrintSetting fingerPrintSetting;

    @Data
    public static class WatermarkSetting {
        private int videoWatermark;
        private String videoWatermarkImage;
    }

    @Data
    public static class FingerPrintSetting {
        private int videoFingerprint;
        private float videoFingerprintTime;
    }
}
