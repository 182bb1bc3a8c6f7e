/*
 * Provides the shared base for assessment screens. It holds the section list, the current
 * question, and the current and previous responses. It also wires web-side bridge actions (open
 * album, open camera, favorite a question) to permission checks, image pickers, compression and
 * upload. In the photo flow, the bridge event saves the callback, the permission result or direct
 * path launches the picker, onActivityResult records the local path and calls uploadImage, and
 * mUploadSuccessListener returns the server URI plus local path through that saved callback.
 * Navigation helpers count unanswered questions and jump to the first unanswered one across
 * sections.
 */
package com.weldemex.assessment.ui.assessment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AnswerReportBean;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.bean.AssessmentSectionBean;
import com.weldemex.assessment.bean.SectionResponseBean;
import com.weldemex.assessment.extensions.PagerSlidingTabStrip;
import com.weldemex.assessment.listener.ReportAnswerSuccessListener;
import com.weldemex.assessment.listener.UploadSuccessListener;
import com.weldemex.assessment.ui.assessment.adapter.SectionPagerAdapter;
import com.weldemex.assessment.ui.base.BaseActivity;
import com.weldemex.assessment.ui.base.BasePresenter;
import com.weldemex.assessment.utils.DeviceUtils;
import com.weldemex.assessment.utils.FileUtils;
import com.weldemex.assessment.widget.IconView;
import com.weldemex.itemcard.bean.AnswerSceneBean;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.ItemResponse;
import com.weldemex.itemcard.bean.QuestionResponse;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.itemcard.rxbus.Bridge;
import com.weldemex.itemcard.rxbus.HandleResult;
import com.weldemex.itemcard.rxbus.action.OpenAlbumAction;
import com.weldemex.itemcard.rxbus.action.OpenCameraAction;
import com.weldemex.itemcard.rxbus.action.QuestionFavoriteAction;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.itemcard.rxbus.listener.ReceiverEventListener;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Subclasses supply the presenter type and must implement onQuestionFavorite; they may override
 * uploadImages to send the prepared file.
 */
public abstract class BaseAssessmentActivity<T extends BasePresenter> extends BaseActivity<T> {

    protected CheckBox mCbShowAnalysis;
    protected LinearLayout mLlShowAnalysis;
    protected PagerSlidingTabStrip mAssessmentSectionTabs;
    protected ViewPager mAssessmentItemCardPager;

    protected LinearLayout mLLAssessmentClock;

    protected TextView tvTitle;
    protected TextView tvLimitTime;
    protected TextView tvAnswerCard;

    protected LinearLayout mBtnPostAssessment;
    protected LinearLayout mBtnPauseAssessment;

    protected ProgressBar mProgressBar;

    protected IconView ivClose;

    /**
     * Index of the shown section, used both to index mAssessmentSections and as the key into
     * mCurrentQuestionInitBySectionIndex.
     */
    protected int mCurrentTabIndex;

    /**
     * 提交试卷的行为模式
     */
    public static final String REPORT_POST_ASSESSMENT = "report_post_assessment";
    public static final String CLOSE_POST_ASSESSMENT = "close_post_assessment";
    public static final String PAUSE_POST_ASSESSMENT = "pause_post_assessment";
    public static final String NORMAL_POST_ASSESSMENT = "normal_post_assessment";

    /**
     * Last LayerDrawable built by changeColor, used as the start of the next fade; while null, the
     * first color change skips the transition.
     */
    private Drawable oldBackground = null;
    protected int currentColor = R.color.item_card_action_bar_bg;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity;
     * drawableCallback posts drawable animation frames through it.
     */
    protected final Handler handler = new Handler();

    /**
     * 当前模块名称
     */
    protected String mCurrentSectionName;

    /**
     * 当前选中的题目
     */
    public ItemQuestion mCurrentItemQuestion;

    protected SectionPagerAdapter mSectionPagerAdapter;

    /**
     * 上次的作答
     */
    public AssessmentResponseBean mLastAssessmentResponse;

    /**
     * 当前的作答
     */
    public AssessmentResponseBean mCurrentAssessmentResponse = new AssessmentResponseBean();

    /**
     * 试卷的各个模块
     */
    public List<AssessmentSectionBean> mAssessmentSections;

    public TestType mTestType;

    public AssessmentBean mAssessment;
    /**
     * 启动答题的场景
     */
    public AnswerSceneBean mAnswerScene;
    /**
     * 答题记录
     */
    public AnswerRecordBean mAnswerRecord;

    public AnswerReportBean mAnswerReport;

    public SubmitReviewReport mSelfReviewReport = new SubmitReviewReport();

    /**
     * 记录各模块是否已初始化过当前题目，避免切页返回时重置为该模块的第一道题
     */
    private Map<Integer, Boolean> mCurrentQuestionInitBySectionIndex = new HashMap<>();

    protected boolean isLimitedTimerRunning;
    protected boolean isUsedTimeRunning;

    protected Timer mTimer;

    /**
     * 作答用时
     */
    protected int mUsedTime;

    /**
     * 限制时间
     */
    protected long mLimitedTime;

    /**
     * 上传图片的本地文件路径
     */
    private String mLocalFilePath;

    /**
     * 图片文件回调接口
     */
    private CallBackListener mPhotoCallBackListener;

    public Bridge mBridge;

    /**
     * Routes a drawable's frame scheduling to the activity's handler so a TransitionDrawable can
     * animate; changeColor attaches it only below API 17, and invalidation requests are ignored.
     */
    public Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Drawable scheduling passes an uptime-based timestamp, which is the clock postAtTime
            // expects.
            BaseAssessmentActivity.this.handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            BaseAssessmentActivity.this.handler.removeCallbacks(what);
        }
    };

    /**
     * Stores the answer record reported back; buildSectionResponses later reads its id, so this
     * must have fired before that call.
     */
    public ReportAnswerSuccessListener mAnswerSuccessListener = new ReportAnswerSuccessListener() {

        @Override
        public void setAnswerRecord(AnswerRecordBean answerRecord) {
            mAnswerRecord = answerRecord;
        }
    };

    /**
     * Reads the string "uri" from the upload reply and hands it, together with the local path
     * saved in onActivityResult, to the callback that the bridge event stored. If no callback was
     * stored, the result is dropped.
     */
    public UploadSuccessListener mUploadSuccessListener = new UploadSuccessListener() {
        @Override
        public void uploadFilesSuccess(JsonObject jsonObject) {
            if (mPhotoCallBackListener != null) {
                String uri = jsonObject.get("uri").getAsString();
                Bundle map = new Bundle();
                map.putString("image", uri);
                map.putString("file", mLocalFilePath);
                mPhotoCallBackListener.success(map);
            }
        }
    };

    /**
     * Registers the listener for bridge events and maps each action name to its action class. The
     * names are matched as written, including the differing casing of "OpenCamera".
     */
    private void initBridge() {
        mBridge = Bridge.getInstance().
                init(this.getContext(), new ReceiverEventListener() {
                    @Override
                    public void onOpenAlbum(CallBackListener callBackListener) {
                        // The callback is stored after the picker is started; this works because
                        // the picker result always arrives later, through onActivityResult.
                        openAlbumAndRequestPermission();
                        mPhotoCallBackListener = callBackListener;
                    }

                    @Override
                    public void onOpenCamera(CallBackListener callBackListener) {
                        openCameraAndRequestPermission();
                        mPhotoCallBackListener = callBackListener;
                    }

                    @Override
                    public void onFavoriteQuestion(HandleResult result) {
                        // The favorite event carries the question as a Serializable under
                        // "item_question" and the new state under "is_favorite"; a missing boolean
                        // reads as false.
                        ItemQuestion itemQuestion = (ItemQuestion) result.getArguments().getSerializable("item_question");
                        boolean isFavorite = result.getArguments().getBoolean("is_favorite");
                        onQuestionFavorite(isFavorite, itemQuestion, result.getCallBackListener());
                    }

                });
        mBridge.addJsAction("open_album", OpenAlbumAction.class)
                .addJsAction("OpenCamera", OpenCameraAction.class)
                .addJsAction("question_favorite", QuestionFavoriteAction.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge is set up after super.onCreate so the context it is given is ready; onDestroy
        // releases it.
        initBridge();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBridge != null) {
            mBridge.destroy();
        }
    }

    /**
     * Sets the tab indicator to newColor and builds a layer of that solid color over a transparent
     * layer. On the first call it only records the layer. On later calls it cross-fades from the
     * previous layer over 200 ms; for example, red then blue gives a red-to-blue fade on the
     * second call.
     */
    public void changeColor(int newColor) {
        mAssessmentSectionTabs.setIndicatorColor(newColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ColorDrawable newBackground = new ColorDrawable(newColor);
            Drawable[] drawableArray = new Drawable[]{
                    newBackground, new ColorDrawable(0)};
            LayerDrawable layerDrawable = new LayerDrawable(drawableArray);
            if (oldBackground == null) {

                // Below API 17 the drawable gets the handler-backed callback so its animation
                // frames are scheduled.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layerDrawable.setCallback(drawableCallback);
                }

            } else {
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground,
                        layerDrawable});

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    td.setCallback(drawableCallback);
                }
                td.startTransition(200);
            }
            oldBackground = layerDrawable;
        }
        currentColor = newColor;
    }

    /**
     * 按模块名称切换到对应的页
     *
     * @param fragmentName 模块名称
     */
    public void setPageItemByFragmentName(String fragmentName) {
        // With no sections loaded, the pager is left as is.
        if (mAssessmentSections == null) {
            return;
        }

        // Linear search in section order; the first section whose name equals fragmentName wins,
        // and no match leaves the page unchanged.
        for (int i = 0; i < mAssessmentSections.size(); i++) {
            if (mAssessmentSections.get(i).getName().equals(fragmentName)) {
                mAssessmentItemCardPager.setCurrentItem(i);
                break;
            }
        }
    }


    /**
     * 模块首次显示时，将当前题目设为该模块的第一道题
     */
    protected void initCurrentItemQuestion() {
        // A missing entry and false both mean "not yet initialized". Once set to true, returning
        // to that tab keeps whatever question was current instead of resetting it.
        boolean isInit = mCurrentQuestionInitBySectionIndex.get(mCurrentTabIndex) != null && mCurrentQuestionInitBySectionIndex.get(mCurrentTabIndex);
        if (mAssessmentSections != null && !isInit) {
            // Requires the current section to have at least one item question, since element 0 is
            // read directly.
            mCurrentItemQuestion = (ItemQuestion) mAssessmentSections.get(mCurrentTabIndex).getItemQuestions().get(0);
            mCurrentQuestionInitBySectionIndex.put(mCurrentTabIndex, true);
        }

    }

    /**
     * Counts questions, skipping deleted ones, across every section that have no entry in the
     * current response map or whose entry is flagged as not answered. Example: sections of 5 and 4
     * questions, one deleted, six answered, gives 2. Needs mAssessmentSections and the response
     * map to be non-null.
     */
    protected int getLeftNotQuestionSum() {
        int sum = 0;

        LinkedTreeMap<String, QuestionResponse> questionResponseList = mCurrentAssessmentResponse.getItemQuestionResponse();

        for (AssessmentSectionBean sectionBean : mAssessmentSections) {
            for (ItemQuestion itemQuestion : sectionBean.getItemQuestions()) {
                if (itemQuestion.isItemDelete()) {
                    continue;
                }
                QuestionResponse questionResponse = questionResponseList.get(itemQuestion.getId());
                if (questionResponse == null || questionResponse.isAnswerNotResponse()) {
                    sum++;
                }
            }
        }
        return sum;
    }

    /**
     * 跳转到第一道没有作答的题目
     *
     * @param isAnswerSubmitting 为true时按各模块的作答查找，否则按当前作答查找
     */
    protected void switchFirstNoAnswerQuestion(boolean isAnswerSubmitting) {

        int currentItemIndex = 0;
        int currentActualQuestionIndex = 0;

        // While submitting, responses come from each section's own section response, flattened by
        // question id; otherwise the live current response map is used.
        LinkedTreeMap<String, QuestionResponse> questionResponseList = isAnswerSubmitting ? getQuestionResponseList() : mCurrentAssessmentResponse.getItemQuestionResponse();

        boolean findNoAnswerQuestion = false;
        int sectionIndex = 0;
        for (AssessmentSectionBean sectionBean : mAssessmentSections) {
            for (ItemQuestion itemQuestion : sectionBean.getItemQuestions()) {
                if (itemQuestion.isItemDelete()) {
                    continue;
                }

                QuestionResponse questionResponse = questionResponseList.get(itemQuestion.getId());
                if (questionResponse == null || questionResponse.isAnswerNotResponse()) {
                    findNoAnswerQuestion = true;
                    currentActualQuestionIndex = itemQuestion.getItemQuestionActualIndex();
                    currentItemIndex = itemQuestion.getSectionItemIndex();
                    // This break leaves only the inner loop; the flag check below stops the outer
                    // loop, so sectionIndex still equals the pager position of the section that
                    // matched.
                    break;
                }
            }

            if (findNoAnswerQuestion) {
                // If every question is answered or deleted, no redirect happens and the pager
                // stays where it was.
                redirectToQuestionPage(sectionIndex, currentItemIndex, currentActualQuestionIndex);
                break;
            }
            sectionIndex++;
        }
    }

    /**
     * 将各模块的 section response 拍平，按题目id查找作答
     */
    private LinkedTreeMap<String, QuestionResponse> getQuestionResponseList() {
        // Sections without a response and items without question responses are skipped. If a
        // question id appears twice, the later entry overwrites the earlier one, while the
        // insertion order is kept.
        LinkedTreeMap<String, QuestionResponse> questionResponseMap = new LinkedTreeMap<>();
        if (mAssessmentSections == null) {
            return questionResponseMap;
        }
        for (AssessmentSectionBean sectionBean : mAssessmentSections) {

            SectionResponseBean sectionResponse = sectionBean.getSectionResponse();
            if (sectionResponse == null) {
                continue;
            }

            List<ItemResponse> itemResponseList = sectionResponse.getItemResponses();
            for (ItemResponse itemResponse : itemResponseList) {
                if (itemResponse.getQuestionResponses() == null) {
                    continue;
                }
                for (QuestionResponse questionResponse : itemResponse.getQuestionResponses()) {
                    questionResponseMap.put(questionResponse.getQuestionId(), questionResponse);
                }
            }
        }
        return questionResponseMap;
    }

    /**
     * Replaces mCurrentAssessmentResponse with the response taken from the assessment, then stamps
     * it with the answer record id and the elapsed mUsedTime. Needs mAnswerRecord to be set when
     * mAssessment is non-null.
     */
    public void buildSectionResponses() {
        if (mAssessment == null) {
            return;
        }
        mCurrentAssessmentResponse = mAssessment.getAssessmentResponseBean();
        mCurrentAssessmentResponse.setAnswerRecordId(mAnswerRecord.getId());
        mCurrentAssessmentResponse.setUsedTime(mUsedTime);
    }

    /**
     * Copies the report id and its reviewed question reports into mSelfReviewReport; it does
     * nothing when no report has arrived.
     */
    public void buildSelfReviewReport() {
        if (mAnswerReport == null) {
            return;
        }

        mSelfReviewReport.setReportId(mAnswerReport.getId());
        mSelfReviewReport.setQuestionReports(mAnswerReport.getReviewQuestionReports());
    }

    public void redirectToQuestionPage(int sectionIndex, int itemIndex, int questionActualIndex) {
        // Switches the pager to the section first, then lets the adapter move to the item and
        // question inside that section page.
        mAssessmentItemCardPager.setCurrentItem(sectionIndex);
        mSectionPagerAdapter.redirectToQuestionPage(sectionIndex, itemIndex, questionActualIndex);
    }

    public void showItemQuestionAnalysis(int index, ItemQuestion itemQ) {
        mSectionPagerAdapter.showItemQuestionAnalysis(index, itemQ);
    }

    public abstract void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener);


    /**
     * 申请权限
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * These request codes tell the two permission flows apart in onRequestPermissionsResult.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    private static int REQUEST_CAMERA_PERMISSION_CODE = 2;

    /**
     * Source codes for uploadImage; PHOTO means a picked album file and CAMERA means a fresh
     * capture.
     */
    public static final int PHOTO = 1;
    public static final int CAMERA = 2;

    /**
     * Activity request codes 11 and 22, matched in onActivityResult.
     */
    public static final int CAREMA_REQUEST = 0x0b;
    public static final int CHOOSE_PHOTO_REQUEST = 0x16;

    /**
     * The camera output file. It is static, so it is shared by all instances and is still set when
     * onActivityResult runs after the camera returns.
     */
    public static File tempFile;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean allGranted = true;
            //判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                // A single denial anywhere in the result aborts the flow with a toast instead of
                // opening the album.
                if (grant == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                showToast(R.string.assessment_permission_write_external_storage);
                return;
            }

            openAlbum();
        }

        // The camera request asked for both storage and camera permission, so a denial of either
        // one blocks the camera.
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
            boolean allGranted = true;
            //判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                showToast(R.string.assessment_permission_camera);
                return;
            }

            openCamera();
        }
    }

    private void openAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Asks for any image type; the picked content URI comes back under CHOOSE_PHOTO_REQUEST.
        startActivityForResult(intent, CHOOSE_PHOTO_REQUEST);
    }

    private void openCamera() {
        // A millisecond timestamp name gives each capture its own file in the external cache
        // directory. The file is created up front so the camera writes into an existing target; if
        // creation fails, a toast is shown and the camera is not launched.
        tempFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                showToast(getString(R.string.assessment_create_image_file_error));
                return;
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI from FileUtils tells the camera app where to write the full-size image;
        // onActivityResult then reads it from tempFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriFromFile(this, tempFile));
        startActivityForResult(intent, CAREMA_REQUEST);
    }

    private void openAlbumAndRequestPermission() {
        // Runtime permission is checked only on API levels above LOLLIPOP; at or below it, the
        // album opens at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);//请求外部存储卡权限
                return;
            }
        }

        openAlbum();
    }

    private void openCameraAndRequestPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CAMERA_PERMISSION_CODE);//请求相机权限
                return;
            }
        }

        openCamera();

    }

    /**
     * Request codes other than the two picker codes are ignored after the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAREMA_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // Camera results are used only when the capture succeeded and tempFile still
                    // exists on disk.
                    boolean exist = tempFile != null;
                    if (exist && tempFile.exists()) {
                        mLocalFilePath = tempFile.getPath();
                        uploadImage(BaseAssessmentActivity.CAMERA, tempFile.getPath());
                    }
                }
                break;
            case CHOOSE_PHOTO_REQUEST:
                // The album branch checks only that data is non-null, then turns the content URI
                // into a file path through FileUtils before uploading.
                if (data != null) {
                    mLocalFilePath = convertUriToPath(data.getData());
                    uploadImage(BaseAssessmentActivity.PHOTO, mLocalFilePath);
                }
                break;
        }
    }

    protected void uploadImage(int source, String path) {
        // Shows a loading dialog with the text "Uploading...". An album file is compressed only if
        // it exists, otherwise the raw File is passed on. A camera file is always compressed.
        showLoadingDialog("上传中...");
        File imageFile = null;
        if (source == PHOTO) {
            imageFile = new File(path);
            if (imageFile.exists()) {
                Log.d(null, "compress imageFile->" + imageFile);
                imageFile = compressImage(imageFile);
            }
        } else {
            imageFile = compressImage(new File(path));
        }
        uploadImages(imageFile);
    }

    /**
     * Does nothing in this class; an override receives the prepared file.
     */
    protected void uploadImages(File imageFile) {
    }

    private String convertUriToPath(Uri uri) {
        return FileUtils.getPath(this, uri);
    }

    /**
     * Downscales and re-encodes an image in two passes. The first decode reads only the
     * dimensions. The second decodes with a sample size chosen so the result is near the screen's
     * pixel count. The result is written as JPEG at quality 60 into the external cache directory
     * under the original name. Any exception returns the original file unchanged.
     */
    private File compressImage(File original) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //设置仅仅解码边界
        BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        // The pixel limit is screen width times height, for example 1080 × 1920 = 2,073,600
        // pixels, passed with -1 to FileUtils.computeSampleSize.
        options.inSampleSize = FileUtils.computeSampleSize(options, -1, DeviceUtils.getScreenWidth(getContext()) * DeviceUtils.getScreenHeight(getContext()));
        options.inJustDecodeBounds = false; //解码完整图片
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath(), options);

        File compressed = original;
        // For camera captures the original already lives in the external cache directory, so this
        // is the same file, and the compressed JPEG overwrites the capture after it has been
        // decoded.
        File file = new File(getExternalCacheDir(), original.getName());
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
            bos.close();
            // The compressed file is returned only after the write, flush and close all succeed;
            // otherwise the original is returned.
            compressed = file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(null, "compress file->" + compressed);
        return compressed;
    }
}
