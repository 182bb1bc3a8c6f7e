/*
 * Renders a classroom's introduction: title, student count and HTML description, a head teacher
 * card, member names and review lines. The classroom id comes from the fragment arguments and
 * builds the presenter in onCreate. onViewCreated then hides the price, certificate and VIP
 * sections and asks for info, members and reviews, whose results return through the contract's
 * show methods. showComplete and showTeachers cache the classroom and teacher, so onClick opens
 * the VIP page or teacher profile only after those have arrived.
 */
package com.weldemex.kuozhi.ui.study.classroom.info;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.base.clean.BaseFragment;
import com.weldemex.kuozhi.ui.certificate.CourseCertificateActivity;
import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.ui.widget.ReviewStarView;
import com.weldemex.kuozhi.util.FlutterRouterHelper;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

/**
 * 班级介绍：简介、班主任、学员与评价
 */
public class ClassroomIntroduceFragment extends BaseFragment<ClassroomIntroduceContract.Presenter> implements ClassroomIntroduceContract.View {

    /**
     * Argument key shared by newInstance and onCreate; the id stored under it is read back as an
     * int.
     */
    public static final String CLASSROOM_ID = "classroom_id";

    LinearLayout mDetailContainer;
    TextView mTvTeacher;
    TextView mTvPriceOld;
    TextView mTvPriceNow;
    View mPriceLayout;
    View tvTitleCertificateIcon;
    TextView mTvTitle;
    View mVTitleLine;
    ReviewStarView mReviewStar;
    TextView mTvTitleStudentNum;
    TextView mTvTitleDesc;
    View mVipLayout;
    TextView mTvVipDesc;
    TextView mTvPeopleDesc;
    TextView mTvPeople1;
    TextView mTvTeacherName;
    TextView mTvTeacherDesc;
    View mTeacherLayout;
    ImageView mIvTeacherIcon;
    TextView mTvTitleFull;
    LinearLayout mStudentIconLayout;
    TextView mTvReviewNum;
    TextView mTvReviewMore;
    ListView mLvReview;
    View mPeopleLayout;
    View mTvStudentNone;
    View mReviewNoneLayout;
    TextView mTvStudent1;
    TextView mTvReview1;
    View rlCertificate;

    private int mClassroomId;
    /**
     * Set by showComplete; while it is null the VIP click does nothing.
     */
    private ClassroomBean mClassroom;
    /**
     * Set by showTeachers; while it is null the teacher avatar click does nothing.
     */
    private Teacher mHeadTeacher;

    /**
     * Use this factory rather than the constructor, because onCreate reads the id from the
     * arguments that only this method sets.
     */
    public static ClassroomIntroduceFragment newInstance(int classroomId) {
        Bundle bundle = new Bundle();
        bundle.putInt(CLASSROOM_ID, classroomId);
        ClassroomIntroduceFragment fragment = new ClassroomIntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classroom_introduce);
        mClassroomId = getArguments().getInt(CLASSROOM_ID);
        // The presenter must exist before onViewCreated, which calls it straight away.
        mPresenter = new ClassroomIntroducePresenter(mClassroomId, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These sections start hidden; of them only the VIP layout is shown again, by
        // showVipAdvertising.
        mPriceLayout.setVisibility(View.GONE);
        tvTitleCertificateIcon.setVisibility(View.GONE);
        rlCertificate.setVisibility(View.GONE);
        mVipLayout.setVisibility(View.GONE);
        // The three requests are issued together and independently, so their results may arrive in
        // any order.
        mPresenter.getClassroomInfo();
        mPresenter.getMembers();
        mPresenter.getReviews();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_title_desc || id == R.id.tv_title_full) {
            // Max lines equal to Integer.MAX_VALUE marks the expanded state, and each tap toggles:
            // 3 becomes MAX_VALUE, and MAX_VALUE becomes 3.
            boolean full = mTvTitleDesc.getMaxLines() == Integer.MAX_VALUE;
            mTvTitleDesc.setMaxLines(full ? 3 : Integer.MAX_VALUE);
        } else if (id == R.id.vip_rlayout && mClassroom != null) {
            VIPMainActivity.launch(mContext, mClassroom.vipLevelId);
        } else if (id == R.id.iv_teacher_icon && mHeadTeacher != null) {
            FlutterRouterHelper.openStudentProfile(mHeadTeacher.id);
        } else if (id == R.id.rlCertificate) {
            // The certificate page is opened for this classroom id with the fixed type string
            // "classroom".
            CourseCertificateActivity.toActivity(mContext, mClassroomId, "classroom");
        }
    }

    @Override
    public void showComplete(ClassroomBean classroom) {
        mClassroom = classroom;
        mTvTitle.setText(classroom.title);
        mTvTitleStudentNum.setText(getString(R.string.course_student_count, classroom.studentNum));
        // A null about shows empty text; otherwise the HTML is rendered into styled text.
        mTvTitleDesc.setText(classroom.about == null ? "" : Html.fromHtml(classroom.about));
    }

    @Override
    public void showTeachers(Teacher teacher) {
        mHeadTeacher = teacher;
        // The teacher section becomes visible only here, on success; showTeachersError hides it.
        mTeacherLayout.setVisibility(View.VISIBLE);
        mTvTeacherName.setText(teacher.nickname);
        mTvTeacherDesc.setText(teacher.title);
        // The avatar is optional; without one the image view is left as it was.
        if (teacher.avatar != null) {
            GlideApp.with(this).load(teacher.avatar.middle).apply(Constants.IMAGE_AVATAR_OPTION).into(mIvTeacherIcon);
        }
    }

    @Override
    public void showTeachersError() {
        mTeacherLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMembers(ClassroomMemberResult memberResult) {
        // Old names are removed first, so repeated calls replace the row instead of appending to
        // it.
        mStudentIconLayout.removeAllViews();
        List<Member> members = memberResult.resources;
        boolean none = members == null || members.isEmpty();
        mTvStudentNone.setVisibility(none ? View.VISIBLE : View.GONE);
        // The count comes from total, not from the number of names listed, and it is set even when
        // the list is empty.
        mTvPeopleDesc.setText(getString(R.string.classroom_member_count, memberResult.total));
        if (none) {
            return;
        }
        for (Member member : members) {
            TextView tvName = new TextView(mContext);
            // A 20 px right padding separates consecutive names.
            tvName.setPadding(0, 0, 20, 0);
            // Each member must carry a user, since its nickname is read without a check.
            tvName.setText(member.user.nickname);
            mStudentIconLayout.addView(tvName);
        }
    }

    @Override
    public void showReviews(ClassroomReviewDetail reviewDetail) {
        List<Review> reviews = reviewDetail.resources;
        boolean none = reviews == null || reviews.isEmpty();
        mReviewNoneLayout.setVisibility(none ? View.VISIBLE : View.GONE);
        mTvReviewNum.setText(getString(R.string.classroom_review_count, reviewDetail.total));
        // Built even when empty, so the list view always gets a fresh adapter and earlier rows
        // disappear.
        List<String> rows = new ArrayList<>();
        if (!none) {
            for (Review review : reviews) {
                // A row reads nickname, full-width colon, then content, or just the content when
                // the review has no user; for example nickname "u1" with content "good" gives
                // "u1：good".
                rows.add((review.user != null ? review.user.nickname + "：" : "") + review.content);
            }
        }
        mLvReview.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void showVipAdvertising(String vipName) {
        // Reveals the layout hidden in onViewCreated and fills vipName into the classroom_vip_free
        // string.
        mVipLayout.setVisibility(View.VISIBLE);
        mTvVipDesc.setText(getString(R.string.classroom_vip_free, vipName));
    }
}
