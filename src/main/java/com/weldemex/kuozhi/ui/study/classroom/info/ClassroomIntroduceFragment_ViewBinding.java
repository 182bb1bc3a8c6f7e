/*
 * Looks up the fragment's required child views by resource id, casts them where a specific type is
 * needed, and stores them on the fragment's fields. Seven of these views also get a debounced
 * click listener, and every listener forwards to the fragment's single onClick(View). Each view
 * that gets a listener is also kept in this object's own fields so unbind can detach it later. The
 * constructor binds once for a given root view. unbind reverses the work once; a second call
 * throws IllegalStateException.
 */
package com.weldemex.kuozhi.ui.study.classroom.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ReviewStarView;

public class ClassroomIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null means unbind has already run, which is what the guard in unbind
   * checks.
   */
  private ClassroomIntroduceFragment target;

  /**
   * Each of the seven view fields here holds a view that received a click listener in the
   * constructor, kept only so unbind can set that listener back to null.
   */
  private View view2131756261;

  private View view2131755885;

  private View view2131755932;

  private View view2131755929;

  private View view2131755933;

  private View view2131756256;

  private View view2131756245;

  /**
   * source is the root view searched for every id; a required lookup fails with an exception
   * carrying its description string when the id is absent, so the layout must contain all of these
   * views.
   */
  public ClassroomIntroduceFragment_ViewBinding(final ClassroomIntroduceFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same instance can be
    // cast, stored and wired.
    View view;
    target.mDetailContainer = Utils.findRequiredViewAsType(source, R.id.ll_detail_container, "field 'mDetailContainer'", LinearLayout.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher1, "field 'mTvTeacher'", TextView.class);
    target.mTvPriceOld = Utils.findRequiredViewAsType(source, R.id.tv_price_old, "field 'mTvPriceOld'", TextView.class);
    target.mTvPriceNow = Utils.findRequiredViewAsType(source, R.id.tv_price_now, "field 'mTvPriceNow'", TextView.class);
    target.mPriceLayout = Utils.findRequiredView(source, R.id.price_rlayout, "field 'mPriceLayout'");
    target.tvTitleCertificateIcon = Utils.findRequiredView(source, R.id.tvTitleCertificateIcon, "field 'tvTitleCertificateIcon'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVTitleLine = Utils.findRequiredView(source, R.id.v_title_line, "field 'mVTitleLine'");
    target.mReviewStar = Utils.findRequiredViewAsType(source, R.id.review_star, "field 'mReviewStar'", ReviewStarView.class);
    target.mTvTitleStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_title_student_num, "field 'mTvTitleStudentNum'", TextView.class);
    // The view is looked up once and then cast separately, because the same instance serves as the
    // typed field and as the click target.
    view = Utils.findRequiredView(source, R.id.tv_title_desc, "field 'mTvTitleDesc' and method 'onClick'");
    target.mTvTitleDesc = Utils.castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'", TextView.class);
    view2131756261 = view;
    // The debouncing listener drops a click that arrives before a previous debounced click has
    // been handled, so rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call this one method, so the fragment must tell the sources apart by
        // v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_rlayout, "field 'mVipLayout' and method 'onClick'");
    // mVipLayout is a plain View, so the found view is assigned without a cast.
    target.mVipLayout = view;
    view2131755885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvVipDesc = Utils.findRequiredViewAsType(source, R.id.tv_vip_desc, "field 'mTvVipDesc'", TextView.class);
    target.mTvPeopleDesc = Utils.findRequiredViewAsType(source, R.id.tv_people_desc, "field 'mTvPeopleDesc'", TextView.class);
    target.mTvPeople1 = Utils.findRequiredViewAsType(source, R.id.tv_people1, "field 'mTvPeople1'", TextView.class);
    target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
    target.mTvTeacherDesc = Utils.findRequiredViewAsType(source, R.id.tv_teacher_desc, "field 'mTvTeacherDesc'", TextView.class);
    target.mTeacherLayout = Utils.findRequiredView(source, R.id.teacher_rlayout, "field 'mTeacherLayout'");
    view = Utils.findRequiredView(source, R.id.iv_teacher_icon, "field 'mIvTeacherIcon' and method 'onClick'");
    target.mIvTeacherIcon = Utils.castView(view, R.id.iv_teacher_icon, "field 'mIvTeacherIcon'", ImageView.class);
    view2131755932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_full, "field 'mTvTitleFull' and method 'onClick'");
    target.mTvTitleFull = Utils.castView(view, R.id.tv_title_full, "field 'mTvTitleFull'", TextView.class);
    view2131755929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mStudentIconLayout = Utils.findRequiredViewAsType(source, R.id.student_icon_llayout, "field 'mStudentIconLayout'", LinearLayout.class);
    target.mTvReviewNum = Utils.findRequiredViewAsType(source, R.id.tv_review_num, "field 'mTvReviewNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_review_more, "field 'mTvReviewMore' and method 'onClick'");
    target.mTvReviewMore = Utils.castView(view, R.id.tv_review_more, "field 'mTvReviewMore'", TextView.class);
    view2131755933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLvReview = Utils.findRequiredViewAsType(source, R.id.lv_review, "field 'mLvReview'", ListView.class);
    target.mPeopleLayout = Utils.findRequiredView(source, R.id.people_rlayout, "field 'mPeopleLayout'");
    target.mTvStudentNone = Utils.findRequiredView(source, R.id.tv_student_none, "field 'mTvStudentNone'");
    target.mReviewNoneLayout = Utils.findRequiredView(source, R.id.layout_review_none, "field 'mReviewNoneLayout'");
    target.mTvStudent1 = Utils.findRequiredViewAsType(source, R.id.tv_student1, "field 'mTvStudent1'", TextView.class);
    target.mTvReview1 = Utils.findRequiredViewAsType(source, R.id.tv_review1, "field 'mTvReview1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCertificate, "field 'rlCertificate' and method 'onClick'");
    target.rlCertificate = view;
    view2131756256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound only for its click listener and has no fragment field, so unbind only
    // clears its listener.
    view = Utils.findRequiredView(source, R.id.tv_student_more, "method 'onClick'");
    view2131756245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null.
    ClassroomIntroduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before clearing makes any later call hit the guard above instead of clearing twice.
    this.target = null;

    // Clearing every bound field stops the fragment from holding its old views after unbind.
    target.mDetailContainer = null;
    target.mTvTeacher = null;
    target.mTvPriceOld = null;
    target.mTvPriceNow = null;
    target.mPriceLayout = null;
    target.tvTitleCertificateIcon = null;
    target.mTvTitle = null;
    target.mVTitleLine = null;
    target.mReviewStar = null;
    target.mTvTitleStudentNum = null;
    target.mTvTitleDesc = null;
    target.mVipLayout = null;
    target.mTvVipDesc = null;
    target.mTvPeopleDesc = null;
    target.mTvPeople1 = null;
    target.mTvTeacherName = null;
    target.mTvTeacherDesc = null;
    target.mTeacherLayout = null;
    target.mIvTeacherIcon = null;
    target.mTvTitleFull = null;
    target.mStudentIconLayout = null;
    target.mTvReviewNum = null;
    target.mTvReviewMore = null;
    target.mLvReview = null;
    target.mPeopleLayout = null;
    target.mTvStudentNone = null;
    target.mReviewNoneLayout = null;
    target.mTvStudent1 = null;
    target.mTvReview1 = null;
    target.rlCertificate = null;

    // Each listener captures target, so removing them stops the views from keeping the fragment
    // reachable.
    view2131756261.setOnClickListener(null);
    view2131756261 = null;
    view2131755885.setOnClickListener(null);
    view2131755885 = null;
    view2131755932.setOnClickListener(null);
    view2131755932 = null;
    view2131755929.setOnClickListener(null);
    view2131755929 = null;
    view2131755933.setOnClickListener(null);
    view2131755933 = null;
    view2131756256.setOnClickListener(null);
    view2131756256 = null;
    view2131756245.setOnClickListener(null);
    view2131756245 = null;
  }
}
