/*
 * Bottom-sheet dialog that shows a server-defined form for one event, collects the answers and
 * submits them. initView reads the event from the arguments, builds the list and covers it with a
 * skeleton; loadData asks the presenter for province data and the form, and
 * getUserInfoCollectFormSuc puts the items in. Taps on choose rows open a date, area or sex picker
 * that writes the picked value into the item and redraws its row. Submit runs the adapter's full
 * check, flattens values into a field-keyed map and hands it to the presenter.
 */
package com.weldemex.kuozhi.ui.user.infocollect;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.contrarywind.view.WheelView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.area.ResultAreaData;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectFormRes;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectItem;
import com.weldemex.kuozhi.ui.base.standard.BaseDialogFragment;
import com.weldemex.kuozhi.ui.widget.ChooseSexDialog;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration.DividerDecoration;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.functions.Action1;

public class UserInfoCollectDialog extends BaseDialogFragment<UserInfoCollectPresenter>
        implements UserInfoCollectContract.View {
    /**
     * Argument key under which the UserInfoCollectEventRes is passed in.
     */
    public static final String KEY_DATA = "key_data";
    protected UserInfoCollectEventRes mUserInfoCollectEvent;
    protected RecyclerViewSkeletonScreen mSkeletonScreen;
    protected UserInfoCollectAdapter mAdapter;
    protected String mEventId;

    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.llBottomMenu)
    LinearLayout llBottomMenu;

    /**
     * Looked up by hand in initView rather than bound; tvTitle, ivClose and tvSkip are
     * null-checked before use.
     */
    FrameLayout flTop;
    TextView tvTitle;
    ImageView ivClose;
    TextView tvSkip;

    /**
     * Called with true after a skip or a successful submit; closing through ivClose does not call
     * it.
     */
    protected Action1<Boolean> mResultListener;

    @Override
    protected UserInfoCollectPresenter createPresenter() {
        return new UserInfoCollectPresenter(this);
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    public UserInfoCollectDialog setResultListener(Action1<Boolean> resultListener) {
        mResultListener = resultListener;
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_user_info_collect;
    }

    @Override
    protected void initView(View v) {
        flTop = v.findViewById(R.id.flTop);
        tvTitle = v.findViewById(R.id.tvTitle);
        ivClose = v.findViewById(R.id.ivClose);
        tvSkip = v.findViewById(R.id.tvSkip);

        if (getArguments() != null) {
            mUserInfoCollectEvent = (UserInfoCollectEventRes) getArguments().getSerializable(KEY_DATA);
        }
        // The adapter must exist before Skeleton.bind, which wraps it and shows placeholder rows
        // until the form arrives.
        initRecyclerView();
        initEvent();
        mSkeletonScreen = Skeleton.bind(rvContent)
                .adapter(mAdapter)
                .load(R.layout.item_skeleton_info_collect)
                .show();
        if (mUserInfoCollectEvent != null) {
            // Without arguments mEventId stays null, and that null is what loadData passes to the
            // presenter.
            mEventId = mUserInfoCollectEvent.getId();
            if (tvSkip != null) {
                tvSkip.setVisibility(mUserInfoCollectEvent.isAllowSkip() ? View.VISIBLE : View.GONE);
            }
            if (tvTitle != null) {
                tvTitle.setText(mUserInfoCollectEvent.getFormTitle());
            }
        }
    }

    private void initEvent() {
        if (tvSkip != null) {
            tvSkip.setOnClickListener(v -> {
                dismiss();
                if (mResultListener != null) {
                    mResultListener.call(true);
                }
            });
        }
        if (ivClose != null) {
            ivClose.setOnClickListener(v -> {
                dismiss();
            });
        }
    }

    private void initRecyclerView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        DividerDecoration decoration = new DividerDecoration(
                ColorUtils.getColor(R.color.stroke_divider_E1E1E1),
                SizeUtils.dp2px(0.5f),
                SizeUtils.dp2px(16),
                SizeUtils.dp2px(16));
        rvContent.addItemDecoration(decoration);
        mAdapter = new UserInfoCollectAdapter();
        rvContent.setAdapter(mAdapter);
        mAdapter.setOnEventListener(canSubmit -> {
            changeSubmitBtnStatus(canSubmit);
        });
        // Opens the picker matching the row's type; rows of any other type do nothing on tap.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserInfoCollectItem item = mAdapter.getItem(position);
            if (item.getType() == UserInfoCollectItem.Type.DatePicker) {
                showDateChooseDialog(position);
            } else if (item.getType() == UserInfoCollectItem.Type.cascader) {
                showAreasDialog(position);
            } else if (item.getType() == UserInfoCollectItem.Type.radio) {
                ChooseSexDialog(position);
            }
        });
    }

    private void changeSubmitBtnStatus(Boolean canSubmit) {
        if (canSubmit && !tvSubmit.isEnabled()) {
            tvSubmit.setEnabled(true);
        } else if (!canSubmit && tvSubmit.isEnabled()) {
            tvSubmit.setEnabled(false);
        }
    }

    @Override
    protected void loadData() {
        // Province data is requested alongside the form because the area picker needs it;
        // showAreasDialog reloads it only when it is missing.
        mPresenter.initProvinceData();
        mPresenter.getUserInfoCollectForm(mEventId);
    }

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither outside taps nor back cancel the dialog, so it closes only through ivClose,
        // tvSkip or a successful submit.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @OnClick(R.id.tvSubmit)
    public void onTvSubmitClicked() {
        // Does nothing before the form has loaded; when checkItemData fails, the first failing row
        // is already showing its notice.
        if (CollectionUtils.isEmpty(mAdapter.getData())) {
            return;
        }
        if (!mAdapter.checkItemData()) {
            return;
        }
        submitUserInfoCollectForm();
    }

    private void submitUserInfoCollectForm() {
        // LinkedHashMap keeps the items' list order; a field repeated by a later item overwrites
        // the earlier value but keeps its first position.
        Map<String, Object> map = new LinkedHashMap<>();
        for (UserInfoCollectItem item : mAdapter.getData()) {
            if (item.getValue() instanceof Map) {
                List<Object> valueList = new ArrayList<>();
                // Map values become a list ordered by their string keys through TreeMap. Example:
                // {"1":"b","0":"a"} gives [a, b]; sorting is by text, so key "10" comes before
                // "2".
                Map<String, Object> treeMap = new TreeMap<>((Map<? extends String, ?>) item.getValue());
                for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
                    valueList.add(entry.getValue());
                }
                map.put(item.getField(), valueList);
            } else {
                map.put(item.getField(), item.getValue());
            }
        }
        LogUtils.d(map.toString());
        mPresenter.submitUserInfoCollectForm(mEventId, map);
    }

    @Override
    public void getUserInfoCollectFormSuc(UserInfoCollectFormRes userInfoCollectFormRes) {
        // The skeleton is hidden even when no items arrive; the list then stays empty and submit
        // returns early.
        mSkeletonScreen.hide();
        if (!CollectionUtils.isEmpty(userInfoCollectFormRes.getItems())) {
            mAdapter.replaceData(userInfoCollectFormRes.getItems());
            // Sets the first button state from the required-only check, since no text edit has
            // fired the adapter listener yet.
            changeSubmitBtnStatus(mAdapter.checkCanSubmit());
        }
    }

    @Override
    public void submitUserInfoCollectFormSuc(UserInfoCollectFormRes userInfoCollectFormRes) {
        showToast("提交成功");
        if (mResultListener != null) {
            mResultListener.call(true);
        }
        dismiss();
    }

    private void ChooseSexDialog(int position) {
        new ChooseSexDialog()
                .setOnResultListener(sex -> {
                    // The chosen value replaces the item's value and its row is redrawn to show
                    // it.
                    mAdapter.getItem(position).setValue(sex);
                    mAdapter.notifyItemChanged(position);
                })
                .show(getFragmentManager());
    }

    private void showDateChooseDialog(int position) {
        UserInfoCollectItem.PropsBean props = mAdapter.getItem(position).getProps();
        String dateFormat = "yyyy-MM-dd";
        // A format in the item's props overrides the yyyy-MM-dd default and decides the stored
        // date string.
        if (props != null && !StringUtils.isEmpty(props.getFormat())) {
            dateFormat = props.getFormat();
        }
        // Copied to a final local so the picker callback can capture it.
        final String format = dateFormat;
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(getContext(), ((date, v) -> {
            mAdapter.getItem(position).setValue(TimeUtils.date2String(date, format));
            mAdapter.notifyItemChanged(position);
        }));
        Calendar selDate = mAdapter.getItem(position).getValueCalendar();
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at zero, so this is January 1, 1900; the range ends at the current
        // moment.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // Shows year, month and day wheels only, starting at the item's current value.
        pickerBuilder.setTitleText("日期选择")
                .setSubCalSize(16)
                .setTitleSize(16)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ColorUtils.getColor(R.color.main_color))
                .setCancelColor(ColorUtils.getColor(R.color.main_color))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .isAlphaGradient(true)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .setDividerType(WheelView.DividerType.WRAP)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .setDate(selDate)
                .isDialog(true);
        TimePickerView pvTime = pickerBuilder.build();
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // In dialog mode the picker content is stretched to full width at the bottom and given
            // the same slide animation as this sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.BottomSheetDialogAnimation);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        pvTime.show();
    }

    private void showAreasDialog(int position) {
        // When province data is not loaded yet, a reload is started and this tap shows nothing, so
        // the user must tap again.
        ResultAreaData province = mPresenter.getResultProvince();
        if (province == null) {
            mPresenter.initProvinceData();
            return;
        }
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getActivity(), (options1, options2, options3, v) -> {
            // Builds a three-entry value; any level whose option list is empty contributes an
            // empty string.
            List<String> valueList = Arrays.asList(
                    province.getOptions1Items().size() > 0 ? province.getOptions1Items().get(options1).getPickerViewText() : "",
                    province.getOptions2Items().size() > 0 && province.getOptions2Items().get(options1).size() > 0 ?
                            province.getOptions2Items().get(options1).get(options2).getPickerViewText() : "",
                    province.getOptions3Items().size() > 0
                            && province.getOptions3Items().get(options1).size() > 0
                            && province.getOptions3Items().get(options1).get(options2).size() > 0 ?
                            province.getOptions3Items().get(options1).get(options2).get(options3).getPickerViewText() : "");
            mAdapter.getItem(position).setValue(valueList);
            mAdapter.notifyItemChanged(position);
        });
        // Indexes of the item's current value preselect the wheels, so reopening shows the earlier
        // choice.
        int[] selectIndex = province.getSelectIndex(mAdapter.getItem(position).getValueList());
        pickerBuilder.setTitleText("地区选择")
                .setSubCalSize(16)
                .setTitleSize(16)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ColorUtils.getColor(R.color.main_color))
                .setCancelColor(ColorUtils.getColor(R.color.main_color))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .isAlphaGradient(true)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .setDividerType(WheelView.DividerType.WRAP)
                .setSelectOptions(selectIndex[0], selectIndex[1], selectIndex[2])
                .isRestoreItem(true)
                .isDialog(true);
        OptionsPickerView pvOptions = pickerBuilder.build();
        // Linked levels: the second and third lists are indexed by the choices above them.
        pvOptions.setPicker(province.getOptions1Items(),
                province.getOptions2Items(),
                province.getOptions3Items());
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.getDialogContainerLayout().setLayoutParams(params);


            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.BottomSheetDialogAnimation);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        pvOptions.show();
    }
}
