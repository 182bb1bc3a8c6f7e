/*
 * Shows the info tab of an item bank exercise project: title, optional student count, star rating,
 * price and a row of member avatars. The project arrives serialized in the fragment arguments and
 * is handed to ItemBankExerciseStudyInfoPresenter in onCreate. The presenter then calls the view
 * methods once subscribe runs in onActivityCreated. Views are looked up in onViewCreated, which
 * runs first, so those calls find them bound. Tapping the member count row opens
 * ItemBankExerciseMemberActivity, and tapping an avatar opens that user's profile.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Price;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.base.clean.BaseFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyFragmentListener;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.member.ItemBankExerciseMemberActivity;
import com.weldemex.kuozhi.ui.widget.ReviewStarView;
import com.weldemex.kuozhi.ui.widget.circleImageView.CircularImageView;
import com.weldemex.kuozhi.util.FlutterRouterHelper;

import java.util.List;

import com.blankj.utilcode.util.ConvertUtils;
import utils.DeviceUtils;
import utils.GlideApp;
import utils.SharedPreferencesUtils;

/**
 * Desc:题库练习 详情信息 fragment
 */
public class ItemBankExerciseStudyInfoFragment extends BaseFragment<ItemBankExerciseStudyInfoContract.Presenter> implements ItemBankExerciseStudyInfoContract.View, ItemBankExerciseStudyFragmentListener {

    /**
     * Project read from the arguments; it also supplies the id for the member list launch.
     */
    private ItemBankExercisesProject mItemBankExercisesProject;
    private TextView mTitle;
    private TextView mStudentNum;
    private ReviewStarView mCourseRate;
    private TextView mOriginalPrice;
    private View mCourseMemberCountLayout;
    private TextView mCourseMemberCount;
    private LinearLayout mCourseMembers;
    private View mCourseMembersLine;

    private ISchoolService mSchoolService = new SchoolServiceImpl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and hold an ItemBankExercisesProject under
        // getBundleKey(). A missing key leaves the project null, which then fails in the
        // presenter's subscribe.
        mItemBankExercisesProject = (ItemBankExercisesProject) getArguments().getSerializable(getBundleKey());
        mPresenter = new ItemBankExerciseStudyInfoPresenter(mItemBankExercisesProject, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_item_bank_exercises_study_project_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitle = view.findViewById(R.id.tv_course_project_title);
        mStudentNum = view.findViewById(R.id.tv_student_num);
        mCourseRate = view.findViewById(R.id.rb_course_rate);
        mOriginalPrice = view.findViewById(R.id.tv_original_price);
        mCourseMemberCountLayout = view.findViewById(R.id.rl_course_member_num);
        mCourseMemberCount = view.findViewById(R.id.tv_course_member_count);
        mCourseMembers = view.findViewById(R.id.ll_course_members);
        mCourseMembersLine = view.findViewById(R.id.v_course_members_line);

        // The id is read at tap time, from the project set in onCreate.
        mCourseMemberCountLayout.setOnClickListener(v -> ItemBankExerciseMemberActivity.launch(mContext, mItemBankExercisesProject.getId()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onViewCreated has bound the views, because subscribe calls
        // initCourseProjectInfo, showPrice and showMemberNum at once.
        mPresenter.subscribe();
    }

    @Override
    public void initCourseProjectInfo(ItemBankExercisesProject course) {
        mTitle.setText(course.getTitle());
        final String showStudent = SharedPreferencesUtils.getInstance(getActivity())
                .open("course_setting")
                .getString("show_student_num_enabled_key");
        // The student count shows only when the course_setting preference
        // show_student_num_enabled_key is exactly "1"; any other value, or none, clears the text.
        if (showStudent != null && "1".equals(showStudent)) {
            String studentCount = getString(R.string.course_student_count);
            mStudentNum.setText(String.format(studentCount, course.getStudentNum()));
        } else {
            mStudentNum.setText("");
        }
        // The cast truncates the rating, so 4.7 shows as 4 stars.
        mCourseRate.setRating((int) course.getRating());
    }

    @Override
    public void showPrice(@ItemBankExercisePrice int type, Price oldPrice, Price newPrice) {
        // Only the label's text and color change. SALE shows the first Price, which the presenter
        // fills with the current price, and ORIGINAL shows the second. FREE shows a fixed string
        // in the primary color, and an unknown type leaves the label as it was.
        switch (type) {
            case ItemBankExercisePrice.FREE:
                mOriginalPrice.setText(R.string.free_course_project);
                mOriginalPrice.setTextColor(getResources().getColor(R.color.primary_color));
                break;
            case ItemBankExercisePrice.SALE:
                mOriginalPrice.setText(oldPrice.getPriceWithUnit());
                mOriginalPrice.setTextColor(getResources().getColor(R.color.secondary_color));
                break;
            case ItemBankExercisePrice.ORIGINAL:
                mOriginalPrice.setText(newPrice.getPriceWithUnit());
                mOriginalPrice.setTextColor(getResources().getColor(R.color.secondary_color));
                break;
            default:
                break;
        }
    }

    //TODO 这个地方应该怎么传递过来？
    @Override
    public void showMemberNum(int studentNum) {
        // The label is the fixed member_count string, with no number formatted into it.
        mCourseMemberCount.setText(getString(R.string.member_count));
    }

    @Override
    public void showMembers(List<ItemBankExerciseMember> dataData) {
        // A null or empty list returns without touching visibility, so the member row, count
        // layout and divider keep whatever visibility the layout gives them.
        if (dataData != null && dataData.size() > 0) {
            mCourseMembers.setVisibility(View.VISIBLE);
            mCourseMemberCountLayout.setVisibility(View.VISIBLE);
            mCourseMembersLine.setVisibility(View.VISIBLE);
            //屏幕估算可展示的个数 屏幕宽度 - 左右边距
            int screenW = DeviceUtils.getScreenWidth();
            int memberW = ConvertUtils.dp2px(50);
            int marginRight = ConvertUtils.dp2px(24);
            int magin = ConvertUtils.dp2px(15);
            //重复距离 + 左右边距
            int availableWidth = screenW + marginRight - magin * 2;
            int visibilityNum = availableWidth / (memberW + marginRight);
            // Clamped to the list size, so 2 members with room for 4 inflate only 2 items.
            visibilityNum = visibilityNum >= dataData.size() ? dataData.size() : visibilityNum;
            for (int i = 0; i < visibilityNum; i++) {
                // Inflated with no parent, so the layout params set below are the ones the row
                // uses.
                @SuppressLint("InflateParams") LinearLayout item = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_course_member, null);
                CircularImageView courseMember = item.findViewById(R.id.avatar_course_member);
                GlideApp.with(this)
                        .load(dataData.get(i).getUser().getAvatar())
                        .apply(Constants.IMAGE_AVATAR_OPTION)
                        .into(courseMember);
                TextView memberName = item.findViewById(R.id.tv_member_name);
                memberName.setText(dataData.get(i).getUser().nickname);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The last avatar gets no right margin, matching the one extra gap counted into
                // availableWidth.
                if (i != visibilityNum - 1) {
                    params.rightMargin = marginRight;
                }
                item.setLayoutParams(params);
                mCourseMembers.addView(item);
                // Copied to a local on each pass so each click listener opens its own row's user.
                int userId = dataData.get(i).getUser().id;
                item.setOnClickListener(v -> FlutterRouterHelper.openStudentProfile(userId));
            }
        }
    }

    @Override
    public String getBundleKey() {
        // Key under which onCreate reads the project from the arguments; whoever builds this
        // fragment must store it under the same key.
        return "item_bank_exercises_project";
    }

}
