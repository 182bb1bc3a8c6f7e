/*
 * Shows one reply's HTML content full-screen in a scrollable text view. Callers start it through
 * launch, which carries the content as an intent extra. onCreate sets the layout, binds the text
 * view with ButterKnife and only then runs init, which reads the extra and renders it, so binding
 * must stay ahead of init.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.util.webview.html.EduHtml;
import com.weldemex.kuozhi.util.webview.html.EduImageGetterHandler;
import com.weldemex.kuozhi.util.webview.html.EduTagHandler;

public class ThreadPostMultiTextActivity extends ToolbarBaseActivity {

    private final static String CONTENT = "content";

    @BindView(R.id.tv_thread_post_multi_text)
    TextView tvThreadPostMultiText;

    String mContent;

    public static void launch(Context context, String content) {
        context.startActivity(new Intent(context, ThreadPostMultiTextActivity.class)
                .putExtra(CONTENT, content));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_post_multitext);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mContent = getIntent().getStringExtra(CONTENT);
        setToolbarTitle("回复内容");
        // The cast requires Html.fromHtml to return a SpannableStringBuilder. The image getter is
        // given the target text view, and the tag handler takes tags that Html does not handle
        // itself.
        SpannableStringBuilder span = (SpannableStringBuilder) Html.fromHtml(mContent,
                new EduImageGetterHandler(mContext, tvThreadPostMultiText),
                new EduTagHandler());
        // Here the value returned by addImageClickListener, rather than span itself, is what gets
        // set on the view.
        tvThreadPostMultiText.setText(EduHtml.addImageClickListener(span, tvThreadPostMultiText, mContext));
    }
}
