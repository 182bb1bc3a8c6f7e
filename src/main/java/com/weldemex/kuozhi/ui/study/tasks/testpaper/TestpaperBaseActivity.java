/*
 * Hosts an exam paper as tabbed pages, one per question type. onCreate binds the views and then
 * calls initData, where a subclass loads the paper and calls initFragmentPaper. initFragmentPaper
 * builds a pager whose positions follow the key order of mQuestions, and for each position it
 * instantiates the class named in mFragmentNameList with the type name as argument. Question pages
 * read the shared question map and the parse-mode flag back from this activity.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 试卷页：题型标签与按题型分页的题目（mFragmentNameList 中的页面，参数 type 为题型）；
 * 子类在 initData 中取得题目后调用 initFragmentPaper
 */
public abstract class TestpaperBaseActivity extends ToolbarBaseActivity {

    public static final String QUESTION_TYPE = "type";

    protected String[] mQuestionTabTitles;
    protected String[] mFragmentNameList;
    protected String mCurrentFragmentName;
    protected LinearLayout llTestpaperPostPanel;
    protected LinkedTreeMap<QuestionType, List<QuestionItem>> mQuestions;
    protected TestpaperResult.Testpaper mTestpaper;
    protected TestpaperResult.PaperResult mPaperResult;
    protected List<Integer> mFavorites;

    private ViewPager mQuestionPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaper);
        llTestpaperPostPanel = findViewById(R.id.ll_testpaper_post_panel);
        // Views are bound before initData, so subclasses can already use llTestpaperPostPanel and
        // the pager there.
        mQuestionPager = findViewById(R.id.vp_testpaper);
        initData();
    }

    protected abstract void initData();

    protected void initFragmentPaper() {
        // Page positions follow the map's key order, so mFragmentNameList and mQuestionTabTitles
        // must be in the same order and at least as long as the key set.
        List<QuestionType> types = new ArrayList<>(mQuestions.keySet());
        mQuestionPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // SelectQuestionFragment passes this enum name to QuestionType.valueOf.
                args.putString(QUESTION_TYPE, types.get(position).name());
                return Fragment.instantiate(TestpaperBaseActivity.this, mFragmentNameList[position], args);
            }

            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mQuestionTabTitles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_testpaper_types)).setupWithViewPager(mQuestionPager);
        int current = Arrays.asList(mFragmentNameList).indexOf(mCurrentFragmentName);
        // indexOf gives -1 when mCurrentFragmentName is null or not listed, and 0 is already the
        // pager's default, so only later positions are set.
        if (current > 0) {
            mQuestionPager.setCurrentItem(current);
        }
    }

    public LinkedTreeMap<QuestionType, List<QuestionItem>> getQuestions() {
        return mQuestions;
    }

    /**
     * 解析模式显示答题结果与解析，否则作答
     */
    public boolean isParseMode() {
        return true;
    }

    public void showQuestionPage(QuestionType type) {
        // Uses the same key order as the pager, so the index is the type's page; a type missing
        // from the map gives -1.
        mQuestionPager.setCurrentItem(new ArrayList<>(mQuestions.keySet()).indexOf(type));
    }
}
