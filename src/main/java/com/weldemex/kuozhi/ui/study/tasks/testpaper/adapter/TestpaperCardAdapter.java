/*
 * Adapter for one question type in the answer card. Each cell shows its 1-based position as the
 * question number and is selected when the answer at the same position is a non-empty list.
 * Answers are matched by position, not by question id.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionItem;

import java.util.List;

/**
 * 答题卡中一个题型的题号，已作答的题为选中状态
 */
public class TestpaperCardAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<QuestionItem> mQuestions;
    /**
     * Must hold an entry for every question position, because getView calls get for each shown
     * position.
     */
    private final List<Object> mAnswers;
    private final int mLayoutId;

    public TestpaperCardAdapter(Context context, List<QuestionItem> questions, List<Object> answers, int layoutId) {
        mContext = context;
        mQuestions = questions;
        mAnswers = answers;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        // Position 0 shows "1".
        view.setText(String.valueOf(position + 1));
        Object answer = mAnswers.get(position);
        // A null value, a non-list value or an empty list leaves the cell unselected.
        view.setSelected(answer instanceof List && !((List) answer).isEmpty());
        return view;
    }
}
