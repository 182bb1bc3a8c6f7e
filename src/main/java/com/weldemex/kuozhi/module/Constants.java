/*
 * Shared Glide image options for each kind of image, a remembered keyboard height and plugin
 * codes.
 */
package com.weldemex.kuozhi.module;

import com.bumptech.glide.request.RequestOptions;

public class Constants {

    public static final RequestOptions IMAGE_COURSE_OPTION = new RequestOptions().centerCrop();
    public static final RequestOptions IMAGE_CLASSROOM_OPTION = new RequestOptions().centerCrop();
    public static final RequestOptions IMAGE_VIP_OPTION = new RequestOptions().centerCrop();
    /**
     * Avatars are cropped to a circle; course, classroom and VIP images are center-cropped; QR
     * codes load with no crop.
     */
    public static final RequestOptions IMAGE_AVATAR_OPTION = new RequestOptions().circleCrop();
    public static final RequestOptions IMAGE_QR_CODE_OPTION = new RequestOptions();

    /**
     * 软键盘高度，弹出后记录
     */
    public static int KEYBOARD_HEIGHT = 0;

    public interface PluginCodes {
        /**
         * 需要查询开启状态的插件
         */
        String LIST = "vip,coupon";
    }
}
