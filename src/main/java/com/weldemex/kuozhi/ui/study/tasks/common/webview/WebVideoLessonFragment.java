/*
 * Plays a network video task by loading the url argument into a WebView with JavaScript enabled; a
 * new WebView is created in each onCreateView.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.ui.base.clean.BaseFragment;

/**
 * 网络视频任务：在网页中播放任务的视频地址（args: url, is_member, course_task, course_project）
 */
public class WebVideoLessonFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Only the "url" argument is read; arguments must be set, since getArguments returns null
        // otherwise.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
