/*
 * Builds the reply bar at the bottom of a thread: a text field with a send button, a hold-to-talk
 * voice mode, and a media panel with image and video buttons. It inflates its layout into itself,
 * and its own listeners only swap visibility between text mode, voice mode and the media panel.
 * The real actions (send, pick an image or video, record) are supplied by the host through
 * setOnInputViewClickListener and setAudioOnTouchListener. The context must be an Activity,
 * because the keyboard helpers are given mActivity.
 */
package com.weldemex.kuozhi.ui.study.thread.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

import utils.KeyboardUtils;

public class ThreadPostInputView extends RelativeLayout {
    Activity mActivity;

    LinearLayout llRootView;
    ESNewIconView ivVoice;
    ESNewIconView ivSetModeKeyboard;
    TextView tvSpeak;
    LinearLayout rlBtnPress2Speak;
    EditText etSendContent;
    RelativeLayout rlMsgInput;
    ESNewIconView ivShowMediaLayout;
    Button btnSend;
    LinearLayout rlBottom;
    ESNewIconView ivImage;
    ESNewIconView ivVideo;
    LinearLayout llMediaLayout;

    public ThreadPostInputView(Context context) {
        super(context);
        // A non-Activity context, such as the application context, throws here before anything is
        // inflated.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            throw new RuntimeException("Context must be Activity!");
        }
        createView();
    }

    public ThreadPostInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            throw new RuntimeException("Context must be Activity!");
        }
        createView();
    }

    public ThreadPostInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            throw new RuntimeException("Context must be Activity!");
        }
        createView();
    }

    private void createView() {
        // attachToRoot is true, so the layout's views become children of this view, which is why
        // findViewById on this works in initView.
        LayoutInflater.from(getContext()).inflate(R.layout.view_thread_post_input, this, true);
        initView();
    }

    private void initView() {
        ivVoice = findViewById(R.id.btn_voice);
        ivSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        tvSpeak = findViewById(R.id.tv_speak);
        rlBtnPress2Speak = findViewById(R.id.rl_btn_press_to_speak);
        etSendContent = findViewById(R.id.et_send_content);
        rlMsgInput = findViewById(R.id.rl_msg_input);
        ivShowMediaLayout = findViewById(R.id.iv_show_media_layout);
        btnSend = findViewById(R.id.btn_send);
        rlBottom = findViewById(R.id.rl_bottom);
        ivImage = findViewById(R.id.iv_image);
        ivVideo = findViewById(R.id.iv_video);
        llMediaLayout = findViewById(R.id.ll_media_layout);
        llRootView = findViewById(R.id.ll_chat_dialog);
        // Opening the panel clears focus and hides the keyboard so the two are not shown together.
        // Closing it leaves the keyboard as it is.
        ivShowMediaLayout.setOnClickListener(v -> {
            if (View.GONE == llMediaLayout.getVisibility()) {
                llMediaLayout.setVisibility(View.VISIBLE);
                etSendContent.clearFocus();
                KeyboardUtils.hideSoftInput(mActivity);
            } else {
                llMediaLayout.setVisibility(View.GONE);
            }
        });

        // Voice mode hides the text row and the media panel, and shows the keyboard toggle and the
        // hold-to-talk area in their place.
        ivVoice.setOnClickListener(v -> {
            llMediaLayout.setVisibility(View.GONE);
            ivVoice.setVisibility(View.GONE);
            rlMsgInput.setVisibility(View.GONE);
            ivSetModeKeyboard.setVisibility(View.VISIBLE);
            rlBtnPress2Speak.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(mActivity);
        });

        // This reverses voice mode. requestFocus fires the focus listener below, which closes the
        // panel and shows the keyboard.
        ivSetModeKeyboard.setOnClickListener(v -> {
            llMediaLayout.setVisibility(View.GONE);
            ivVoice.setVisibility(View.VISIBLE);
            rlBtnPress2Speak.setVisibility(View.GONE);
            rlMsgInput.setVisibility(View.VISIBLE);
            ivSetModeKeyboard.setVisibility(View.GONE);
            etSendContent.requestFocus();
        });

        // A tap here only closes the panel, since recording is driven by the touch listener the
        // host supplies.
        rlBtnPress2Speak.setOnClickListener(v -> {
            llMediaLayout.setVisibility(View.GONE);
        });

        etSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty only checks for null or zero length, so text that is all
                // spaces still shows Send in place of the media button.
                if (!TextUtils.isEmpty(s)) {
                    btnSend.setVisibility(View.VISIBLE);
                    ivShowMediaLayout.setVisibility(View.GONE);
                } else {
                    ivShowMediaLayout.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only gaining focus acts here; losing focus changes nothing.
        etSendContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                llMediaLayout.setVisibility(GONE);
                KeyboardUtils.showSoftInput(mActivity);
            }
        });

        // The hint is chosen once at construction from the stored user's teacher flag, so a later
        // change of role does not update it.
        if (ApiTokenUtils.getUserInfo().isTeacher()) {
            etSendContent.setHint(R.string.thread_teacher_replay_edit_hint);
        } else {
            etSendContent.setHint(R.string.thread_user_replay_edit_hint);
        }
    }

    /**
     * Each call replaces the previous click listeners on these three views.
     */
    public void setOnInputViewClickListener(
            OnClickListener sendClickListener,
            OnClickListener imageClickListener,
            OnClickListener videoClickListener) {
        btnSend.setOnClickListener(sendClickListener);
        ivImage.setOnClickListener(imageClickListener);
        ivVideo.setOnClickListener(videoClickListener);
    }

    public void setAudioOnTouchListener(OnTouchListener audioOnTouchListener) {
        rlBtnPress2Speak.setOnTouchListener(audioOnTouchListener);
    }

    /**
     * Lets the host set the hold-to-talk area's pressed state from its own touch handling.
     */
    public void setSpeakViewPressed(boolean selected) {
        rlBtnPress2Speak.setPressed(selected);
    }

    /**
     * Returns the text exactly as typed, with no trimming.
     */
    public String getTextContent() {
        return etSendContent.getText().toString();
    }

    public TextView getSpeakTextView() {
        return tvSpeak;
    }

    /**
     * Clearing the text fires onTextChanged with empty text, which hides Send and brings back the
     * media button.
     */
    public void clearText() {
        etSendContent.setText("");
    }
}
