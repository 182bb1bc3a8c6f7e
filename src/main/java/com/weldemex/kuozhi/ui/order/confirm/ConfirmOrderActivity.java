/*
 * Confirms and pays an order for a classroom, course, item bank exercise, goods spec or VIP level,
 * or pays an existing order by its serial number. The static launchers pack intent extras.
 * initData reads them, picks a presenter by purpose and activity type, and subscribes it; the
 * presenter then calls showOrderInfo, showPriceInfo and showPaymentInfo to fill the screen.
 * Tapping Alipay, WeChat or the virtual coin option marks that view selected and recomputes the
 * total, and a coupon choice reprices the order through setPriceView. tv_pay sends the order
 * through the presenter, and results return through onPayFinish, onAlipay, onWxPay or
 * onActivityResult.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.setting.PaymentSetting;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.order.alipay.AlipayActivity;
import com.weldemex.kuozhi.ui.order.dialog.coupons.CouponsDialog;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.kuozhi.ui.user.infocollect.helper.UserInfoCollectHelper;
import com.weldemex.kuozhi.ui.user.pay.PayPasswordActivity;
import com.weldemex.kuozhi.ui.vip.helper.VIPUtils;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.InputUtils;
import com.weldemex.kuozhi.util.IntentUtilsEx;

import org.greenrobot.eventbus.EventBus;

import utils.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import utils.GlideApp;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 订单确认
 */
public class ConfirmOrderActivity extends BaseActivity<ConfirmOrderContract.Presenter> implements View.OnClickListener, ConfirmOrderContract.View, CouponsDialog.ModifyView {

    /**
     * Intent extra key whose value is CREATE or PAID. A launcher that omits it gets CREATE from
     * the default in initData.
     */
    private static final String ACTIVITY_PURPOSE = "activity_purpose";

    private static final String TARGET_TYPE = "target_type";

    private static final String TARGET_ID = "target_id";

    private static final String PRICE = "price";

    private static final String COURSE = "course";

    private static final String CLASSROOM = "classroom";

    private static final String ORDER_SN = "order_sn";

    private static final String ACTIVITY_TYPE = "activity_type";

    private static final String USER_INFO_COLLECT_EVENT = "userInfoCollectEvent";

    private static final String VIP_LEVEL = "vip_level";

    private static final String VIP_ORDER_NUM = "vip_order_num";

    private static final String VIP_ORDER_UNIT = "vip_order_unit";

    private static final String VIP = "vip";

    private static final String ITEM_BANK_EXERCISE = "item_bank_exercise";

    /**
     * Activity type for goods spec orders. The target type sent to the presenter, and compared in
     * onPayFinish, is the different string "goodsSpecs".
     */
    private static final String ACTIVITY_TYPE_GOODS_SPECS = "goods_specs";

    /**
     * CREATE builds a new order before paying it. PAID pays the order named by ORDER_SN.
     */
    private static final int CREATE = 0;

    private static final int PAID = 1;

    private static final int FULL_COIN_PAYABLE = 1;

    private int mCourseId;

    private int mClassroomId;

    private int mTargetId;

    private String mTargetType;

    /**
     * Serial number of an existing order. Only launchExistOrder supplies it, and the pay calls
     * read it when mPurpose is PAID.
     */
    private String mOrderSn;

    private float mPrice;

    private int mPurpose;

    private String mActivityType;

    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;

    @BindView(R.id.iv_wx_pay)
    ImageView ivWxPay;

    @BindView(R.id.tv_pay)
    TextView tvPay;

    @BindView(R.id.ll_payment_panel)
    LinearLayout mPaymentPanel;

    @BindView(R.id.ll_payment_panel1)
    LinearLayout mPaymentPanel1;

    @BindView(R.id.rl_course_or_class_panel)
    RelativeLayout rlCourseOrClassPanel;

    @BindView(R.id.iv_course_image)
    ImageView ivCourseImage;

    @BindView(R.id.tv_course_title)
    TextView mCourseTitle;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.vip_available_layout)
    View mAvailableLayout;

    @BindView(R.id.tv_available_money_title)
    TextView tvAvailableMoneyTitle;

    @BindView(R.id.tv_balance)
    TextView tvBalance;

    @BindView(R.id.tv_coupon_value)
    TextView tvCouponValue;

    @BindView(R.id.tv_belong_text)
    TextView tvBelongText;

    @BindView(R.id.tv_from_course)
    TextView tvFromCourse;

    @BindView(R.id.rl_coupon_info)
    RelativeLayout rlCouponInfo;

    @BindView(R.id.rl_vip_panel)
    RelativeLayout rlVIPPanel;

    @BindView(R.id.tv_vip_name)
    TextView tvVIPName;

    @BindView(R.id.tv_vip_price)
    TextView tvVIPPrice;

    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;

    @BindView(R.id.v_from_line)
    View vFromLine;

    @BindView(R.id.rl_info_collect)
    RelativeLayout rlInfoCollect;

    @BindView(R.id.tv_form_title)
    TextView tvFormTitle;

    private Dialog mPasswordDialog;

    /**
     * Virtual coin option. showPaymentInfo inflates it into one of the two panels, depending on
     * which third-party icons are visible.
     */
    TextView tvVirtualCoin;

    private EditText etPassword;

    private TextView tvPasswordError;

    private TextView tvPaymentCancel;

    private TextView tvPaymentConfirm;

    /**
     * Set when the activity comes back into view, for instance from a payment page.
     * showPaymentInfo then restores the earlier selection instead of inflating the coin option
     * again. Nothing resets it to false.
     */
    private boolean isOnRestart = false;

    private OrderInfo mOrderInfo;

    private CouponsDialog mCouponsDialog;

    private OrderInfo.Coupon mSelectedCoupon;

    /**
     * Index of the chosen coupon in mOrderInfo.availableCoupons, passed to createOrderAndPay. -1
     * means no coupon.
     */
    private int mCouponPosition = -1;

    /**
     * Title from showOrderInfo, checked against the order title in showPriceInfo.
     */
    private String mTitle = "";

    private LoadDialog mProcessDialog;

    private UserInfoCollectEventRes mUserInfoCollectEvent;

    private VipLevel mVipLevel;

    private int mNum;

    private String mUnit;

    /**
     * Result stored by the info collect dialog. It is one of the conditions that lets canPostOrder
     * allow an order.
     */
    private boolean isPassUserInfoCollectCheck;

    private ISchoolService mSiteService = new SchoolServiceImpl();

    /**
     * The classroom id goes into "Classroom_id", which the classroom presenter reads, and into
     * TARGET_ID.
     */
    public static void launchClassroomOrder(Context context, int classroomId) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("Classroom_id", classroomId);
        intent.putExtra(TARGET_TYPE, CLASSROOM);
        intent.putExtra(TARGET_ID, classroomId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, CLASSROOM);
        context.startActivity(intent);
    }

    public static void launchCourseOrder(Context context, int courseSetId, int courseId) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("course_set_id", courseSetId);
        intent.putExtra("courseId", courseId);
        intent.putExtra(TARGET_TYPE, COURSE);
        intent.putExtra(TARGET_ID, courseId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, COURSE);
        context.startActivity(intent);
    }

    public static void launchItemBankExerciseOrder(Context context, int exerciseId) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, ITEM_BANK_EXERCISE);
        intent.putExtra(TARGET_ID, exerciseId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, ITEM_BANK_EXERCISE);
        context.startActivity(intent);
    }

    public static void launchGoodsSpecsOrder(Context context, int goodsId, UserInfoCollectEventRes userInfoCollectEventRes) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, "goodsSpecs");
        intent.putExtra(TARGET_ID, goodsId);
        intent.putExtra(ACTIVITY_PURPOSE, CREATE);
        intent.putExtra(ACTIVITY_TYPE, ACTIVITY_TYPE_GOODS_SPECS);
        intent.putExtra(USER_INFO_COLLECT_EVENT, userInfoCollectEventRes);
        context.startActivity(intent);
    }

    /**
     * Neither VIP launcher sets ACTIVITY_PURPOSE, so initData falls back to CREATE. This one also
     * leaves out num and unit, which then read as 0 and null.
     */
    public static void launchVIPUpgradeOrder(Context context, VipLevel vipLevel) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, VIP);
        intent.putExtra(TARGET_ID, vipLevel.id);
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(ACTIVITY_TYPE, VIP);
        context.startActivity(intent);
    }

    public static void launchVIPOrder(Context context, VipLevel vipLevel, int num, String unit) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, VIP);
        intent.putExtra(TARGET_ID, vipLevel.id);
        intent.putExtra(VIP_LEVEL, vipLevel);
        intent.putExtra(VIP_ORDER_NUM, num);
        intent.putExtra(VIP_ORDER_UNIT, unit);
        intent.putExtra(ACTIVITY_TYPE, VIP);
        context.startActivity(intent);
    }

    /**
     * PAID makes initData use the course presenter with the given type, id and price.
     * showPriceInfo then hides the item and coupon panels.
     */
    public static void launchExistOrder(Context context, String targetType, int targetId, String orderSn, float price) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra(TARGET_TYPE, targetType);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(ORDER_SN, orderSn);
        intent.putExtra(PRICE, price);
        intent.putExtra(ACTIVITY_PURPOSE, PAID);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.confirm_order));
        initData();
    }

    /**
     * Every extra is read with a default of 0, null or CREATE, and the collect row is shown before
     * any presenter exists. CREATE picks the presenter by activity type. PAID always uses
     * ConfirmCourseOrderPresenter, whatever the target type.
     */
    protected void initData() {
        Intent intent = getIntent();
        mCourseId = intent.getIntExtra("courseId", 0);
        mClassroomId = intent.getIntExtra("Classroom_id", 0);
        mTargetId = getIntent().getIntExtra(TARGET_ID, 0);
        mTargetType = getIntent().getStringExtra(TARGET_TYPE);
        mOrderSn = getIntent().getStringExtra(ORDER_SN);
        mPrice = getIntent().getFloatExtra(PRICE, 0f);
        mPurpose = getIntent().getIntExtra(ACTIVITY_PURPOSE, CREATE);
        mActivityType = getIntent().getStringExtra(ACTIVITY_TYPE);
        mUserInfoCollectEvent = (UserInfoCollectEventRes) IntentUtilsEx.getSerializableExtra(getIntent(), USER_INFO_COLLECT_EVENT);
        mVipLevel = (VipLevel) getIntent().getSerializableExtra(VIP_LEVEL);
        mNum = getIntent().getIntExtra(VIP_ORDER_NUM, 0);
        mUnit = getIntent().getStringExtra(VIP_ORDER_UNIT);
        setUserInfoCollectView(mUserInfoCollectEvent);
        if (mPurpose == CREATE) {
            if (CLASSROOM.equals(mActivityType)) {
                mPresenter = new ConfirmClassOrderPresenter(this, mClassroomId);
            } else if (COURSE.equals(mActivityType)) {
                mPresenter = new ConfirmCourseOrderPresenter(this, mCourseId);
            } else if (TextUtils.equals(VIP, mActivityType)) {
                // The VIP branch dereferences mVipLevel, so it needs an intent built by one of the
                // VIP launchers.
                GlideApp.with(this).load(mVipLevel.getIcon()).apply(Constants.IMAGE_VIP_OPTION).into(ivVipIcon);
                mPresenter = new ConfirmVIPOrderPresenter(this, mVipLevel.id, mNum, mUnit);
            } else if (ITEM_BANK_EXERCISE.equals(mActivityType)) {
                mPresenter = new ConfirmItemBankExerciseOrderPresenter(this, mTargetId, mTargetType);
            } else if (ACTIVITY_TYPE_GOODS_SPECS.equals(mActivityType)) {
                mPresenter = new ConfirmGoodsSpecsOrderPresenter(this, mTargetId, mTargetType);
            }
        } else if (mPurpose == PAID) {
            mPresenter = new ConfirmCourseOrderPresenter(this, mTargetId, mTargetType, mPrice);
        }
        mPresenter.subscribe();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isOnRestart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the order and shows either the VIP panel or the course/class panel. It then
     * preselects the first coupon and applies it through check, and hides the source row and, for
     * PAID orders, the item and coupon panels. showPaymentInfo reads mOrderInfo, so this callback
     * must run first.
     */
    @Override
    public void showPriceInfo(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
        if (VIP.equals(mOrderInfo.targetType)) {
            rlVIPPanel.setVisibility(View.VISIBLE);
            rlCourseOrClassPanel.setVisibility(View.GONE);
            String vipPriceTitle = mOrderInfo.title + " x\ufe0f ";
            String vipPriceDetail = String.format("%s %s %s", vipPriceTitle,
                    mOrderInfo.duration, VIPUtils.getVIPUnitNameByType(mOrderInfo.unitType));
            // Worked example: for title "Gold" and duration 12, vipPriceTitle is 8 chars ("Gold",
            // space, x, the variation selector, space). Format adds one more space, so "12" spans
            // indices 9 to 11. The bounds below compute exactly length + 1 and length + 2 + 1.
            SpannableStringBuilder vipPriceDetailSpannable = new SpannableStringBuilder(vipPriceDetail);
            // highlight the duration number that follows the title prefix
            vipPriceDetailSpannable.setSpan(new ForegroundColorSpan(Color.RED), vipPriceTitle.length() + 1,
                    vipPriceTitle.length() + String.valueOf(mOrderInfo.duration).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVIPName.setText(vipPriceDetailSpannable);
            tvVIPPrice.setText(mOrderInfo.getPriceWithUnit());
        } else {
            rlVIPPanel.setVisibility(View.GONE);
            rlCourseOrClassPanel.setVisibility(View.VISIBLE);
        }
        mCourseTitle.setText(mOrderInfo.title);
        tvPrice.setText(mOrderInfo.getPriceWithUnit());
        // With no coupons, or when paying an existing order, check(null) prices the order without
        // a coupon. The row then shows the grey no-coupon text.
        if (orderInfo.availableCoupons == null || orderInfo.availableCoupons.size() == 0 || mPurpose != CREATE) {
            rlCouponInfo.setVisibility(View.GONE);
            mOrderInfo.check(null);
            rlCouponInfo.setVisibility(View.VISIBLE);
            tvCouponValue.setTextColor(getResources().getColor(R.color.grey_alpha));
            tvCouponValue.setText(getString(R.string.no_coupons_available));
        } else {
            rlCouponInfo.setVisibility(View.VISIBLE);
            // The first coupon is the default. Its selector flag and mCouponPosition are set
            // together so the coupons dialog and the create call refer to the same coupon.
            mSelectedCoupon = orderInfo.availableCoupons.get(0);
            mCouponPosition = 0;
            mSelectedCoupon.isSelector = true;
            showCouponPrice(mSelectedCoupon);
            mOrderInfo.check(mSelectedCoupon);
        }
        // The source course row is hidden for classrooms or when the order title contains mTitle.
        // If showOrderInfo has not run yet, mTitle is still "" and contains returns true, so the
        // row is hidden.
        if (CLASSROOM.equals(mActivityType) || mOrderInfo.title.contains(mTitle)) {
            tvFromCourse.setVisibility(View.GONE);
            tvBelongText.setVisibility(View.GONE);
            vFromLine.setVisibility(View.GONE);
        }
        // Runs after the branches above, so for PAID orders these panels end up hidden whatever
        // was set earlier.
        if (PAID == mPurpose) {
            rlVIPPanel.setVisibility(View.GONE);
            rlCourseOrClassPanel.setVisibility(View.GONE);
            rlCouponInfo.setVisibility(View.GONE);
        }
    }

    /**
     * On the first call it builds the payment options, and on every call it clicks one of them. It
     * depends on mOrderInfo from showPriceInfo for the coin checks.
     */
    @Override
    public void showPaymentInfo(OrderInfo orderInfo) {
        // The stored payment settings decide which third-party icons show. With no settings
        // stored, only Alipay shows.
        if (!isOnRestart) {
            PaymentSetting paymentSetting = mSiteService.getPaymentSettingSp();
            if (paymentSetting == null || paymentSetting.isNull()) {
                ivAlipay.setVisibility(View.VISIBLE);
                ivWxPay.setVisibility(View.GONE);
            } else {
                ivAlipay.setVisibility(paymentSetting.getAlipayEnabled() ? View.VISIBLE : View.GONE);
                ivWxPay.setVisibility(paymentSetting.getWxpayEnabled() ? View.VISIBLE : View.GONE);
            }
            // With both icons visible, the coin option goes into the second panel. Otherwise it
            // joins the first panel beside whichever icon, if any, remains.
            if (ivAlipay.getVisibility() == View.VISIBLE && ivWxPay.getVisibility() == View.VISIBLE) {
                mPaymentPanel1.setVisibility(View.VISIBLE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_virtual_coin, mPaymentPanel1, false);
                mPaymentPanel1.addView(tvVirtualCoin);
            } else if (ivAlipay.getVisibility() != View.VISIBLE && ivWxPay.getVisibility() != View.VISIBLE) {
                mPaymentPanel1.setVisibility(View.GONE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_virtual_coin, mPaymentPanel, false);
                mPaymentPanel.addView(tvVirtualCoin);
            } else {
                mPaymentPanel1.setVisibility(View.GONE);
                tvVirtualCoin = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_virtual_coin, mPaymentPanel, false);
                mPaymentPanel.addView(tvVirtualCoin);
            }
            // The listeners must be set before the performClick calls below, which route through
            // onClick to select an option and set the total.
            ivWxPay.setOnClickListener(this);
            ivAlipay.setOnClickListener(this);
            tvVirtualCoin.setOnClickListener(this);
        }
        if (!isOnRestart) {
            // First visit: click the first visible child of mPaymentPanel. When both icons show,
            // the coin option sits in the other panel, so it is never auto-picked in that case.
            for (int i = 0; i < mPaymentPanel.getChildCount(); i++) {
                View view = mPaymentPanel.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE) {
                    view.performClick();
                    break;
                }
            }
        } else {
            // After a restart, re-click whichever view in either panel is selected, so the pay
            // button and total reflect the current order.
            for (int i = 0; i < mPaymentPanel.getChildCount(); i++) {
                View view = mPaymentPanel.getChildAt(i);
                if (view.isSelected()) {
                    view.performClick();
                    break;
                }
            }
            for (int i = 0; i < mPaymentPanel1.getChildCount(); i++) {
                View view = mPaymentPanel1.getChildAt(i);
                if (view.isSelected()) {
                    view.performClick();
                    break;
                }
            }
        }
        // Coin payment shows only when fullCoinPayable is 1. An empty coinName falls back to the
        // default strings. A zero balance prints as "0"; otherwise the balance is formatted to two
        // decimals, e.g. 12.5 becomes "12.50".
        if (1 == mOrderInfo.fullCoinPayable) {
            tvVirtualCoin.setVisibility(View.VISIBLE);
            mAvailableLayout.setVisibility(View.VISIBLE);
            tvVirtualCoin.setText(0 == mOrderInfo.coinName.length() ? getString(R.string.virtual_coin_pay) : mOrderInfo.coinName);
            tvAvailableMoneyTitle.setText(String.format(getString(R.string.available_balance), 0 == mOrderInfo.coinName.length() ? getString(R.string.virtual_coin) : mOrderInfo.coinName));
            if (mOrderInfo.account.cash == 0) {
                tvBalance.setText("0");
            } else {
                tvBalance.setText(String.format("%.2f", mOrderInfo.account.cash));
            }
        } else {
            mPaymentPanel1.setVisibility(View.GONE);
            tvVirtualCoin.setVisibility(View.GONE);
        }
    }

    /**
     * A null event leaves the info collect row as the layout defines it.
     */
    @Override
    public void setUserInfoCollectView(UserInfoCollectEventRes event) {
        if (null == event) {
            return;
        }
        if (event.isCollectUserInfo()) {
            rlInfoCollect.setVisibility(View.VISIBLE);
            tvFormTitle.setText(event.getFormTitle());
        } else {
            rlInfoCollect.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the coupon's text as computed against mOrderInfo, or the no-coupon string for null.
     * The secondary colour replaces the grey set when no coupons are available.
     */
    private void showCouponPrice(OrderInfo.Coupon coupon) {
        tvCouponValue.setTextColor(getResources().getColor(R.color.secondary_color));
        if (coupon != null) {
            tvCouponValue.setText(coupon.toString(mOrderInfo));
        } else {
            tvCouponValue.setText(String.format(getString(R.string.no_coupon)));
        }
    }

    /**
     * VIP orders load the cover into the VIP icon and other orders into the course image. The
     * title fills the source row and is kept in mTitle.
     */
    @Override
    public void showOrderInfo(String cover, String title) {
        mTitle = title;
        if (VIP.equals(mTargetType)) {
            GlideApp.with(this).load(cover).apply(Constants.IMAGE_COURSE_OPTION).into(ivVipIcon);
        } else {
            GlideApp.with(this).load(cover).apply(Constants.IMAGE_COURSE_OPTION).into(ivCourseImage);
        }
        tvFromCourse.setText(title);
    }

    /**
     * Posted as sticky, so a subscriber that registers later still receives the serial number.
     */
    @Override
    public void updateOrderList(String orderSn) {
        EventBus.getDefault().postSticky(new MessageEvent<>(orderSn, 17));
    }

    /**
     * For newly created orders of goods spec, classroom, course or item bank exercise, this opens
     * the purchased content first. finishAffinity then closes this activity and the activities
     * below it in the task that share its affinity.
     */
    @Override
    public void onPayFinish() {
        if (null != mPasswordDialog) {
            mPasswordDialog.dismiss();
        }
        if (mPurpose == ConfirmOrderActivity.CREATE && StringUtils.equals("goodsSpecs", mOrderInfo.targetType)) {
            // goodsId and specsId are strings on OrderInfo, so parseInt throws if either is not
            // numeric.
            GoodsActivity.launch(this, Integer.parseInt(mOrderInfo.goodsId), Integer.parseInt(mOrderInfo.specsId), true);
        } else if (mPurpose == ConfirmOrderActivity.CREATE && StringUtils.equals(mOrderInfo.targetType, CLASSROOM)) {
            // Any open ClassroomActivity is finished first, so only the newly launched one
            // remains.
            ActivityUtils.finishActivity(ClassroomActivity.class);
            ClassroomActivity.launch(this, mOrderInfo.targetId);
        } else if (mPurpose == ConfirmOrderActivity.CREATE && StringUtils.equals(mOrderInfo.targetType, COURSE)) {
            CourseProjectActivity.launch(this, mOrderInfo.targetId, 0);
        } else if (mPurpose == ConfirmOrderActivity.CREATE && StringUtils.equals(mOrderInfo.targetType, ITEM_BANK_EXERCISE)) {
            ItemBankExerciseStudyActivity.launch(this, mOrderInfo.targetId);
        }
        finishAffinity();
    }

    @Override
    public void showWxPayNotSupportToast() {
        ToastUtils.showShort(getString(R.string.wxpay_not_support));
    }

    /**
     * Passes the pay data to AlipayActivity with the target and goods ids, plus the channel name
     * "alipay".
     */
    @Override
    public void onAlipay(String orderNum, String data) {
        AlipayActivity.launch(this, orderNum, mOrderInfo.targetId, mOrderInfo.targetType, data, "alipay",
                mOrderInfo.goodsId, mOrderInfo.specsId);
    }

    /**
     * Opened for a result. onActivityResult treats result code 2 by asking whether payment
     * finished.
     */
    @Override
    public void onWxPay(String orderSn, String payParams) {
        AlipayActivity.launchForResult(this, orderSn, payParams, "wechat", mOrderInfo.goodsId, mOrderInfo.specsId);
        if (null != mPasswordDialog) {
            mPasswordDialog.dismiss();
        }
    }

    @OnClick(R.id.rl_coupon_info)
    public void onShowCouponClick(View view) {
        showCouponDialog();
    }

    /**
     * Opens the form dialog, and its boolean result is saved for canPostOrder.
     */
    @OnClick(R.id.rl_info_collect)
    public void onRlInfoCollectClick(View view) {
        if (null == mUserInfoCollectEvent) {
            return;
        }
        UserInfoCollectHelper.Builder builder = new UserInfoCollectHelper.Builder(this);
        UserInfoCollectHelper helper = builder.build();
        helper.setResultListener(result -> isPassUserInfoCollectCheck = result).showDialogWithTitle(mUserInfoCollectEvent);
    }

    /**
     * An order may go ahead when there is no collect event, the event collects nothing, skipping
     * is allowed, or the form check passed.
     */
    private boolean canPostOrder() {
        return mUserInfoCollectEvent == null || !mUserInfoCollectEvent.isCollectUserInfo() || mUserInfoCollectEvent.isAllowSkip() || isPassUserInfoCollectCheck;
    }

    @OnClick(R.id.tv_pay)
    public void onConfirmAndPay(View view) {
        if (!canPostOrder()) {
            showToast("请先填写报名信息");
            return;
        }
        // The selected view decides the channel: Alipay, then WeChat, and otherwise the coin
        // password dialog. CREATE passes -1f as the coin amount together with the coupon index.
        // PAID pays by serial number with a fixed channel name.
        if (ivAlipay.isSelected()) {
            showLoading();
            if (mPurpose == CREATE) {
                mPresenter.createOrderAndPay("alipay", null, -1f, mCouponPosition);
            } else if (mPurpose == PAID) {
                mPresenter.payOrderByRMB("Alipay_LegacyWap", mOrderSn);
            }
        } else if (ivWxPay.isSelected()) {
            // WeChat needs its client package installed. If it is missing, only a toast shows and
            // no loading dialog appears.
            if (!AppUtils.isInstall(this, "com.tencent.mm")) {
                ToastUtils.showShort("未安装微信客户端");
                return;
            } else {
                showLoading();
                if (mPurpose == CREATE) {
                    mPresenter.createOrderAndPay("wechat", null, -1f, mCouponPosition);
                } else if (mPurpose == PAID) {
                    mPresenter.payOrderByRMB("WechatPay_MWeb", mOrderSn);
                }
            }
        } else {
            showPasswordDialog();
        }
    }

    /**
     * Both third-party icons take the same path, which prices the order in RMB. The coin view
     * prices it in Coin.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_alipay:
                selectPayment(view);
                clickThirdPartyPay();
                break;
            case R.id.tv_virtual_coin:
                selectPayment(view);
                clickVirtual();
                break;
            case R.id.iv_wx_pay:
                selectPayment(view);
                clickThirdPartyPay();
                break;
        }
    }

    /**
     * Clears the selection in both panels, because the coin view may sit in either one. Only the
     * tapped view stays selected.
     */
    private void selectPayment(View view) {
        for (int i = 0; i < mPaymentPanel.getChildCount(); i++) {
            mPaymentPanel.getChildAt(i).setSelected(false);
        }
        for (int i = 0; i < mPaymentPanel1.getChildCount(); i++) {
            mPaymentPanel1.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);
    }

    /**
     * Third-party payment always enables the button. The total shows the RMB sum from mOrderInfo.
     */
    private void clickThirdPartyPay() {
        tvPay.setEnabled(true);
        tvPay.setText(R.string.go_pay);
        tvPay.setBackgroundResource(R.drawable.round_green_bg);
        tvTotalPrice.setText(mOrderInfo.getSumPriceByTypeWithUnit("RMB"));
    }

    /**
     * Example: a Coin sum of 50 against a balance of 30 greys out and disables the button with the
     * insufficient balance text, while a sum of 30 or less enables it. When fullCoinPayable is not
     * 1, the button is enabled and the total is left unchanged.
     */
    private void clickVirtual() {
        if (1 == mOrderInfo.fullCoinPayable && mOrderInfo.getSumPriceByType("Coin") > mOrderInfo.account.cash) {
            tvPay.setBackgroundResource(R.drawable.round_grey_bg);
            tvPay.setText(R.string.insufficient_balance);
            tvPay.setEnabled(false);
        } else {
            tvPay.setBackgroundResource(R.drawable.round_green_bg);
            tvPay.setText(R.string.go_pay);
            tvPay.setEnabled(true);
        }
        if (1 == mOrderInfo.fullCoinPayable) {
            tvTotalPrice.setText(mOrderInfo.getSumPriceByTypeWithUnit("Coin"));
        }
    }

    /**
     * Result code 2 opens a prompt asking whether payment finished. Confirming runs onPayFinish,
     * and cancelling only closes the prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2 == resultCode) {
            ESAlertDialog.newInstance(null, getString(R.string.confirm_payment_finish),
                    getString(R.string.pay_finished), getString(R.string.pay_error_and_repay))
                    .setConfirmListener(dialog -> onPayFinish())
                    .setCancelListener(DialogFragment::dismiss)
                    .show(getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    /**
     * A havePayPassword of -1 sends the user to set a password instead. The dialog is built once
     * and reused, and each show opens the keyboard and clears the field.
     */
    private void showPasswordDialog() {
        if (ApiTokenUtils.getUserInfo().havePayPassword == -1) {
            ESAlertDialog.newInstance("", "尚未设置支付密码", "去设置", "取消")
                    .setConfirmListener(dialog -> {
                        PayPasswordActivity.launch(this);
                        dialog.dismiss();
                    }).setCancelListener(DialogFragment::dismiss).show(getSupportFragmentManager(), "pay");
            return;
        }
        if (null == mPasswordDialog) {
            mPasswordDialog = new Dialog(this, R.style.dialog_custom);
            mPasswordDialog.setContentView(R.layout.dialog_input_pay_pw);
            mPasswordDialog.setCanceledOnTouchOutside(true);
            Window window = mPasswordDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Dialog width is the screen width minus 15dp on each side. For example, 1080px at
                // 3x density gives 1080 - 45 * 2 = 990px.
                params.width = getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(15) * 2;
                window.setAttributes(params);
                window.setGravity(Gravity.CENTER);
            }
            etPassword = mPasswordDialog.findViewById(R.id.et_input_pw);
            tvPasswordError = mPasswordDialog.findViewById(R.id.tv_payment_error);
            tvPaymentConfirm = mPasswordDialog.findViewById(R.id.tv_confirm);
            tvPaymentCancel = mPasswordDialog.findViewById(R.id.tv_cancel);
            etPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Confirm is enabled only while the field holds text, and typing hides any earlier
                // error.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (0 == s.length()) {
                        tvPaymentConfirm.setBackgroundResource(R.drawable.payment_confirm_disable_bg);
                        tvPaymentConfirm.setEnabled(false);
                    } else {
                        tvPaymentConfirm.setBackgroundResource(R.drawable.payment_confirm_enable_bg);
                        tvPaymentConfirm.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        tvPasswordError.setVisibility(View.GONE);
                    }
                }
            });
            tvPaymentConfirm.setOnClickListener(view -> {
                String password = etPassword.getText().toString().trim();
                // Checks run in order: the order must report a pay password (hasPayPassword of 1),
                // then the trimmed password must have at least 5 characters. Only then does
                // anything reach the presenter.
                if (mOrderInfo.hasPayPassword != 1) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText(R.string.unset_pw_hint);
                } else if (password.length() < 5) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText(R.string.pw_long_wrong_hint);
                } else {
                    // For new orders, a negative Coin sum is sent as 0. Existing orders send the
                    // sum as text along with the serial number.
                    if (mPurpose == CREATE) {
                        mPresenter.createOrderAndPay("coin", etPassword.getText().toString().trim(),
                                mOrderInfo.getSumPriceByType("Coin") > 0 ? mOrderInfo.getSumPriceByType("Coin") : 0, mCouponPosition);
                    } else if (mPurpose == PAID) {
                        mPresenter.payOrderByCoin(mOrderSn, mOrderInfo.getSumPriceByType("Coin") + "", etPassword.getText().toString().trim());
                    }
                }
            });
            tvPaymentCancel.setOnClickListener(view -> mPasswordDialog.dismiss());
        }
        InputUtils.showKeyBoard(etPassword, this);
        mPasswordDialog.show();
        etPassword.setText("");
    }

    /**
     * Does nothing when there are no coupons. The single dialog instance is given fresh data
     * before each show.
     */
    private void showCouponDialog() {
        if (mOrderInfo.availableCoupons == null || mOrderInfo.availableCoupons.size() == 0) {
            return;
        }
        if (mCouponsDialog == null) {
            mCouponsDialog = new CouponsDialog();
        }
        mCouponsDialog.setData(mOrderInfo.availableCoupons, mOrderInfo);
        mCouponsDialog.show(getSupportFragmentManager(), "CouponsDialog");
    }

    /**
     * Needs the password dialog to have been built, because tvPasswordError is only assigned in
     * showPasswordDialog.
     */
    @Override
    public void showPasswordError(String content) {
        tvPasswordError.setVisibility(View.VISIBLE);
        tvPasswordError.setText(content);
    }

    /**
     * The LoadDialog is created on first use and reused afterwards.
     */
    @Override
    public void showLoading() {
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }
        mProcessDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProcessDialog == null) {
            return;
        }
        if (mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    /**
     * CouponsDialog calls this with the chosen coupon. indexOf returns -1 when the coupon is not
     * in the list, such as null, which means no coupon for the next create call. The total is then
     * recomputed for whichever payment option is selected.
     */
    @Override
    public void setPriceView(OrderInfo.Coupon coupon) {
        mCouponPosition = mOrderInfo.availableCoupons.indexOf(coupon);
        showCouponPrice(coupon);
        mOrderInfo.check(coupon);
        if (ivWxPay.isSelected() || ivAlipay.isSelected()) {
            clickThirdPartyPay();
        } else {
            clickVirtual();
        }
    }

    /**
     * Hides the base class dialog and also the LoadDialog shown by showLoading.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        hideLoading();
    }
}
