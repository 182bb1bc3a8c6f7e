/*
 * Uploads one file to Qiniu storage in three steps. It posts the file name and ext number to the
 * start URL, which returns an upload key, token and record number, and then hands the file to the
 * shared QiniuUploadManager. On success it posts the number to the finish URL, removes any saved
 * resume record and reports success; on failure it reports the Qiniu error. If the listener
 * reports cancellation during the upload, the number is stored under a key built from the file, so
 * the next start request sends it as resumeNo.
 */
package com.weldemex.cloud.manager.core.upload;

import android.util.Log;

import com.weldemex.cloud.core.biz.CommonService;
import com.weldemex.cloud.core.biz.CommonServiceImpl;
import com.weldemex.cloud.core.biz.UploadResourceService;
import com.weldemex.cloud.core.biz.UploadResourceServiceImpl;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.core.entity.UploadResource;
import com.weldemex.cloud.core.http.SubscriberProcessor;
import com.weldemex.cloud.manager.Uploader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QiniuStrategy implements UploadStrategy.Listener {
    public String mStartUrl;
    public String mFinishUrl;
    public String mExtNo;
    public File mFile;
    public CommonService mCommonService;
    public UploadResourceService mUploadResourceService;
    public Uploader.OnUploadListener mOnUploadListener;

    public QiniuStrategy(String startUrl, String finishUrl, String extNo, File file, Uploader.OnUploadListener onUploadListener) {
        mCommonService = new CommonServiceImpl();
        mUploadResourceService = new UploadResourceServiceImpl();
        mStartUrl = startUrl;
        mFinishUrl = finishUrl;
        mExtNo = extNo;
        mFile = file;
        mOnUploadListener = onUploadListener;
    }

    /**
     * The Qiniu SDK calls this when the put completes. The finish request is subscribed without a
     * handler, so its result is not observed. onSuccess receives the literal string "true" without
     * waiting for that request.
     */
    private void handleUploadResult(String no, Uploader.OnUploadListener onUploadListener, String resKey, ResponseInfo responseInfo, JSONObject jsonObject) {
        String message;
        if (responseInfo.isOK()) {
            mCommonService.postUrl(mFinishUrl, getFinishParams(no)).subscribe();
            deleteUploadResourceRecord(no);
            onUploadListener.onSuccess("true");
            message = "Upload Success";
        } else {
            message = "Upload Fail";
            onUploadListener.onError(new ResourceError(responseInfo.error));
        }
        Log.i("qiniu", message);
        Log.i("qiniu", resKey + ",\r\n " + responseInfo + ",\r\n " + jsonObject);
    }

    /**
     * Passed to the SDK as its cancellation signal. When a cancel is seen, it stores the record
     * number before returning true, so a later Upload can resume.
     */
    private boolean recordIfCancelled(Uploader.OnUploadListener onUploadListener, String no) {
        if (onUploadListener.isCancelled()) {
            createUploadResourceRecord(no);
        }
        return onUploadListener.isCancelled();
    }

    /**
     * The record is created only when none exists for this file key. Repeated cancel checks
     * therefore store only one record, and the first number stored is the one kept.
     */
    private void createUploadResourceRecord(String no) {
        String fileGen = getGenByFile(mFile);
        UploadResource uploadResource = mUploadResourceService.getUploadResource(fileGen);
        if (uploadResource == null) {
            uploadResource = new UploadResource();
            uploadResource.setGen(fileGen);
            uploadResource.setNo(no);
            mUploadResourceService.createUploadResource(uploadResource);
        }
    }

    private void deleteUploadResourceRecord(String no) {
        String fileGen = getGenByFile(mFile);
        UploadResource uploadResource = mUploadResourceService.getUploadResource(fileGen);
        if (uploadResource != null) {
            mUploadResourceService.deleteUploadResource(uploadResource);
        }
    }

    private Map<String, String> getFinishParams(String no) {
        Map<String, String> params = new HashMap<>();
        params.put("no", no);
        return params;
    }

    /**
     * The key joins mFile's hash code with the argument's name; for example, hash 12345 and name
     * a.mp4 give 12345_._a.mp4. The hash part always comes from mFile, whatever file is passed in.
     */
    private String getGenByFile(File file) {
        return mFile.hashCode() + "_._" + file.getName();
    }

    /**
     * If an earlier cancelled upload left a record for this file, its number is sent as resumeNo.
     */
    private Map<String, String> getStartParams() {
        String fileGen = getGenByFile(mFile);
        UploadResource uploadResource = mUploadResourceService.getUploadResource(fileGen);
        Map<String, String> params = new HashMap<>();
        params.put("name", mFile.getName());
        params.put("extno", mExtNo);
        if (uploadResource != null) {
            params.put("resumeNo", uploadResource.getNo());
        }
        return params;
    }

    /**
     * The UploadOptions pass no extra params and no mime type, turn off the CRC check, forward
     * percent progress to the listener, and use recordIfCancelled as the cancel check.
     */
    private void uploadByChunk(String no, String resKey, String token, File file, Uploader.OnUploadListener onUploadListener) {
        QiniuUploadManager.getInstance().put(file, resKey, token, (key, info, response) -> handleUploadResult(no, onUploadListener, key, info, response), new UploadOptions(null, null, false,
                (key, percent) -> onUploadListener.progress(percent), () -> recordIfCancelled(onUploadListener, no)
        ));
    }

    /**
     * Runs when UploadStrategy.execute is called. Only onNext is handled here. The start response
     * is read for reskey, uploadToken and no, and any missing key reaches the upload as null.
     */
    @Override
    public void Upload() {
        mCommonService.postUrl(mStartUrl, getStartParams()).subscribe(new SubscriberProcessor<Map<String, String>>() {
            @Override
            public void onNext(Map<String, String> stringStringMap) {
                final String resKey = stringStringMap.get("reskey");
                final String token = stringStringMap.get("uploadToken");
                final String no = stringStringMap.get("no");
                uploadByChunk(no, resKey, token, mFile, mOnUploadListener);
            }
        });
    }
}
