/*
 * Lets the user pick photos and videos from the device's media store in a grid, and can take a new
 * photo with a camera app. A cursor loader queries the media store each time the fragment resumes,
 * turns the rows into MultiSelectorItem objects and hands them to the grid adapter together with
 * the current selection. Taps either open a preview, start the camera, or toggle an item in
 * resultList, which is checked against the mode's limits first. Every change is reported to the
 * host activity, which must implement Callback. mMode and mMaxImageCount come from the fragment
 * arguments in onViewCreated, and every later step depends on them.
 */
package com.weldemex.kuozhi.ui.selector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.selector.MultiSelectorItem;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.ui.widget.photo.ViewPagerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.blankj.utilcode.util.ToastUtils;

public class MultiSelectorFragment extends Fragment {

    /**
     * Request code passed to the camera intent, and matched again in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;

    //Loader
    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;

    /**
     * Also used as the Picasso tag that the scroll listener pauses and resumes.
     */
    public static final String TAG = "MultiImageSelectorFragment";

    /**
     * File behind the pending camera shot. showCameraAction creates it and onActivityResult reads
     * it; it is cleared only when a cancelled shot's file is deleted successfully.
     */
    private File mTmpFile;
    // 是否显示相机
    private boolean isShowCamera;
    private GridView mGridView;

    /**
     * One of SelectorActivity's MODE_ constants. It decides which loaded rows are kept and which
     * selection rules apply.
     */
    private int mMode;
    // 最大可选图片数量
    private int mMaxImageCount;

    // 已选择的条目
    private ArrayList<MultiSelectorItem> resultList = new ArrayList<>();
    private MultiGridAdapter mMultiGridAdapter;

    /**
     * Media store row created for the camera output and passed to the camera app as EXTRA_OUTPUT.
     */
    private Uri mTmpFileUri;

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Columns are read by position below: 0 path, 1 name, 2 date added, 3 media type, 4 MIME
        // type, 6 id. Reordering this array changes what every index refers to.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String selection;
            // Loads all images and videos from the Files table, newest first by date added.
            if (id == LOADER_ALL) {
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                        + " OR "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

                return new CursorLoader(getActivity(),
                        MediaStore.Files.getContentUri("external"),
                        IMAGE_PROJECTION,
                        selection, null, IMAGE_PROJECTION[2] + " DESC");
            } else if (id == LOADER_CATEGORY) {
                // Loads images whose path contains args' "path" string, so this id needs a
                // non-null args bundle.
                return new CursorLoader(getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND " + IMAGE_PROJECTION[0] + " like ?", new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[3] + " DESC");
            }

            // Any other loader id creates no loader.
            return null;
        }

        // Null or empty paths count as missing without touching the file system.
        private boolean fileExist(String path) {
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty or null cursor leaves the adapter's previous data in place.
            if (data != null && data.getCount() > 0) {
                List<MultiSelectorItem> datas = new ArrayList<>();
                // The count check guarantees a first row, so the do-while reads at least one row
                // safely.
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    int type = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                    int id = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));
                    // Skips rows whose file is gone from disk or that have no display name.
                    if (fileExist(path) && !TextUtils.isEmpty(name)) {
                        // Mixed mode keeps videos as well, each with its duration and thumbnail
                        // from two extra queries. Other modes keep only images, even though the
                        // query also returns videos.
                        if (mMode == SelectorActivity.MODE_TURBID_MULTI) {
                            if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                datas.add(new MultiSelectorItem(path, name, dateTime));
                            } else {
                                long time = getVideoDuration(id + "");
                                String thumbnail = getVideoThumbnail(id + "");
                                datas.add(new MultiSelectorItem(path, name, dateTime, time, thumbnail));
                            }
                        } else if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                            datas.add(new MultiSelectorItem(path, name, dateTime));
                        }
                    }
                } while (data.moveToNext());
                // The data must be set before the selection, so the preselected items can be
                // matched against the loaded ones.
                mMultiGridAdapter.setData(datas);
                mMultiGridAdapter.setDefaultSelected(resultList);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Takes the callback from getActivity() and fails fast if the host activity does not implement
     * Callback.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mCallback = (Callback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. For example, after returning from the camera the new photo
        // shows up, and resultList is applied to the grid again.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_ALL, null, mLoaderCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();

        // Without arguments the defaults are multi-image, 6 items and the camera shown. With
        // arguments but no count key, getInt gives 0.
        mMode = bundle == null ? SelectorActivity.MODE_IMAGE_MULTI : bundle.getInt(SelectorActivity.EXTRA_SELECT_MODE);
        mMaxImageCount = bundle == null ? 6 : getArguments().getInt(SelectorActivity.EXTRA_SELECT_COUNT);

        isShowCamera = bundle == null
                ? true
                : bundle.getBoolean(SelectorActivity.EXTRA_SHOW_CAMERA, true);
        //是否需要默认选择集
        if (bundle != null && bundle.getSerializable(SelectorActivity.EXTRA_RESULT) != null) {
            // Replaces the empty list with the preselected items passed in.
            resultList = (ArrayList<MultiSelectorItem>) bundle.getSerializable(SelectorActivity.EXTRA_RESULT);
        }

        mGridView = (GridView) view.findViewById(R.id.grid);
        mMultiGridAdapter = new MultiGridAdapter(getActivity(), isShowCamera, 4);
        // The selection indicator only shows in the two multi-select modes.
        mMultiGridAdapter.showSelectIndicator(mMode == SelectorActivity.MODE_IMAGE_MULTI || mMode == SelectorActivity.MODE_TURBID_MULTI); // 多选和浑选情况下显示radio button
        // Tapping the indicator toggles selection. Tapping the cell itself, below, previews the
        // item instead.
        mMultiGridAdapter.setIndicatorClickListener((data, position) -> selectImageFromGrid(data, mMode));

        mGridView.setAdapter(mMultiGridAdapter);

        // When the camera cell is shown it sits at position 0, and every other position holds a
        // media item.
        mGridView.setOnItemClickListener((parent, view1, position, id) -> {
            MultiSelectorItem selectorItem = (MultiSelectorItem) parent.getAdapter().getItem(position);

            if (mMultiGridAdapter.isShowCamera()) {
                // 如果显示照相机，则第一个Grid显示为照相机，处理特殊逻辑
                if (position == 0) {
                    // Refuses the camera when the current selection cannot take another photo.
                    if (preconditionSelector(true, selectorItem)) {
                        return;
                    }
                    showCameraAction();
                } else {
                    // Type 1 items open in the image pager; anything else opens in the video
                    // player with its thumbnail.
                    if (selectorItem.getType() == 1) {
                        ViewPagerActivity.launch(getActivity(), selectorItem.getPath());
                    } else {
                        SimplePlayerActivity.launch(getActivity(), view1, selectorItem.getPath(), selectorItem.getThumbnail());
                    }
                }
            } else {
                if (selectorItem.getType() == 1) {
                    ViewPagerActivity.launch(getActivity(), selectorItem.getPath());
                } else {
                    SimplePlayerActivity.launch(getActivity(), view1, selectorItem.getPath(), selectorItem.getThumbnail());
                }
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loads with this tag are paused during a fling and resumed once scrolling
                // slows or stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(view.getContext()).pauseTag(TAG);
                } else {
                    Picasso.with(view.getContext()).resumeTag(TAG);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the loader once the activity exists; onResume restarts it afterwards.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    /**
     * Returns the path from the last matching thumbnail row, or an empty string if there is none.
     */
    private String getVideoThumbnail(String videoId) {
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        Cursor thumbCursor = getActivity().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?", new String[]{videoId}, null);

        String thumbPath = "";
        if (thumbCursor.moveToFirst()) {
            do {
                thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            } while (thumbCursor.moveToNext());
        }
        thumbCursor.close();
        return thumbPath;
    }


    /**
     * Returns the duration from the last matching row, read as an int. It gives 0 when the query
     * fails or finds nothing.
     */
    private long getVideoDuration(String videoId) {
        long time = 0;
        String[] thumbColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor thumbCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Images.Media._ID + " = ?", new String[]{videoId}, null);
        if (thumbCursor != null && thumbCursor.moveToFirst()) {
            do {
                time = thumbCursor.getInt(thumbCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            } while (thumbCursor.moveToNext());
        }
        if (thumbCursor != null) {
            thumbCursor.close();
        }
        return time;
    }

    /**
     * Throws if no callback is attached and ignores a null item. In both multi modes a tap toggles
     * the item: the list is updated first, then the host is told, then the adapter marks the cell.
     * A rejected add returns before select, so the grid stays unchanged.
     */
    private void selectImageFromGrid(MultiSelectorItem selectorItem, int mode) {
        if (mCallback == null) {
            throw new RuntimeException("Activity must be implement Callback");
        }
        if (selectorItem != null) {
            switch (mode) {
                // Single mode does not track selection here; the host decides what happens next.
                case SelectorActivity.MODE_IMAGE_SINGLE:
                    mCallback.onSingleImageSelected(selectorItem);
                    break;
                case SelectorActivity.MODE_IMAGE_MULTI:

                    if (resultList.contains(selectorItem)) {
                        resultList.remove(selectorItem);
                        mCallback.onImageUnselected(selectorItem);
                    } else {
                        // 判断选择数量问题
                        if (preconditionSelector(false, selectorItem)) {
                            return;
                        }
                        resultList.add(selectorItem);
                        mCallback.onImageSelected(selectorItem);
                    }
                    mMultiGridAdapter.select(selectorItem);
                    break;
                case SelectorActivity.MODE_TURBID_MULTI:
                    if (resultList.contains(selectorItem)) {
                        resultList.remove(selectorItem);
                        mCallback.onImageUnselected(selectorItem);
                    } else {
                        // 判断是否可以选择
                        if (preconditionSelector(false, selectorItem)) {
                            return;
                        }
                        resultList.add(selectorItem);
                        mCallback.onImageSelected(selectorItem);
                    }
                    mMultiGridAdapter.select(selectorItem);
                    break;
            }
        }
    }

    /**
     * 点击图片前的一些条件检查
     */
    private boolean preconditionSelector(boolean fromCamera, MultiSelectorItem selectorItem) {
        // For the camera, a selection that starts with a type 3 item blocks photos. So does a type
        // 1 selection that has reached the cap, for example 6 of 6.
        if (fromCamera) {
            if (resultList.size() != 0) {
                if (resultList.get(0).getType() == 3) {
                    ToastUtils.showShort(getActivity().getString(R.string.multi_selector_image_video_error));
                    return true;
                } else if (resultList.get(0).getType() == 1 && resultList.size() == mMaxImageCount) {
                    ToastUtils.showShort(getActivity().getString(R.string.multi_selector_max_image_count), mMaxImageCount);
                    return true;
                }
            }
        } else {
            // Image mode only checks the cap.
            if (mMode == SelectorActivity.MODE_IMAGE_MULTI) {
                if (resultList.size() == mMaxImageCount) {
                    ToastUtils.showShort(String.format(getActivity().getString(R.string.multi_selector_max_image_count), mMaxImageCount));
                    return true;
                }
            } else if (mMode == SelectorActivity.MODE_TURBID_MULTI) {
                // In mixed mode the first selected item decides what kind the selection is. A
                // second video, or mixing videos with images, is refused, so at most one video is
                // ever held. Images stop at the cap: with a cap of 6 and 6 images selected, a 7th
                // image shows the limit toast and returns true.
                if (resultList.size() != 0) {
                    MultiSelectorItem selectorItemSelected = resultList.get(0);

                    if (selectorItem.getType() == 3) {
                        if (selectorItemSelected.getType() == 3) {
                            ToastUtils.showShort(getActivity().getString(R.string.multi_selector_max_video_count));
                            return true;
                        } else if (selectorItemSelected.getType() == 1) {
                            ToastUtils.showShort(getActivity().getString(R.string.multi_selector_image_video_error));
                            return true;
                        }
                    } else { //当前选中的 Item 为图片
                        if (selectorItemSelected.getType() == 3) {
                            ToastUtils.showShort(getActivity().getString(R.string.multi_selector_image_video_error));
                            return true;
                        } else {
                            if (resultList.size() == mMaxImageCount) {
                                ToastUtils.showShort(String.format(getActivity().getString(R.string.multi_selector_max_image_count), mMaxImageCount));
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // true means "blocked"; false lets the caller go on.
        return false;
    }

    /**
     * 选择相机
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Acts only if some app can handle the capture intent; otherwise it shows the no-camera
        // toast.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // The number only becomes the TITLE of the new media store row. The real path is
                // read back from that row.
                int code = new Random(10).nextInt(10);
                // Create an image file name
                String imageFileName = "" + code;
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.TITLE, imageFileName);
                mTmpFileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                mTmpFile = new File(getPath(mTmpFileUri));
                // Any failure here is only logged. The existence check below then decides whether
                // the camera starts.
                mTmpFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (mTmpFile != null && mTmpFile.exists()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTmpFileUri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                Toast.makeText(getActivity(), me.nereo.multi_image_selector.R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), me.nereo.multi_image_selector.R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the DATA path of the given content URI. It returns null only when the query itself
     * returns null, and expects the cursor to hold at least one row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null,
                null);
        if (cursor == null) return null;
        cursor.moveToFirst();
        String s = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful shot is added with date 0 and reported to the host. The grid is not updated
        // here; the reload in onResume applies resultList again.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null && mCallback != null) {
                    MultiSelectorItem selectorItem = new MultiSelectorItem(mTmpFile.getAbsolutePath(), mTmpFile.getName(), 0);
                    resultList.add(selectorItem);
                    mCallback.onImageSelected(selectorItem);
                }
            } else {
                // A cancelled shot deletes its prepared file. The reference is kept if the delete
                // fails.
                if (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }
        }
    }

    /**
     * 回调接口
     */
    public interface Callback {
        /**
         * Called once per tap in single mode.
         */
        void onSingleImageSelected(MultiSelectorItem selectorItem);

        /**
         * Called after an item joins resultList, whether it was tapped in the grid or just taken
         * with the camera.
         */
        void onImageSelected(MultiSelectorItem selectorItem);

        /**
         * Called after an item leaves resultList.
         */
        void onImageUnselected(MultiSelectorItem selectorItem);

        void onCameraShot(File imageFile);
    }

    /**
     * Set in onAttach, and checked before selectImageFromGrid does anything.
     */
    private Callback mCallback;
}
