/*
 * Shows one numbered grid cell per question of a section and sets each cell's look and enabled
 * state from the question's answer or report. In answer mode, a cell is greyed out and disabled
 * once its question has a non-empty answer list. In result mode, a cell's background follows the
 * question's report status. A cell is disabled whenever a report exists and its status is not
 * no_answer.
 */
package com.weldemex.assessment.ui.assessment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldemex.assessment.R;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.QuestionReport;
import com.weldemex.itemcard.bean.QuestionReportStatus;

import java.util.List;

public class AssessmentCardCardAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ItemQuestion> mList;
    /**
     * Answer lists in the same order as mList, so the answer for mList.get(i) is mAnswers.get(i);
     * a null or empty entry counts as unanswered.
     */
    private List<List<String>> mAnswers;
    private int mResource;
    /**
     * Number of questions in earlier sections, added to each cell's label so numbering runs on
     * across grids.
     */
    private int mPositionPrefix;
    private boolean mIsShowResultMode;

    public AssessmentCardCardAdapter(Context context,
                                     List<ItemQuestion> list,
                                     List<List<String>> answers,
                                     int pos,
                                     boolean isShowResultMode,
                                     int resource) {
        this.mList = list;
        this.mContext = context;
        this.mAnswers = answers;
        this.mResource = resource;
        this.mPositionPrefix = pos;
        this.mIsShowResultMode = isShowResultMode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; a new cell is inflated with no parent, so the
        // layout's own root params are not applied against the grid.
        if (convertView == null) {
            convertView = inflater.inflate(mResource, null);
        }
        // The cast requires the root view of mResource to be a TextView.
        TextView textView = (TextView) convertView;
        boolean isDisabled;
        if (!mIsShowResultMode) {
            isDisabled = mAnswers.get(position) != null && mAnswers.get(position).size() > 0;
        } else {
            QuestionReport itemQuestionReport = mList.get(position).getItemQuestionReport();
            // A missing report and a no_answer report are treated alike: plain background, cell
            // left enabled.
            if (itemQuestionReport == null || itemQuestionReport.getStatus().equals(QuestionReportStatus.no_answer)) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.assessment_card_item_un_bg_sel));
                isDisabled = false;
            } else {
                isDisabled = true;
                if (itemQuestionReport.getStatus().equals(QuestionReportStatus.reviewing)) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.assessment_card_item_reviewing_bg_sel));
                } else if (itemQuestionReport.getStatus().equals(QuestionReportStatus.reviewing)) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.assessment_card_item_true_bg_sel));
                } else if (itemQuestionReport.getStatus().equals(QuestionReportStatus.right)) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.assessment_card_item_true_bg_sel));
                } else if (itemQuestionReport.getStatus().equals(QuestionReportStatus.wrong) || itemQuestionReport.getStatus().equals(QuestionReportStatus.part_right)) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.assessment_card_item_false_bg_sel));
                }
            }
        }
        int colorId = isDisabled ? R.color.item_card_disabled2_hint_color : R.color.primary_font_color;
        textView.setEnabled(!isDisabled);
        textView.setTextColor(ContextCompat.getColor(mContext, colorId));
        // Addition runs left to right before the string concatenation, so prefix 10 at position 0
        // shows "11", not "1001".
        textView.setText(mPositionPrefix + position + 1 + "");
        return convertView;
    }

}
