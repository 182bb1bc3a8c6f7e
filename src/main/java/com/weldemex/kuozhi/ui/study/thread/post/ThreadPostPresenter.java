/*
 * Posts a course question with optional audio, video and image attachments, and loads the related
 * questions. Each attachment goes through uploadFile in three requests: fetch the upload
 * parameters, which carry its file id; send the file as a multipart form to the returned action;
 * then report its size and duration. Ids are stored in mFileIds under the file's absolute path.
 * Once every upload has emitted, onPostThread reads the ids back in a fixed order and posts the
 * question. Results and errors go to the view, and subscriptions are kept in mSubscriptions.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import com.weldemex.kuozhi.module.common.service.CommonServiceImpl;
import com.weldemex.kuozhi.module.common.service.ICommonService;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.FileUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

import com.blankj.utilcode.util.ToastUtils;

public class ThreadPostPresenter extends BaseRecyclePresenter implements ThreadPostDetailContract.Presenter{
    private IThreadService mThreadService = new ThreadServiceImpl();
    private ICommonService mCommonService = new CommonServiceImpl();
    ThreadPostDetailContract.View mView;
    /**
     * Written by uploadFile (one id per absolute path) and read by the post step; a repeated path
     * overwrites its earlier id.
     */
    HashMap<String,Integer> mFileIds;
    int mCourseId;
    int mTaskId;
    int mVideoAskTime;

    public ThreadPostPresenter(ThreadPostDetailContract.View view,int courseId){
        mView =view;
        this.mCourseId = courseId;
        mFileIds = new HashMap<>();
    }

    /**
     * Task id and question time stay 0 when the two-argument constructor is used.
     */
    public ThreadPostPresenter(ThreadPostDetailContract.View view, int courseId, int taskId, int questionTime) {
        this(view,courseId);
        this.mTaskId = taskId;
        this.mVideoAskTime = questionTime;
    }

    @Override
    public void onPostThread(String content,File audioFile,int audioDuration, File videoFile,int videoDuration, File... imageFiles) {
        List<Observable<ResponseBody>> observables = new ArrayList<>();
        if(audioFile != null){
            observables.add(uploadFile(audioFile,audioDuration,"提问音频.mp3"));
        }
        if(videoFile != null){
            observables.add(uploadFile(videoFile,videoDuration,"提问视频.mp4"));
        }
        if(imageFiles != null && imageFiles.length > 0){
            for(File imageFile : imageFiles){
                observables.add(uploadFile(imageFile,0,"提问图片.jpg"));
            }
        }
        Observable<ResponseBody> responseObservable;
        // With no attachments, the question is posted at once with an empty id list.
        if(observables.size() == 0){
            responseObservable =  mThreadService.postQuestionThread(mCourseId,content,new ArrayList<>(),mTaskId,mVideoAskTime,WeldemexApp.app.token);
        }else{
            // 全部附件上传完成后，再携带附件id发布问题
            responseObservable = Observable.combineLatest(observables,objects -> null).flatMap(o -> {
                List<Integer> fileIds = new ArrayList<>();
                // A video leaves out all other ids. Audio with images puts the audio id first,
                // then the image ids in the order passed. Example: a.mp3 with x.jpg and y.jpg
                // gives [id(a), id(x), id(y)].
                if(videoFile != null){
                    fileIds.add(mFileIds.get(videoFile.getAbsolutePath()));
                }else if(audioFile != null && imageFiles != null && imageFiles.length > 0){
                    fileIds.add(mFileIds.get(audioFile.getAbsolutePath()));
                    fileIds.addAll(createImageFileIds(imageFiles));
                }else if(audioFile != null){
                    fileIds.add(mFileIds.get(audioFile.getAbsolutePath()));
                }else{
                    fileIds = createImageFileIds(imageFiles);
                }
                return mThreadService.postQuestionThread(mCourseId,content,fileIds,mTaskId,mVideoAskTime,WeldemexApp.app.token);
            });
        }
        responseObservable.subscribe(new BaseSubscriber<ResponseBody>(mSubscriptions) {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog text prefers images, then video, then audio; with no attachment no
                // dialog shows, but the button is still disabled.
                if(imageFiles != null && imageFiles.length > 0){
                    mView.showDialog("图片上传中...");
                }else if(videoFile != null){
                    mView.showDialog("视频上传中...");
                }else if(audioFile != null){
                    mView.showDialog("语音上传中...");
                }
                mView.enablePostButton(false);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                mView.dismissDialog();
                mView.showPostSuccessMsg();
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.dismissDialog();
                mView.showPostErrorMsg(error.message);
                // Only a failure re-enables posting; after success the button stays disabled.
                mView.enablePostButton(true);

            }
        });
    }

    private Observable<ResponseBody> uploadFile(File audioFile,int duration, String fileName) {
        // A one-element array lets the later lambda read the parameters set in the earlier one,
        // since captured locals must be effectively final.
        ThreadUploadParams[] params = new ThreadUploadParams[1];

        return mThreadService.getThreadUploadParams(mCourseId,fileName,FileUtils.getFileLength(audioFile),
                FileUtils.getFileMD5ToString(audioFile),WeldemexApp.app.token)
                .flatMap(threadUploadParams -> {
                    params[0] = threadUploadParams;
                    // The id is stored before the file is sent, so it stays recorded even if a
                    // later step fails.
                    mFileIds.put(audioFile.getAbsolutePath(),threadUploadParams.getFileId());
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The form part uses the file's own name; fileName is used only in the
                    // parameter request.
                    builder.addFormDataPart("file",audioFile.getName(),
                            RequestBody.create(MediaType.parse("image/*"),audioFile));
                    // Form fields supplied by the server are added after the file part.
                    for(Map.Entry<String,String> entry : threadUploadParams.getForm().getParams().entrySet()){
                        builder.addFormDataPart(entry.getKey(),entry.getValue());
                    }
                    return mCommonService.uploadQiuniu(threadUploadParams.getForm().getAction(),
                            builder.build(),WeldemexApp.app.token);
                }).flatMap(responseBody -> {
                    // Size and duration are sent as decimal strings, with the size cast to int
                    // first.
                    return mThreadService.uploadFile(params[0].getFileId(),"" + (int) FileUtils.getFileLength(audioFile),
                            "" + duration,WeldemexApp.app.token);
                });
    }

    @Override
    public void onLoadWantQuestionThreads() {
        // Requested with the fixed values 0 and 100 alongside the course, task and question time.
        mThreadService.getWantQuestionThreads(mCourseId,mTaskId,mVideoAskTime,0,100,WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<com.weldemex.kuozhi.bean.app.http.DataPageResult<com.weldemex.kuozhi.bean.study.thread.CourseThread>>(mSubscriptions) {
                    @Override
                    public void onNext(com.weldemex.kuozhi.bean.app.http.DataPageResult<com.weldemex.kuozhi.bean.study.thread.CourseThread> dataPageResult) {
                        mView.showWantQuestionThreads(dataPageResult);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // On failure a toast shows the message and the view's edit state is
                        // switched.
                        ToastUtils.showShort(error.message);
                        mView.switchEditState();
                    }
                });
    }

    private List<Integer> createImageFileIds(File... files) {
        List<Integer> fileIds = new ArrayList<>();
        if(files == null){
            return fileIds;
        }
        for(File imageFile : files){
            // Each image path is checked against every key. Keys are unique, so a file adds at
            // most one id, and a file passed twice adds its id twice.
            for(Map.Entry<String,Integer> result : mFileIds.entrySet()){
                if(result.getKey().equals(imageFile.getAbsolutePath())){
                    fileIds.add(result.getValue());
                }
            }
        }
        return fileIds;
    }
}
