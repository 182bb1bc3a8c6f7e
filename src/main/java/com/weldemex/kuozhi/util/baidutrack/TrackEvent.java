/*
 * Event IDs and attribute keys passed to StatServiceManager: App holds the install and start event
 * IDs, Attribute the key for the school host.
 */
package com.weldemex.kuozhi.util.baidutrack;

/**
 * desc:TrackEvent百度统计事件Id
 * 百度只有的特定标记
 */
public interface TrackEvent {

    interface App {
        /**
         * app 安装事件
         */
        String INSTALL = "app_install";

        /**
         * app 启动事件
         */
        String START = "app_start";
    }


    /**
     * 传递的参数
     */
    interface Attribute {
        /**
         * 学校的host
         */
        String SCHOOL_HOST = "schoolHost";
    }
}
