/*
 * A bottom-anchored dialog that lists a goods' specs as radio buttons. Picking a different spec
 * updates the goods' selected index, redraws the service list, validity text and confirm button,
 * and notifies the listener. setData must be called before the view is created, because addButton
 * and init read mGoods and mSpecsList. show and showConfirmAndBuy set mIsBuySpecs before showing;
 * that flag decides whether the confirm button is visible and is passed to the listener on each
 * change.
 */
package com.weldemex.kuozhi.ui.study.goods.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.Specs;
import com.weldemex.kuozhi.ui.study.goods.helper.GoodsSpcesAccessHelper;

import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.ConvertUtils;

public class SelectSpecsDialog extends DialogFragment {
    private Goods mGoods;
    private List<Specs> mSpecsList;

    private LinearLayout mLlServices;
    private LinearLayout mLlItemServices;
    private TextView mTvValidation;
    private TextView mTvConfirm;

    private SelectSpecsListener mSelectSpecsListener;
    private boolean mIsBuySpecs;

    public void setData(Goods goods) {
        mGoods = goods;
        // The specs list is taken from the goods now, so the dialog does not see later changes
        // made through setSpecs.
        mSpecsList = mGoods.getSpecs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // -1 is MATCH_PARENT, which makes the window full width along the bottom.
        layoutParams.width = -1;
        window.setAttributes(layoutParams);
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.dialog_specs_confirm_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View rootView) {
        RadioGroup group = (RadioGroup) rootView.findViewById(R.id.rg_type);
        // The listener is attached before addButton checks the preselected button. That check
        // fires the listener, but the index equals the current selection, so the listener does
        // nothing.
        group.setOnCheckedChangeListener(getOnCheckedChangeListener());
        mLlServices = (LinearLayout) rootView.findViewById(R.id.ll_service);
        mLlItemServices = (LinearLayout) rootView.findViewById(R.id.ll_item_service);
        mTvValidation = (TextView) rootView.findViewById(R.id.tv_validity);
        mTvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        // This runs after mTvConfirm is found. init runs after the buttons exist, so the views
        // reflect the stored selection.
        initConfirm();
        addButton(group);
        init();
    }

    private void initConfirm() {
        if (mIsBuySpecs) {
            mTvConfirm.setVisibility(View.VISIBLE);
        } else {
            mTvConfirm.setVisibility(View.GONE);
        }
    }

    private void init() {
        if (mGoods != null && mSpecsList != null) {
            // getSelectSpecIndex must be a valid index into mSpecsList, otherwise get throws
            // IndexOutOfBoundsException.
            showServiceView(mSpecsList.get(mGoods.getSelectSpecIndex()));
            setValidateView(mSpecsList.get(mGoods.getSelectSpecIndex()));
            changeConfirmBtnStatus(mGoods.getSelectedSpecs().isMember());
        }
    }

    private void addButton(RadioGroup group) {
        if (mSpecsList == null) return;
        for (int i = 0; i < mSpecsList.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, ConvertUtils.dp2px(8), ConvertUtils.dp2px(12));
            button.setLines(1);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // getColorStateList reads the selector named here so the text color follows the
            // checked state.
            button.setTextColor(getContext().getResources().getColorStateList(R.drawable.bg_specs_text_selector));
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setPadding(ConvertUtils.dp2px(7), ConvertUtils.dp2px(4), ConvertUtils.dp2px(7), ConvertUtils.dp2px(4));
            button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_specs_rb_selector));
            button.setText(mSpecsList.get(i).getTitle());
            group.addView(button, params);
            if (i == mGoods.getSelectSpecIndex()) {
                // RadioGroup gives each added child that lacks an id a generated one, and this
                // check relies on that.
                group.check(button.getId());
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        return (group, checkId) -> {
            // The child position equals the spec position only while the group holds just the
            // buttons from addButton, in list order.
            int index = group.indexOfChild(group.findViewById(checkId));
            // Checking the spec that is already selected changes nothing and does not notify the
            // listener.
            if (index != mGoods.getSelectSpecIndex()) {
                mGoods.setSelectSpecIndex(index);
                showServiceView(mSpecsList.get(index));
                setValidateView(mSpecsList.get(index));
                changeConfirmBtnStatus(mGoods.getSelectedSpecs().isMember());
                if (mSelectSpecsListener != null) {
                    mSelectSpecsListener.selectSpecs(this, isBuySpecs());
                }
            }
        };
    }

    private void showServiceView(Specs specs) {
        // The container is hidden first, so a spec without services shows nothing. Old rows are
        // removed only when new ones are about to be added.
        mLlServices.setVisibility(View.GONE);
        Specs.Service[] services = specs.getServices();
        if (services == null || services.length == 0) return;
        mLlServices.setVisibility(View.VISIBLE);
        mLlItemServices.removeAllViews();
        for (Specs.Service s : services) {
            View serviceView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_service, mLlItemServices, false);
            TextView tvService = serviceView.findViewById(R.id.tv_service);
            tvService.setText(s.shortName);
            mLlItemServices.addView(serviceView);
        }
    }

    private void setValidateView(Specs specs) {
        // StringUtils.equals is null-safe, so a null or unknown usage mode falls through to the
        // forever text. substring(0, 10) keeps the first ten characters, and a shorter time string
        // throws StringIndexOutOfBoundsException.
        if (StringUtils.equals("end_date", specs.getUsageMode())) {
            showValidateView(R.string.goods_validity, specs.getUsageEndTime().substring(0, 10));
        } else if (StringUtils.equals("date", specs.getUsageMode())) {
            showValidityView(R.string.goods_validity_date, specs.getUsageStartTime().substring(0, 10), specs.getUsageEndTime().substring(0, 10));
        } else if (StringUtils.equals("days", specs.getUsageMode())) {
            showValidateView(R.string.goods_validity_day, specs.getUsageDays());
        } else {
            showValidateView(R.string.goods_validity_forever);
        }
    }

    private void changeConfirmBtnStatus(boolean isMember) {
        // The click listener is reset on every call. The last branch below removes it again, so
        // for codes other than "free" and "not_free" the button does nothing.
        mTvConfirm.setOnClickListener(v -> {
            if (mSelectSpecsListener != null) {
                mSelectSpecsListener.confirm(this);
            }
        });
        if (isMember) {
            mTvConfirm.setText(getString(R.string.go_to_learn));
            mTvConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_button_normal_large));
        } else {
            // The helper's map gives a "code" that chooses the style and an "info" that becomes
            // the button text. "free" and "not_free" look the same and stay clickable; any other
            // code, including a missing one, shows the disabled background.
            Map<String, String> payInfo = GoodsSpcesAccessHelper.getAccessInfo(mGoods.getSelectedSpecs());
            if (StringUtils.equals(payInfo.get("code"), "free")) {
                mTvConfirm.setText(payInfo.get("info"));
                mTvConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_button_danger));
            } else if (StringUtils.equals(payInfo.get("code"), "not_free")) {
                mTvConfirm.setText(payInfo.get("info"));
                mTvConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_button_danger));
            } else {
                mTvConfirm.setText(payInfo.get("info"));
                mTvConfirm.setBackground(getResources().getDrawable(R.drawable.bg_confirm_button_disabled1));
                mTvConfirm.setOnClickListener(null);
            }
        }
    }

    private void showValidateView(int textId) {
        mTvValidation.setText(textId);
    }

    private void showValidateView(int textId, String arg) {
        // The string resource is used as a format pattern, and arg fills its placeholder.
        mTvValidation.setText(String.format(getContext().getString(textId), arg));
    }

    private void showValidityView(int textId, String dateArg1, String dateArg2) {
        // The pattern takes two arguments, start date then end date, in that order.
        mTvValidation.setText(String.format(getContext().getString(textId), dateArg1, dateArg2));
    }

    public void setSelectSpecsListener(SelectSpecsListener selectSpecsListener) {
        mSelectSpecsListener = selectSpecsListener;
    }

    public boolean isBuySpecs() {
        return mIsBuySpecs;
    }

    public void setBuySpecs(boolean buySpecs) {
        mIsBuySpecs = buySpecs;
    }

    /**
     * Both entry points use the same fragment tag and differ only in the mIsBuySpecs value set
     * before showing.
     */
    public void show(FragmentManager fm) {
        setBuySpecs(false);
        show(fm, "SelectSpecsDialog");
    }

    public void showConfirmAndBuy(FragmentManager fm) {
        setBuySpecs(true);
        show(fm, "SelectSpecsDialog");
    }

    /**
     * selectSpecs is called after each change to a different spec, with the dialog's buy flag.
     * confirm is called when the confirm button is tapped while it still has its click listener.
     */
    public interface SelectSpecsListener {
        void selectSpecs(SelectSpecsDialog dialog, boolean isBuySpecs);

        void confirm(SelectSpecsDialog dialog);
    }
}
