/*
 * A confirm/cancel alert shown as a DialogFragment: newInstance packs the title, message and both
 * button labels into the arguments Bundle, and onCreate reads them back. The chained setters keep
 * listeners, colors, message gravity and outside-touch behavior only in fields, so they must be
 * called before the view is created and are not kept in the arguments. onCreateView prepares the
 * dialog window, onViewCreated binds the texts and listeners, and onStart sizes the window. onKey
 * swallows non-repeated back key events, so back does not dismiss the dialog; closing is left to
 * the button listeners or to an outside touch when enabled.
 */
package com.weldemex.assessment.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.assessment.R;
import com.weldemex.itemcard.utils.StringUtils;

public class AssessmentAlertDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Callback for either button. It receives this fragment so the caller can dismiss it, because
     * the click handlers here do not dismiss it themselves.
     */
    public interface DialogButtonClickListener {
        void onClick(DialogFragment dialogFragment);
    }

    private DialogButtonClickListener mConfirmListener;
    private DialogButtonClickListener mCancelListener;

    static final String MESSAGE = "message";
    static final String POSITIVE_MESSAGE_ID = "positive_message_id";
    static final String NEGATIVE_MESSAGE_ID = "negative_message_id";
    static final String TITLE = "title";
    protected TextView mTitle;
    protected TextView mConfirm;
    protected TextView mCancel;
    protected TextView mMessage;
    private String mTitleId;
    private CharSequence mMessageId;
    private String mPositiveMessageId;
    private String mNegativeMessageId;
    /**
     * Gravity flags for the message text; 0, the default, leaves the layout's gravity in place.
     */
    private int mMessageGravity;

    /**
     * if cancel dialog when touch outside
     */
    private boolean isCancel;

    /**
     * Color resource id for the confirm text; 0, the default, keeps the layout's color.
     */
    private int mPositiveTextColorId;
    private int mNegativeTextColorId;

    private String mTag;

    public AssessmentAlertDialog setConfirmListener(DialogButtonClickListener buttonClickListener) {
        mConfirmListener = buttonClickListener;
        return this;
    }

    public AssessmentAlertDialog setCancelListener(DialogButtonClickListener buttonClickListener) {
        mCancelListener = buttonClickListener;
        return this;
    }

    public AssessmentAlertDialog setMessageGravity(int messageGravity) {
        mMessageGravity = messageGravity;
        return this;
    }

    public AssessmentAlertDialog setPositiveTextColor(@ColorRes int color) {
        mPositiveTextColorId = color;
        return this;
    }

    public AssessmentAlertDialog setNegativeTextColor(@ColorRes int color) {
        mNegativeTextColorId = color;
        return this;
    }

    /**
     * The value is only stored and is applied to the Dialog in onCreateView, so calling this after
     * the view exists has no effect.
     */
    public AssessmentAlertDialog setCanceledOnTouchOutside(boolean isCancel) {
        this.isCancel = isCancel;
        return this;
    }

    /**
     * Unlike the other setters, this acts on the fragment at once through
     * DialogFragment.setCancelable instead of being held for the view callbacks.
     */
    public AssessmentAlertDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * A null or empty title and message are allowed: a default title is used and the message is
     * left unset. At least one of positive and negative must be non-empty, or onViewCreated
     * throws. The message is a CharSequence, so styled text can be stored in the Bundle.
     */
    public static AssessmentAlertDialog newInstance(String title, CharSequence message, String positive, String negative) {
        Bundle args = new Bundle();
        AssessmentAlertDialog fragment = new AssessmentAlertDialog();
        args.putString(TITLE, title);
        args.putCharSequence(MESSAGE, message);
        args.putString(POSITIVE_MESSAGE_ID, positive);
        args.putString(NEGATIVE_MESSAGE_ID, negative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment built with the bare constructor
        // has none and fails here.
        mTitleId = getArguments().getString(TITLE);
        mMessageId = getArguments().getCharSequence(MESSAGE);
        mPositiveMessageId = getArguments().getString(POSITIVE_MESSAGE_ID);
        mNegativeMessageId = getArguments().getString(NEGATIVE_MESSAGE_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置window属性
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // isCancel defaults to false, so an outside touch keeps the dialog open unless
        // setCanceledOnTouchOutside(true) was called beforehand.
        getDialog().setCanceledOnTouchOutside(isCancel);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape_background);
        getDialog().setOnKeyListener(this);
        // The layout comes from getLayoutResId so a subclass can swap it, as long as the new
        // layout keeps tv_title, tv_message, btn_confirm and btn_cancel.
        View view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, and it runs again on every start.
        initLayout();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back key events with a repeat count of 0, so back does not
        // dismiss the dialog. Repeats from a held key, and all other keys, fall through to false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = view.findViewById(R.id.tv_title);
        mMessage = view.findViewById(R.id.tv_message);
        mConfirm = view.findViewById(R.id.btn_confirm);
        mCancel = view.findViewById(R.id.btn_cancel);
        // Lets a long message scroll inside its own TextView.
        mMessage.setMovementMethod(new ScrollingMovementMethod());
        // Throws when both labels are empty, for example newInstance(t, m, null, ""). One
        // non-empty label is enough.
        if (StringUtils.isEmpty(mPositiveMessageId) && StringUtils.isEmpty(mNegativeMessageId)) {
            throw new RuntimeException("PositiveMessageId or NegativeMessageId can be null!");
        }

        if (!StringUtils.isEmpty(mTitleId)) {
            mTitle.setText(mTitleId);
        } else {
            mTitle.setText(R.string.assessment_dialog_default_title);
        }
        // The message is set and made visible only when it is non-empty.
        if (!StringUtils.isEmpty(mMessageId)) {
            mMessage.setText(mMessageId);
            mMessage.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(mPositiveMessageId)) {
            mConfirm.setText(mPositiveMessageId);
            mConfirm.setVisibility(View.VISIBLE);
            // Without a listener the button is still shown, but clicking it does nothing here.
            if (mConfirmListener != null) {
                mConfirm.setOnClickListener(v -> {
                    mConfirmListener.onClick(this);
                });
            }
        }
        if (!StringUtils.isEmpty(mNegativeMessageId)) {
            mCancel.setText(mNegativeMessageId);
            mCancel.setVisibility(View.VISIBLE);
            if (mCancelListener != null) {
                mCancel.setOnClickListener(v -> {
                    mCancelListener.onClick(this);
                });
            }
        }
        if (mPositiveTextColorId != 0) {
            // The color is resolved through the activity, so the fragment must be attached at this
            // point.
            mConfirm.setTextColor(getActivity().getResources().getColor(mPositiveTextColorId));
        }

        if (mNegativeTextColorId != 0) {
            mCancel.setTextColor(getActivity().getResources().getColor(mNegativeTextColorId));
        }

        if (mMessageGravity != 0) {
            mMessage.setGravity(mMessageGravity);
        }
    }

    public int getLayoutResId() {
        return R.layout.assessment_dialog_alert_fragment;
    }

    private void initLayout() {
        //设置弹窗最大宽度为手机宽度的3/4
        int maxWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        // The window width is the smaller of three quarters of the screen width and
        // common_dialog_width. On a 1080 px screen maxWidth is 810, so a 600 px dimension gives
        // 600 and a 900 px one gives 810. The height wraps its content.
        int commonDialogWidth = getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
        //设置dialog的宽高
        if (maxWidth > commonDialogWidth) {
            getDialog().getWindow().setLayout(commonDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
