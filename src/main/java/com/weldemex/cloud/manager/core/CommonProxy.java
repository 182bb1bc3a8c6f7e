/*
 * Generic proxy whose only override wipes all download data: it clears the stored records through
 * the M3U8 file service, then deletes the shared download directory from disk.
 */
package com.weldemex.cloud.manager.core;

import com.weldemex.cloud.core.biz.M3U8FileService;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.utils.FileUtils;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.manager.core.listener.ProxyListener;

public class CommonProxy implements ProxyListener {

    public M3U8FileService mM3U8FileService;

    public CommonProxy() {
        mM3U8FileService = new M3U8FileServiceImpl();
    }

    @Override
    public void deleteAll() {
        mM3U8FileService.deleteAll();
        FileUtils.delete(Utils.getDownloadDirectory());
    }
}
