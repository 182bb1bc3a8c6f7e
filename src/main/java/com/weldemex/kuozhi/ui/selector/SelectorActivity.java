/*
 * Screen that hosts MultiSelectorFragment and returns the chosen media to the activity that
 * started it. launch puts the mode, camera flag, cap and optional preselected list into the
 * intent. init copies them into the fragment's arguments and keeps its own list, mMultiResults,
 * which the fragment's callbacks keep in step. The confirm button shows the count against the cap
 * and finishes with the list. The result code is EXTRA_VIDEO_RESULT or EXTRA_IMAGE_RESULT, and
 * RESULT_OK in single mode.
 */
package com.weldemex.kuozhi.ui.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.selector.MultiSelectorItem;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.ToastUtils;

public class SelectorActivity extends ToolbarBaseActivity implements MultiSelectorFragment.Callback {

    /**
     * 单选
     */
    public static final int MODE_IMAGE_SINGLE = 0;
    /**
     * 图片多选
     */
    public static final int MODE_IMAGE_MULTI = 1;

    /**
     * 混合(视频+图片)多选
     */
    public static final int MODE_TURBID_MULTI = 2;

    /**
     * Used as result codes for setResult, not as intent extra keys.
     */
    public static final int EXTRA_IMAGE_RESULT = 3;
    public static final int EXTRA_VIDEO_RESULT = 4;

    /**
     * One key serves the preselected list, the saved state, the fragment arguments and the
     * returned list.
     */
    public static final String EXTRA_RESULT = "extra_result";

    public static final String EXTRA_SELECT_MODE = "extra_select_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "extra_select_count";

    private static final int DEFAULT_IMAGE_SIZE = 6;

    /**
     * Defaults to false when the intent has no flag, while the fragment defaults to true when it
     * gets no arguments.
     */
    private boolean isShow;
    private int mDefaultCount = DEFAULT_IMAGE_SIZE;
    private int mSelectorMode;
    private ArrayList<MultiSelectorItem> mMultiResults = new ArrayList<>();

    @BindView(R.id.fl_grid)
    FrameLayout rlGrid;
    @BindView(R.id.btn_confirm)
    Button btnSelect;

    @OnClick(R.id.btn_confirm)
    public void onClick(View view) {
        // Refuses to finish with an empty selection.
        if (mMultiResults.size() == 0) {
            ToastUtils.showShort("请至少选择1张图片或1个视频");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SelectorActivity.EXTRA_RESULT, mMultiResults);
        // 类型 3 为视频
        if (mMultiResults.get(0).getType() == 3) {
            setResult(SelectorActivity.EXTRA_VIDEO_RESULT, intent);
        } else {
            setResult(SelectorActivity.EXTRA_IMAGE_RESULT, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // Missing extras fall back to multi-image mode, no camera and a cap of 6.
        mSelectorMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_IMAGE_MULTI);
        isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, mDefaultCount);
        //是否需要默认选择集
        if (savedInstanceState != null && savedInstanceState.getSerializable(SelectorActivity.EXTRA_RESULT) != null) {
            mMultiResults = (ArrayList<MultiSelectorItem>) savedInstanceState.getSerializable(SelectorActivity.EXTRA_RESULT);
        } else if (intent.getSerializableExtra(SelectorActivity.EXTRA_RESULT) != null) {
            mMultiResults = (ArrayList<MultiSelectorItem>) intent.getSerializableExtra(SelectorActivity.EXTRA_RESULT);
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it with its original arguments.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(SelectorActivity.EXTRA_SELECT_COUNT, mDefaultCount);
            bundle.putInt(SelectorActivity.EXTRA_SELECT_MODE, mSelectorMode);
            bundle.putBoolean(SelectorActivity.EXTRA_SHOW_CAMERA, isShow);
            bundle.putSerializable(SelectorActivity.EXTRA_RESULT, mMultiResults);

            Fragment multiSelectorFragment = Fragment.instantiate(this, MultiSelectorFragment.class.getName(), bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_grid, multiSelectorFragment)
                    .commit();
        }
        // Shows "selected of cap", for example 2 of 6 when two items were preselected.
        btnSelect.setText(String.format(getString(R.string.multi_selector_confirm), mMultiResults.size(), mDefaultCount));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list so init can restore it after recreation.
        outState.putSerializable(SelectorActivity.EXTRA_RESULT, mMultiResults);
    }

    @Override
    protected View getCustomToolbar(ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.toolbar_thread_list, parent, false);
        view.setBackgroundResource(R.color.disabled2_hint_color);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.image_and_video);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> close());
        return view;
    }

    /**
     * Starts the screen with nothing preselected; the caller gets the result under requestCode.
     */
    public static void launch(Activity activity, int mode, boolean isShow, int defaultCount, int requestCode) {
        Intent intent = new Intent(activity, SelectorActivity.class);
        intent.putExtra(SelectorActivity.EXTRA_SELECT_MODE, mode);
        intent.putExtra(SelectorActivity.EXTRA_SHOW_CAMERA, isShow);
        intent.putExtra(SelectorActivity.EXTRA_SELECT_COUNT, defaultCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * defaultList must be Serializable at runtime, for example an ArrayList, or the cast throws.
     */
    public static void launch(Activity activity, int mode, boolean isShow, int defaultCount, List<MultiSelectorItem> defaultList, int requestCode) {
        Intent intent = new Intent(activity, SelectorActivity.class);
        intent.putExtra(SelectorActivity.EXTRA_SELECT_MODE, mode);
        intent.putExtra(SelectorActivity.EXTRA_SHOW_CAMERA, isShow);
        intent.putExtra(SelectorActivity.EXTRA_SELECT_COUNT, defaultCount);
        intent.putExtra(SelectorActivity.EXTRA_RESULT, (Serializable) defaultList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSingleImageSelected(MultiSelectorItem item) {
        Intent data = new Intent();
        mMultiResults.add(item);
        data.putExtra(SelectorActivity.EXTRA_RESULT, mMultiResults);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(MultiSelectorItem item) {
        // The contains check keeps one entry per item even if the fragment reports it twice.
        if (!mMultiResults.contains(item)) {
            mMultiResults.add(item);
        }
        updateDoneText(mMultiResults);
    }

    @Override
    public void onImageUnselected(MultiSelectorItem item) {
        if (mMultiResults.contains(item)) {
            mMultiResults.remove(item);
        }
        updateDoneText(mMultiResults);
    }

    @Override
    public void onCameraShot(File imageFile) {

    }

    /**
     * A null or empty list shows 0 against the cap.
     */
    private void updateDoneText(ArrayList<MultiSelectorItem> resultList) {
        if (resultList == null || resultList.size() <= 0) {
            btnSelect.setText(String.format(getString(R.string.multi_selector_confirm), 0, mDefaultCount));
        } else {
            btnSelect.setText(String.format(getString(R.string.multi_selector_confirm), resultList.size(), mDefaultCount));
        }
    }

}
