/*
 * Shows a course or class goods page driven by a presenter. onCreate creates the presenter and
 * calls subscribe, and the presenter reports back through view callbacks such as showGoodsDetail,
 * showFavorite and setCourseCatalogData. showGoodsDetail stores the goods and preselects the spec
 * passed in the intent; later layout refreshes and the buy, learn and order actions read the
 * selected spec from those stored goods. The buy button opens the spec picker when several specs
 * exist and the user has not joined the selected one, and otherwise calls the presenter directly.
 * A sticky event of type 3 reloads the page.
 */
package com.weldemex.kuozhi.ui.study.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.goods.Extensions;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsType;
import com.weldemex.kuozhi.bean.study.goods.Specs;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.goods.dialog.SelectSpecsDialog;
import com.weldemex.kuozhi.ui.study.goods.helper.GoodsSpcesAccessHelper;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.goods.widget.DetailView;
import com.weldemex.kuozhi.ui.study.goods.widget.LimitActivitiesView;
import com.weldemex.kuozhi.ui.study.goods.widget.MpQrCodeView;
import com.weldemex.kuozhi.ui.study.goods.widget.ServicesView;
import com.weldemex.kuozhi.ui.study.goods.widget.SimpleInfoView;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.util.FlutterRouterHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.GlideApp;

/**
 * 商品页：课程或班级商品的信息、规格、目录与购买
 */
public class GoodsActivity extends BaseActivity<GoodsContract.Presenter> implements GoodsContract.View {

    /**
     * Intent extra keys, written by launch and read in onCreate and showGoodsDetail.
     */
    private static final String GOODS_ID = "goods_id";
    private static final String SPECS_ID = "specs_id";
    private static final String PAID = "paid";

    private ImageView mIvCover;
    private SimpleInfoView mSimpleInfoView;
    private LimitActivitiesView mLimitActivitiesView;
    private ServicesView mServicesView;
    private MpQrCodeView mMpQrCodeView;
    private DetailView mDetailView;
    private TabLayout mTabLayout;
    private ESContentLoadingLayout mLoading;
    private TextView mTvFavorite;
    private TextView mTvBuy;

    /**
     * Read from the intent; 0 when the extra is missing.
     */
    private int mGoodsId;
    /**
     * The spec to preselect once the goods load; if no spec has this id, the goods keep their own
     * selection.
     */
    private int mSpecsId;
    /**
     * Mirrors the last showFavorite call and decides whether a tap adds or removes the favorite.
     */
    private boolean mIsFavorite;
    /**
     * Null until showGoodsDetail runs. It must be set before the spec picker or the study and
     * order launchers run, since they read it without a check.
     */
    private Goods mGoods;
    /**
     * Created on first use and reused afterwards, so its listener is attached only once.
     */
    private SelectSpecsDialog mSelectSpecsDialog;

    public static void launch(Context context, int goodsId, int specsId) {
        // Opens the page without the after-payment jump to study.
        launch(context, goodsId, specsId, false);
    }

    /**
     * @param paid 支付完成后打开：已加入时直接去学习
     */
    public static void launch(Context context, int goodsId, int specsId, boolean paid) {
        Intent intent = new Intent(context, GoodsActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(SPECS_ID, specsId);
        // When true, showGoodsDetail goes straight to study if the user has already joined the
        // selected spec.
        intent.putExtra(PAID, paid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        mIvCover = findViewById(R.id.iv_goods_cover);
        mSimpleInfoView = findViewById(R.id.simple_info_view);
        mLimitActivitiesView = findViewById(R.id.limit_activities_view);
        mServicesView = findViewById(R.id.services_view);
        mMpQrCodeView = findViewById(R.id.mp_qr_code_view);
        mDetailView = findViewById(R.id.detail_view);
        // The course plan selector in the services view opens the spec picker.
        mServicesView.setSelectCoursePlanListener(v -> getSelectSpecsDialog().show(getSupportFragmentManager()));
        mTabLayout = findViewById(R.id.tab_layout);
        mLoading = findViewById(R.id.loading);
        mTvFavorite = findViewById(R.id.tv_favorite);
        mTvBuy = findViewById(R.id.tv_buy);
        for (int id : new int[]{R.id.iv_back, R.id.tv_favorite, R.id.tv_consult, R.id.tv_buy}) {
            findViewById(id).setOnClickListener(this::onClick);
        }
        mGoodsId = getIntent().getIntExtra(GOODS_ID, 0);
        mSpecsId = getIntent().getIntExtra(SPECS_ID, 0);
        // Reload repeats the same subscribe call. The lambda reads mPresenter when the click
        // happens, by which point it has been assigned below.
        mLoading.setReloadClickListener(v -> mPresenter.subscribe());
        // The presenter is bound to the goods id read above and must exist before subscribe is
        // called.
        mPresenter = new GoodsPresenter(this, mGoodsId);
        showLoadView(true);
        mPresenter.subscribe();
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_favorite) {
            if (mIsFavorite) {
                mPresenter.deleteFavorite();
            } else {
                mPresenter.addFavorite();
            }
        } else if (id == R.id.tv_consult) {
            mPresenter.consult();
        } else if (id == R.id.tv_buy) {
            // With, for example, three specs and no membership in the selected one, the user first
            // picks a spec in the dialog. With a single spec, or once the user has joined, the
            // presenter's buy runs directly.
            if (mGoods != null && mGoods.getSpecs().size() > 1 && !mGoods.getSelectedSpecs().isMember()) {
                getSelectSpecsDialog().showConfirmAndBuy(getSupportFragmentManager());
            } else {
                mPresenter.buy();
            }
        }
    }

    /**
     * Creates the dialog lazily but passes in the current goods on every call, so the dialog
     * reflects the latest data.
     */
    private SelectSpecsDialog getSelectSpecsDialog() {
        if (mSelectSpecsDialog == null) {
            mSelectSpecsDialog = new SelectSpecsDialog();
            mSelectSpecsDialog.setSelectSpecsListener(new SelectSpecsDialog.SelectSpecsListener() {
                @Override
                public void selectSpecs(SelectSpecsDialog dialog, boolean isBuySpecs) {
                    // Each spec change made in the dialog redraws the page for the newly selected
                    // spec.
                    refreshGoodsLayoutData(mGoods.getSelectedSpecs().isMember());
                }

                @Override
                public void confirm(SelectSpecsDialog dialog) {
                    dialog.dismiss();
                    // Confirm buys only when the dialog reports that it is choosing a spec to buy;
                    // otherwise it just closes.
                    if (dialog.isBuySpecs()) {
                        mPresenter.buy();
                    }
                }
            });
        }
        mSelectSpecsDialog.setData(mGoods);
        return mSelectSpecsDialog;
    }

    @Override
    public void showGoodsDetail(Goods goods, HashMap<Extensions, String> extensions) {
        mGoods = goods;
        List<Specs> specs = goods.getSpecs();
        // If several specs share the id, the last match wins; with no match the selection stays
        // unchanged.
        for (int i = 0; i < specs.size(); i++) {
            if (specs.get(i).getId() == mSpecsId) {
                goods.setSelectSpecIndex(i);
            }
        }
        // The cover loads only when images are present.
        if (goods.getImages() != null) {
            GlideApp.with(this).load(goods.getImages().large).apply(Constants.IMAGE_COURSE_OPTION).into(mIvCover);
        }
        mMpQrCodeView.setData(goods);
        mDetailView.setTabView(mTabLayout, extensions);
        mDetailView.setData(goods);
        refreshGoodsLayoutData(goods.getSelectedSpecs().isMember());
        // After payment, a spec the user has already joined opens study at once. This page is not
        // finished and stays underneath.
        if (getIntent().getBooleanExtra(PAID, false) && goods.getSelectedSpecs().isMember()) {
            launchStudyActivity();
        }
    }

    /**
     * Also part of the view contract, so the presenter can call it as well as showGoodsDetail and
     * the spec dialog.
     */
    @Override
    public void refreshGoodsLayoutData(boolean isMember) {
        mSimpleInfoView.setData(mGoods);
        mLimitActivitiesView.setData(mGoods);
        mServicesView.setData(mGoods);
        if (isMember) {
            // A member sees "go to learn", and the button is always enabled.
            mTvBuy.setText(R.string.go_to_learn);
            mTvBuy.setEnabled(true);
        } else {
            // For non-members the helper maps the selected spec to a label and an access code, and
            // the button is disabled only when the code equals JOIN_DISABLED.
            Map<String, String> payInfo = GoodsSpcesAccessHelper.getAccessInfo(mGoods.getSelectedSpecs());
            mTvBuy.setText(payInfo.get(GoodsSpcesAccessHelper.ACCESS_CODE_VALUE));
            mTvBuy.setEnabled(!GoodsSpcesAccessHelper.JOIN_DISABLED.equals(payInfo.get(GoodsSpcesAccessHelper.ACCESS_CODE_KEY)));
        }
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
        mTvFavorite.setText(isFavorite ? R.string.goods_favorited : R.string.goods_favorite);
        mTvFavorite.setSelected(isFavorite);
    }

    @Override
    public void setCourseCatalogData(CourseProject project, List<CourseItemBean> tasks) {
        mDetailView.setCourseCatalogData(project, tasks);
    }

    @Override
    public void showLoadView(boolean loading) {
        if (loading) {
            mLoading.showLoading();
        } else {
            mLoading.hideLoading();
        }
    }

    @Override
    public void launchChatActivity(Teacher teacher) {
        // Opens the teacher's profile through the Flutter router rather than a native chat screen.
        FlutterRouterHelper.openStudentProfile(teacher.id);
    }

    @Override
    public void launchStudyActivity() {
        // Course goods open the course project and class goods open the classroom, both using the
        // selected spec's target id; any other type does nothing.
        if (GoodsType.COURSE == mGoods.getType()) {
            CourseProjectActivity.launch(this, mGoods.getSelectedSpecs().getTargetId(), 0);
        } else if (GoodsType.CLASSROOM == mGoods.getType()) {
            ClassroomActivity.launch(this, mGoods.getSelectedSpecs().getTargetId());
        }
    }

    @Override
    public void launchLoginActivity() {
        LoginActivity.startLogin(this);
    }

    @Override
    public void launchConfirmOrderActivity(UserInfoCollectEventRes res) {
        // The order is built for the selected spec's id, with the info-collect result passed
        // along.
        ConfirmOrderActivity.launchGoodsSpecsOrder(this, mGoods.getSelectedSpecs().getId(), res);
    }

    @Override
    public void showToast(int resId, String message) {
        // The message is formatted into the string resource, for example filling a single %s
        // placeholder.
        ToastUtils.showShort(getString(resId, message));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
        // Only type 3 triggers a reload. The sticky event is removed first so it is not delivered
        // again to a later subscriber.
        if (messageEvent.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(messageEvent);
            mPresenter.subscribe();
        }
    }
}
