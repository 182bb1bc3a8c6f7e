/*
 * Opens ThreadPostActivity for course 1 as a normal post, logged in against a local school server,
 * and checks posting a question. It covers a gallery image chosen through SelectorActivity, a
 * video handed back directly as a result, blank text, the audio record button and the first-run
 * guide for a question at a video moment. Images reach the selector through GalleryProvider, which
 * is registered as the MediaStore authority so gallery queries return one picture row. Posts are
 * checked on the server side through its threads and threadFiles lists; threads holds two entries
 * before each test.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.selector.MultiSelectorItem;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.selector.SelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreadPostActivityTest {

    /**
     * Built in setUp after login, with course 1 and the NORMAL post type.
     */
    private ThreadPostActivity mActivity;

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // The token is cleared first, so the wait below ends only once login has saved a fresh
        // one.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        mActivity = Robolectric.buildActivity(ThreadPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThreadPostActivity.class)
                        .putExtra(ThreadPostActivity.COURSE_ID, 1)
                        .putExtra(ThreadPostActivity.POST_TYPE, ThreadPostActivity.NORMAL))
                .setup().get();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void asksQuestionWithImagePickedFromGallery() throws IOException {
        // A real 40x30 PNG in the app's files directory, for the provider to point at.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under MediaStore.AUTHORITY, so the selector's gallery queries reach
        // GalleryProvider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new GalleryProvider(photo));

        ((TextView) mActivity.findViewById(R.id.et_post_content)).setText("数组怎么遍历？");
        mActivity.findViewById(R.id.iv_image).performClick();
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        // The image button starts the selector for a result in MODE_TURBID_MULTI.
        assertEquals(SelectorActivity.MODE_TURBID_MULTI, pick.getIntExtra(SelectorActivity.EXTRA_SELECT_MODE, -1));

        SelectorActivity selector = Robolectric.buildActivity(SelectorActivity.class, pick).setup().get();
        GridView grid = selector.findViewById(R.id.grid);
        // The grid holds two entries; the photo to pick is the one at position 1.
        await(() -> grid.getAdapter().getCount() == 2);
        // GridView creates its child views only on layout, so it is measured and laid out at
        // 1080x1920 before a child is tapped.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).findViewById(R.id.iv_selector_indicator).performClick();
        // The confirm label counts one picked item against a limit of 6.
        assertEquals("完成(1/6)", ((TextView) selector.findViewById(R.id.btn_confirm)).getText().toString());
        selector.findViewById(R.id.btn_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(selector.isFinishing());
        // The selector's result code is EXTRA_IMAGE_RESULT, and it is passed on unchanged below.
        assertEquals(SelectorActivity.EXTRA_IMAGE_RESULT, shadowOf(selector).getResultCode());

        // Two separately built activities do not exchange results by themselves, so the selector's
        // result is handed to the post page here.
        shadowOf(mActivity).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_multi_attachment).getVisibility());
        mActivity.findViewById(R.id.tv_post).performClick();

        // Two threads existed before, so the third, at index 2, is this post.
        await(() -> SchoolServer.list("threads").size() == 3);
        JsonObject thread = SchoolServer.list("threads").get(2).getAsJsonObject();
        assertEquals("数组怎么遍历？", thread.get("content").getAsString());
        JsonArray fileIds = thread.getAsJsonArray("fileIds");
        assertEquals(1, fileIds.size());
        // The thread refers to its attachment by id, which is looked up in threadFiles.
        JsonObject file = SchoolServer.find("threadFiles", "id", fileIds.get(0).getAsString());
        // The uploaded title is a fixed name ending in .jpg, not the picked file's name.
        assertEquals("提问图片.jpg", file.get("title").getAsString());
        assertEquals("ok", file.get("status").getAsString());
        await(() -> "问题发布成功！".equals(toastText()));
        // One second of virtual time lets the page finish after the success toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(mActivity.isFinishing());
        assertEquals(ThreadPostActivity.RESULT_REFRESH_THREAD_LIST, shadowOf(mActivity).getResultCode());
    }

    @Test
    public void asksQuestionWithAVideoAndOnlyTheSuccessIsShown() throws IOException {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ((TextView) mActivity.findViewById(R.id.et_post_content)).setText("这段代码为什么报错？");
        mActivity.findViewById(R.id.iv_image).performClick();
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        ArrayList<MultiSelectorItem> picked = new ArrayList<>();
        // The picked item is built directly, skipping the selector.
        picked.add(new MultiSelectorItem(video.getPath(), video.getName(), 0L, 12_000L, video.getPath()));
        // Result code 4 with the list under extra_result, delivered as a selector's answer would
        // be.
        shadowOf(mActivity).receiveResult(pick, 4, new Intent().putExtra("extra_result", picked));
        mActivity.findViewById(R.id.tv_post).performClick();

        await(() -> "问题发布成功！".equals(toastText()));
        JsonObject thread = SchoolServer.list("threads").get(2).getAsJsonObject();
        JsonObject file = SchoolServer.find("threadFiles", "id", thread.getAsJsonArray("fileIds").get(0).getAsString());
        assertEquals("提问视频.mp4", file.get("title").getAsString());
        // Only one toast appears in the whole test: the success one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aCancelledTouchOnTheRecordButtonStopsTheRecording() {
        View record = mActivity.findViewById(R.id.iv_audio_record);
        long now = android.os.SystemClock.uptimeMillis();
        // Pressing down shows the recording animation.
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ll_audio_anim_container).getVisibility());
        // The touch ends with a cancel rather than an up; after 300 ms the container must be gone.
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(View.GONE, mActivity.findViewById(R.id.ll_audio_anim_container).getVisibility());
    }

    @Test
    public void emptyQuestionIsRefused() {
        ((TextView) mActivity.findViewById(R.id.et_post_content)).setText("   ");
        // With blank text the post button is disabled, yet the click below still reaches its
        // handler and shows a toast.
        assertFalse(mActivity.findViewById(R.id.tv_post).isEnabled());
        mActivity.findViewById(R.id.tv_post).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("提问内容不能为空", toastText());
        // Nothing was posted, so the server still holds its two threads.
        assertEquals(2, SchoolServer.list("threads").size());
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void askingAtAVideoMomentShowsTheGuideOnTheFirstRun() {
        // launch starts the post page with these arguments; the started intent is then built into
        // a second activity.
        ThreadPostActivity.launch(mActivity, 1, 12, 30);
        ThreadPostActivity video = Robolectric.buildActivity(ThreadPostActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        DialogFragment guide = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("WantedThreadFirstLaunchDialog");
        LottieAnimationView gesture = guide.getView().findViewById(R.id.iv_gesture);
        // The guide's Lottie animation loads its composition asynchronously, so wait for it before
        // checking the dialog is showing.
        await(() -> gesture.getComposition() != null);
        assertTrue(guide.getDialog().isShowing());
    }

    /** The device gallery: one picture. */
    static class GalleryProvider extends ContentProvider {
        /**
         * The file that every gallery row points at.
         */
        private final File mPhoto;

        GalleryProvider(File photo) {
            mPhoto = photo;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up; the file comes through the constructor.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has the columns the caller asked for; any other URI gets it back with no
            // rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the external files URI answers, with exactly one row.
            if (uri.equals(MediaStore.Files.getContentUri("external"))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Files.FileColumns.DATA:
                            row[i] = mPhoto.getAbsolutePath();
                            break;
                        case MediaStore.Files.FileColumns.DISPLAY_NAME:
                        case MediaStore.Files.FileColumns.TITLE:
                            row[i] = mPhoto.getName();
                            break;
                        case MediaStore.Files.FileColumns.MEDIA_TYPE:
                            row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                            break;
                        case MediaStore.Files.FileColumns.MIME_TYPE:
                            row[i] = "image/png";
                            break;
                        // Any column not listed above gets 1.
                        default:
                            row[i] = 1;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No type, insert, delete or update support: the gallery is only queried.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
