// Stand-in for the small-video recorder library's JianXiCamera (no camera here): keeps the folder recordings would go to.
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {

    private static String sVideoCachePath;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }
}
