/*
 * Drives a course discussion thread's detail screen: it loads the thread, its pages of posts,
 * playable URLs for attachments and the lesson video of the linked task, and it sends text, image,
 * audio and video replies. Media replies first go through uploadFile, which fetches upload
 * parameters, posts the file as a multipart form, then registers the file and leaves its id in
 * mFileIds. The following post call reads mFileIds, so the ids attached to a reply are whatever
 * the last upload or text reply left there. Replies carry a taskId only after onLoadThreadDetail
 * has stored one, and every request is tied to mSubscriptions.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.StreamItem;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import com.weldemex.kuozhi.module.common.service.CommonServiceImpl;
import com.weldemex.kuozhi.module.common.service.ICommonService;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.FileUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

import utils.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;

public class ThreadDetailPresenter extends BaseRecyclePresenter implements ThreadDetailContract.Presenter {

    private ThreadDetailContract.View mView;
    private IThreadService mThreadService = new ThreadServiceImpl();
    private ICommonService mCommonService = new CommonServiceImpl();
    private ITaskService mTaskService = new TaskServiceImpl();
    /**
     * Ids of files sent with the next post; uploadFile replaces the contents with the single id it
     * just uploaded, and postText empties it.
     */
    private List<Integer> mFileIds = new ArrayList<>(1);

    /**
     * Stays zero until the thread detail loads; while it is zero, replies are sent without a
     * taskId field.
     */
    private int mTaskId;
    private int mCourseId;
    private int mThreadId;

    public ThreadDetailPresenter(ThreadDetailContract.View view, int courseId, int threadId) {
        mView = view;
        mCourseId = courseId;
        mThreadId = threadId;
    }

    @Override
    public void onLoadThreadDetail() {
        mThreadService.getThreadDetail(mCourseId, mThreadId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CourseThread>(mSubscriptions) {

                    @Override
                    public void onNext(CourseThread courseThread) {
                        // Stored before the view is updated, so any reply posted afterwards links
                        // to the thread's task.
                        mTaskId = courseThread.taskId;
                        mView.onShowThreadDetail(courseThread);
                    }
                });
    }

    @Override
    public void onLoadThreadPosts(int start, int pageSize) {
        // start and pageSize go to the service unchanged, and the view receives the whole page
        // result, paging data included.
        mThreadService.getThreadPosts(mCourseId, mThreadId, start, pageSize, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<CourseThreadPost>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseThreadPost> courseThreadPostDataPageResult) {
                        mView.onShowThreadPosts(courseThreadPostDataPageResult);
                    }
                });
    }

    @Override
    public void onLoadVideo(int videoId, int length) {
        // The attachment id is resolved to a playable URL within this course and thread; on
        // failure the server's message is shown as a toast.
        mThreadService.getAttachmentByThread(mCourseId, videoId, mThreadId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<String>(mSubscriptions) {
                    @Override
                    public void onNext(String url) {
                        mView.onPlayThreadVideo(url);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    @Override
    public void onLoadAudio(int audioId) {
        // Resolves in the same way as onLoadVideo, but passes the URL to the audio callback.
        mThreadService.getAttachmentByThread(mCourseId, audioId, mThreadId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<String>(mSubscriptions) {
                    @Override
                    public void onNext(String url) {
                        mView.onPlayThreadAudio(url);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    @Override
    public void postText(String string) {
        Map<String, String> fields = new HashMap<>();
        fields.put("content", string);
        // The id is sent as text, e.g. a task id of 12 gives the field "taskId" = "12".
        if (mTaskId != 0) fields.put("taskId", "" + mTaskId);
        // Removes ids left by an earlier media upload, so a text reply goes out with no
        // attachments.
        mFileIds.clear();
        mThreadService.post(mCourseId, mThreadId, fields, mFileIds, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.onShowPost(courseThreadPost);
                    }
                });
    }

    @Override
    public void onLoadPost(int postId) {
        mThreadService.getPost(mCourseId, postId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.onShowPost(courseThreadPost);
                    }
                });
    }

    /**
     * 发送一个图片回复
     */
    @Override
    public void postImage(File file) {
        // A null file is rejected before the dialog opens, so no dialog is left showing.
        if (file == null) throw new RuntimeException("Image File cannot be null!");
        Map<String, String> fields = new HashMap<>();
        if (mTaskId != 0) fields.put("taskId", "" + mTaskId);
        mView.showDialog("图片上传中...");
        // The post only runs after the upload chain emits, and by then uploadFile has put the new
        // file id into mFileIds; images are registered with a length of 0.
        uploadFile(file, 0, "回复图片.jpg")
                .flatMap(s -> mThreadService.post(mCourseId, mThreadId, fields, mFileIds, WeldemexApp.app.token))
                .subscribe(new BaseSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.dismissDialog();
                        // The reply shown to the user points at the local file path, not at
                        // whatever attachment the server returned.
                        courseThreadPost.setAttachments(createAttachment("image", file, "", 0));
                        mView.onShowPost(courseThreadPost);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.dismissDialog();
                        // After the dialog is closed, the rest of the error handling is left to
                        // BaseSubscriber.
                        super.onError(error);
                    }
                });
    }

    /**
     * 发送一个音频回复
     */
    @Override
    public void postAudio(File file, int time) {
        if (file == null) throw new RuntimeException("Image File cannot be null!");
        Map<String, String> fields = new HashMap<>();
        if (mTaskId != 0) fields.put("taskId", "" + mTaskId);
        mView.showDialog("音频上传中...");
        // The recording time is used twice: as the length when the file is registered, and as the
        // length of the local attachment.
        uploadFile(file, time, "回复音频.mp3")
                .flatMap(s -> mThreadService.post(mCourseId, mThreadId, fields, mFileIds, WeldemexApp.app.token))
                .subscribe(new BaseSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.dismissDialog();
                        courseThreadPost.setAttachments(createAttachment("audio", file, "", time));
                        mView.onShowPost(courseThreadPost);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.dismissDialog();
                        // This handler shows its own toast with a prefix instead of handing the
                        // error to BaseSubscriber.
                        ToastUtils.showShort("回复失败：" + error.message);
                    }
                });
    }

    /**
     * 发送一个视频回复
     */
    @Override
    public void postVideo(File file, String thumbnail, int time) {
        if (file == null) throw new RuntimeException("Video File cannot be null!");
        Map<String, String> fields = new HashMap<>();
        if (mTaskId != 0) fields.put("taskId", "" + mTaskId);
        mView.showDialog("视频上传中...");
        // The same upload-then-post chain as for images, with the video length sent on
        // registration and the thumbnail kept only for the local attachment.
        uploadFile(file, time, "回复视频.mp4")
                .flatMap(s -> mThreadService.post(mCourseId, mThreadId, fields, mFileIds, WeldemexApp.app.token))
                .subscribe(new BaseSubscriber<CourseThreadPost>(mSubscriptions) {
                    @Override
                    public void onNext(CourseThreadPost courseThreadPost) {
                        mView.dismissDialog();
                        courseThreadPost.setAttachments(createAttachment("video", file, thumbnail, time));
                        mView.onShowPost(courseThreadPost);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // This handler only closes the dialog and shows no message.
                        mView.dismissDialog();
                    }
                });
    }

    @Override
    public void onLoadTask(int taskId) {
        // A one-element array lets the lambda store the task for onNext, because captured locals
        // must be effectively final.
        LessonItemBean[] item = new LessonItemBean[1];
        mTaskService.getTask(taskId, WeldemexApp.app.token).flatMap(lessonItemBean -> {
            item[0] = lessonItemBean;
            // The task's mediaUri is requested as a raw body, which onNext reads as a JSON list of
            // stream items.
            return mCommonService.requestUrl(item[0].mediaUri);
        }).subscribe(new BaseSubscriber<ResponseBody>(mSubscriptions) {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    List<StreamItem> result = GsonUtils.parseJson(responseBody.string(), new TypeToken<List<StreamItem>>() {
                    });
                    // Only the first stream's src is shown, titled with the task stored earlier;
                    // an empty list throws from get(0).
                    mView.onShowTaskVideo(item[0].title, result.get(0).getSrc());
                } catch (IOException e) {
                    // If reading the body fails, the error is only printed and the view is not
                    // updated.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs three requests in a chain and emits the registration response: fetch upload parameters
     * for this course and title, post the file plus the returned form fields to the returned
     * action URL, then register the file id with its size and length.
     */
    private Observable<ResponseBody> uploadFile(File file, int length, String title) {
        // Keeps the upload parameters so the final step can read the file id after the middle step
        // has passed on only a response body.
        ThreadUploadParams[] params = new ThreadUploadParams[1];
        return mThreadService.getThreadUploadParams(
                mCourseId, title, FileUtils.getFileLength(file), FileUtils.getFileMD5ToString(file), WeldemexApp.app.token
        ).flatMap(uploadParams -> {
            params[0] = uploadParams;
            // After these two steps mFileIds holds exactly one id, the one for this upload.
            mFileIds.clear();
            mFileIds.add(uploadParams.getFileId());
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("image/*"), file));
            // Server-supplied form fields are copied unchanged and added after the file part.
            Map<String, String> data = uploadParams.getForm().getParams();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            MultipartBody requestBody = builder.build();
            return mCommonService.uploadQiuniu(uploadParams.getForm().getAction(), requestBody, WeldemexApp.app.token);
        }).flatMap(responseBody -> {
            // Both numbers are sent as strings; e.g. a 1500000-byte file with length 30 sends
            // "1500000" and "30", the size cast to int first.
            return mThreadService.uploadFile(
                    params[0].getFileId(), "" + (int) FileUtils.getFileLength(file), "" + length, WeldemexApp.app.token);
        });
    }

    /**
     * Builds an attachment on the device for a newly sent reply: "audio" and "video" fill those
     * fields, and any other type, "image" included, gives a one-item picture list using the file
     * path as both url and thumbnail; thumbnail is used only for video, and length is not used for
     * pictures.
     */
    private CourseThread.Attachment createAttachment(String type, File file, String thumbnail, long length) {
        CourseThread.Attachment attachment = new CourseThread.Attachment();
        if ("audio".equals(type)) {
            CourseThread.Attachment.Audio audio = new CourseThread.Attachment.Audio();
            audio.setUrl(file.getAbsolutePath());
            audio.setLength(length);
            attachment.setAudio(audio);
        } else if ("video".equals(type)) {
            CourseThread.Attachment.Video video = new CourseThread.Attachment.Video();
            video.setUrl(file.getAbsolutePath());
            video.setThumbnail(thumbnail);
            video.setLength(length);
            attachment.setVideo(video);
        } else {
            CourseThread.Attachment.Picture picture = new CourseThread.Attachment.Picture();
            picture.setUrl(file.getAbsolutePath());
            picture.setThumbnail(file.getAbsolutePath());
            List<CourseThread.Attachment.Picture> list = new ArrayList<>();
            list.add(picture);
            attachment.setPictures(list);
        }
        return attachment;
    }
}
