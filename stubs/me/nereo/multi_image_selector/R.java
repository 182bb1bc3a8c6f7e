// Stand-in for the multi-image-selector library's R: its strings live in the app's resources (values/strings_stubs.xml).
package me.nereo.multi_image_selector;

public final class R {

    public static final class string {
        public static final int mis_error_image_not_exist = com.weldemex.kuozhi.R.string.mis_error_image_not_exist;
        public static final int mis_msg_no_camera = com.weldemex.kuozhi.R.string.mis_msg_no_camera;
        public static final int mis_no_images = com.weldemex.kuozhi.R.string.mis_no_images;
    }
}
