/*
 * Renders a server-defined form whose rows are either typed inputs or tap-to-choose fields, and
 * checks their values against each item's list of rule maps. convert binds a row by its view type,
 * then shows the required marker and any error notice stored on the item. Every input row shares
 * one TextWatcher, which writes into the item at the last focused position and reports the
 * required-only checkCanSubmit result to the listener. checkItemData is the full pre-submit check;
 * it stops at the first failing item and marks only that one.
 */
package com.weldemex.kuozhi.ui.user.infocollect;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectItem;
import com.weldemex.kuozhi.util.CheckIdCard;

import java.util.Map;

import rx.functions.Action1;

public class UserInfoCollectAdapter extends BaseMultiItemQuickAdapter<UserInfoCollectItem, BaseViewHolder> {
    public final static int ADAPTER_TYPE_INPUT = 1;
    public final static int ADAPTER_TYPE_CHOOSE = 2;
    /**
     * Adapter position of the input row that last gained focus, -1 until one does; the shared
     * watcher relies on it to know which item an edit belongs to.
     */
    private int etFocusPos = -1;
    private Action1<Boolean> mOnEventListener;

    public UserInfoCollectAdapter(){
        addItemType(UserInfoCollectAdapter.ADAPTER_TYPE_INPUT, R.layout.item_user_info_collect_input);
        addItemType(UserInfoCollectAdapter.ADAPTER_TYPE_CHOOSE, R.layout.item_user_info_collect_choose);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return super.getDefItemViewType(position);

    }

    /**
     * Runs each item's rules in list order and stops at the first failing item, marking it with
     * showNotice and redrawing it; later items are not visited and items without rules are
     * skipped. Example: rules [required=true, min=6] with value "abc" pass required, then fail min
     * because 3 < 6, so the row shows the min rule's message.
     */
    public boolean checkItemData() {
        boolean canSubmit = true;
        for (int i = 0; i < getData().size(); i++) {
            UserInfoCollectItem item = getData().get(i);
            if (CollectionUtils.isEmpty(item.getValidate())) {
                continue;
            }
            // Clears a notice left by an earlier check before this item's rules run again.
            item.setShowNotice(false);
            for (Map<String, String> validateMap : item.getValidate()) {
                // The message is set before each rule is tested, so a failing rule's own message
                // is the one shown; if all pass it holds the last rule's message, hidden because
                // showNotice stays false.
                item.setMessage(validateMap.get("message"));
                if (validateMap.containsKey("required")) {
                    if (StringUtils.equals(validateMap.get("required"), "true")) {
                        if (!item.valueIsNull()) {
                            continue;
                        }
                        // Falls through to the shared failure lines after the chain.
                        item.setShowNotice(true);
                    } else {
                        // an optional empty field skips its remaining rules
                        if (item.valueIsNull()) {
                            break;
                        }
                        continue;
                    }
                } else if (validateMap.containsKey("min")) {
                    String min = validateMap.get("min");
                    if (!StringUtils.isEmpty(min)) {
                        // Fails when the value is null or shorter than the bound; a blank bound
                        // skips the rule, and a non-numeric one makes parseInt throw.
                        if (!(item.getValueString() != null && item.getValueString().length() >= Integer.parseInt(min))) {
                            item.setShowNotice(true);
                            canSubmit = false;
                            break;
                        }
                    }
                    continue;
                } else if (validateMap.containsKey("max")) {
                    String max = validateMap.get("max");
                    if (!StringUtils.isEmpty(max)) {
                        // Unlike min, a null value passes; only text longer than the bound fails.
                        if (!(item.getValueString() == null || item.getValueString().length() <= Integer.parseInt(max))) {
                            item.setShowNotice(true);
                            canSubmit = false;
                            break;
                        }
                    }
                    continue;
                } else if (validateMap.containsKey("pattern")) {
                    String pattern = validateMap.get("pattern");
                    if (!StringUtils.isEmpty(pattern)) {
                        // Only String values are matched; list or other values pass this rule.
                        if (item.getValue() instanceof String) {
                            if (!RegexUtils.isMatch(pattern, (String) item.getValue())) {
                                item.setShowNotice(true);
                                canSubmit = false;
                                break;
                            }
                        }
                    }
                    continue;
                } else {
                    continue;
                }
                // Only the required=true branch with an empty value reaches here; every other
                // branch continues or breaks first.
                canSubmit = false;
                break;
            }
            // Runs only when all rules passed, and only on a non-empty value of the field named
            // idcard.
            if (canSubmit && StringUtils.equals(item.getField(), "idcard")) {
                if (!item.valueIsNull()) {
                    if (!new CheckIdCard(item.getValueString()).validate()) {
                        item.setShowNotice(true);
                        canSubmit = false;
                    }
                }
            }
            notifyItemChanged(i);
            if (!canSubmit) {
                break;
            }
        }
        return canSubmit;
    }

    /**
     * The required marker follows only the first rule holding a required key, shown when its value
     * is the string true; the notice mirrors the item's showNotice flag and message.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserInfoCollectItem item) {
        if (helper.getItemViewType() == ADAPTER_TYPE_INPUT) {
            setInputItemView(helper, item);
        } else if (helper.getItemViewType() == ADAPTER_TYPE_CHOOSE) {
            setChooseItemView(helper, item);
        }
        if (!CollectionUtils.isEmpty(item.getValidate())) {
            for (Map<String, String> map : item.getValidate()) {
                if (map.containsKey("required")) {
                    if (StringUtils.equals(map.get("required"), "true")) {
                        helper.setGone(R.id.tvFlag, false);
                    } else {
                        helper.setGone(R.id.tvFlag, true);
                    }
                    break;
                }
            }
        }
        if (item.isShowNotice()) {
            helper.setGone(R.id.tvNotice, false);
            helper.setText(R.id.tvNotice, item.getMessage());
        } else {
            helper.setGone(R.id.tvNotice, true);
        }
    }

    private void setInputItemView(BaseViewHolder helper, UserInfoCollectItem item) {
        helper.setText(R.id.tvKeyName, item.getTitle());
        // Only the phone row shows llInputFlag.
        if (StringUtils.equals(item.getField(), "phone")) {
            helper.setGone(R.id.llInputFlag, false);
        } else {
            helper.setGone(R.id.llInputFlag, true);
        }
        EditText etContent = helper.getView(R.id.etContent);
        UserInfoCollectItem.PropsBean props = item.getProps();
        if (props != null) {
            etContent.setHint(props.getPlaceholder());
        } else {
            etContent.setHint("");
        }
        if (item.getProps() != null && StringUtils.equals(item.getProps().getType(), "number")) {
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Detached while the recycled field is filled, so setText does not trigger
        // afterTextChanged and write this value into whatever item etFocusPos points at.
        etContent.removeTextChangedListener(textWatcher);
        etContent.setText(item.getValueString(" "));
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Tells the shared watcher which item this field edits, and puts the cursor
                    // after the text.
                    etFocusPos = helper.getAdapterPosition();
                    etContent.setSelection(etContent.getText().toString().length());
                }
            }
        });
        etContent.addTextChangedListener(textWatcher);
    }

    private void setChooseItemView(BaseViewHolder helper, UserInfoCollectItem item) {
        helper.setText(R.id.tvKeyName, item.getTitle());
        TextView tvContent = helper.getView(R.id.tvContent);
        UserInfoCollectItem.PropsBean props = item.getProps();
        if (props != null) {
            tvContent.setHint(props.getPlaceholder());
        } else {
            tvContent.setHint("");
        }
        tvContent.setText(item.getValueString(" "));
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Choose rows have no etContent, hence getViewOrNull; removing the watcher stops a
        // detached row's field writing into the data.
        EditText etContent = holder.getViewOrNull(R.id.etContent);
        if (etContent != null) {
            etContent.removeTextChangedListener(textWatcher);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            UserInfoCollectItem item = getItem(etFocusPos);
            // Stored trimmed, so leading and trailing spaces never reach validation or submit.
            item.setValue(s.toString().trim());
            if (mOnEventListener != null) {
                mOnEventListener.call(checkCanSubmit());
            }
        }
    };

    public void setOnEventListener(Action1<Boolean> onEventListener) {
        this.mOnEventListener = onEventListener;
    }

    /**
     * Returns false once an item whose first required rule is true has an empty value. It sets no
     * notices and ignores min, max, pattern and ID-card checks, so true here does not promise
     * checkItemData passes.
     */
    public boolean checkCanSubmit() {
        for (UserInfoCollectItem item : getData()) {
            if (CollectionUtils.isEmpty(item.getValidate())) {
                continue;
            }
            for (Map<String, String> validateMap : item.getValidate()) {
                if (validateMap.containsKey("required")) {
                    if (StringUtils.equals(validateMap.get("required"), "true") && item.valueIsNull()) {
                        return false;
                    }
                    break;
                }
            }
        }
        return true;
    }
}
