/*
 * Renders one coupon card and handles its single action button. setData stores the item and
 * derives a range category with parseLimitType. It also derives a state with parseViewStatus and
 * writes it back into mItem.viewStatus, then picks the background, button text, expiry text and
 * range label from those two values. The click listener reads mItem.viewStatus at tap time. A
 * claimable coupon is collected through IUserService and the card redraws from the server reply.
 * An owned, unused coupon routes to a list or detail page chosen by limitType. isItem switches
 * between a compact layout for lists and a full one with name and validity period.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.widget.ESCouponPriceView;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.RouterHelper;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.Map;

import utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

public class DiscoverCouponSubItemContentView extends FrameLayout {

    /**
     * 适用卡券的类型分为：全部，指定产品分类，指定课程，指定班级，指定会员（更多的显示为部分）
     */
    //全部
    public static final int LIMIT_TYPE_ALL = 1;
    //全部课程
    public static final int LIMIT_TYPE_ALL_COURSE = 2;
    //全部班级
    public static final int LIMIT_TYPE_ALL_CLASSROON = 3;
    //全部会员
    public static final int LIMIT_TYPE_ALL_VIP = 4;
    //部分课程
    public static final int LIMIT_TYPE_MULTY_COURSE = 5;
    //部分班级
    public static final int LIMIT_TYPE_MULTY_CLASSROOM = 6;
    //部分会员
    public static final int LIMIT_TYPE_MULTY_VIP = 7;
    //某个具体产品
    public static final int LIMIT_TYPE_SINGLE = 8;

    /**
     * 卡券当前的状态 有以下几种
     * 1.可领取
     * 2.已领完
     * 3.已使用
     * 4.未使用
     */
    public static final int VIEW_STATUS_CAN_RECEIVE = 1;
    /**
     * Besides these four states, parseViewStatus returns 0 when the user's coupon has any other
     * status. A 0 state gets no background and a hidden button.
     */
    public static final int VIEW_STATUS_RECEIVE_COMPLETE = 2;
    public static final int VIEW_STATUS_USEED = 3;
    public static final int VIEW_STATUS_UN_USEED = 4;

    private ESCouponPriceView esCouponPriceView;
    private View llNameTime;
    private TextView tvName;
    private TextView tvExpiryDate;
    private TextView tvOperate;
    private TextView tvLimit;

    /**
     * The coupon being shown. This view writes its viewStatus and, after collection, its
     * currentUserCoupon and unreceivedNum, so the bound object is changed in place.
     */
    private DiscoverItemRes.Coupon.ItemsBean mItem;
    /**
     * True for the compact card inside a list. It selects the small backgrounds and skips the name
     * and expiry text.
     */
    private boolean isItem;
    /**
     * Computed once per setData from the item's target fields. Later taps on the button reuse it
     * without recomputing.
     */
    private int limitType;

    /**
     * Each card creates its own service instance for collecting coupons.
     */
    private IUserService mUserService = new UserServiceImpl();
    /**
     * Created anew on each collection attempt, then shown and dismissed by the subscriber's start
     * and finish callbacks.
     */
    private LoadDialog loadDialog;

    public DiscoverCouponSubItemContentView(Context context) {
        this(context, null);
    }

    public DiscoverCouponSubItemContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverCouponSubItemContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        esCouponPriceView = findViewById(R.id.esCouponPriceView);
        llNameTime = findViewById(R.id.llNameTime);
        tvName = findViewById(R.id.tvName);
        tvExpiryDate = findViewById(R.id.tvExpiryDate);
        tvOperate = findViewById(R.id.tvOperate);
        tvLimit = findViewById(R.id.tvLimit);
    }

    /**
     * limitType is parsed first because setLimitView below and later taps read it. The status pass
     * also fills the expiry text, but only in full mode.
     */
    public void setData(DiscoverItemRes.Coupon.ItemsBean item, boolean isItem) {
        mItem = item;
        this.isItem = isItem;
        //解析卡券的适用范围
        limitType = parseLimitType();
        //转换卡券所在的状态
        changeViewForViewStatus();
        //如果是作为item显示在卡券列表，就不用显示名称和有效时间了，节省位置，集中显示价格和使用范围
        if (isItem) {
            // In compact mode, the name and validity block is removed from layout so the price and
            // range take its space.
            llNameTime.setVisibility(GONE);
        } else {
            llNameTime.setVisibility(VISIBLE);
            tvName.setText(item.getName());
        }
        esCouponPriceView.setData(item);
        setLimitView();
        // The listener is reattached on every bind and reads the current mItem when tapped.
        setEvent();
    }

    /**
     * Only the "day" and "time" deadline modes write text; any other mode leaves whatever the
     * TextView already held. In "day" mode an unclaimed coupon shows its fixedDay count, so
     * fixedDay 7 gives 领取后7天内有效. A claimed one shows createdTime to the user coupon's own
     * deadline, both formatted yyyy.MM.dd. A state of 0 writes nothing.
     */
    private void setExpiryDateView() {
        if ("day".equals(mItem.deadlineMode)) {
            if (mItem.viewStatus == VIEW_STATUS_CAN_RECEIVE || mItem.viewStatus == VIEW_STATUS_RECEIVE_COMPLETE) {
                tvExpiryDate.setText(String.format("领取后%s天内有效", mItem.fixedDay));
            } else if (mItem.viewStatus == VIEW_STATUS_UN_USEED || mItem.viewStatus == VIEW_STATUS_USEED) {
                String startTime = TimeUtils.getStringTime(mItem.createdTime, "yyyy.MM.dd");
                String endTime = TimeUtils.getStringTime(mItem.currentUserCoupon.deadline, "yyyy.MM.dd");
                tvExpiryDate.setText(String.format("%s 至 %s", startTime, endTime));
            }
        } else if ("time".equals(mItem.deadlineMode)) {
            // "time" mode uses the coupon's own deadline for every state, so claimed and unclaimed
            // cards show the same range.
            String startTime = TimeUtils.getStringTime(mItem.createdTime, "yyyy.MM.dd");
            String endTime = TimeUtils.getStringTime(mItem.deadline, "yyyy.MM.dd");
            tvExpiryDate.setText(String.format("%s 至 %s", startTime, endTime));
        }
    }

    /**
     * 判断现在处于的卡券的状态
     */
    private int parseViewStatus() {
        //如果未领取，当前用户打券视图就是NULL
        if (mItem.currentUserCoupon == null) {
            //剩余领取数为0，则提示“ 已领完” ，否则提示“ 领取”按钮
            if (mItem.unreceivedNum > 0) {
                // A null currentUserCoupon means the user has not claimed the coupon. Any positive
                // unreceivedNum, for example 3, makes it claimable, while 0 or a negative count
                // marks it as all taken.
                return VIEW_STATUS_CAN_RECEIVE;
            } else {
                return VIEW_STATUS_RECEIVE_COMPLETE;
            }
        }
        // Once claimed, only "used" and "receive" map to states; any other status string falls
        // through to 0.
        if ("used".equals(mItem.currentUserCoupon.status)) {
            return VIEW_STATUS_USEED;
        }
        if ("receive".equals(mItem.currentUserCoupon.status)) {
            return VIEW_STATUS_UN_USEED;
        }
        return 0;
    }

    /**
     * When targetDetail is present it is the only source; otherwise the flat targetType and target
     * pair is used. Within targetDetail the first match wins, so product "all" beats any numType,
     * and numType "single" is recognised for any product. For example, product "course" with
     * numType "multi" yields LIMIT_TYPE_MULTY_COURSE. Unmatched combinations return 0, which
     * leaves the range label as just its prefix and makes the use button route nowhere.
     */
    private int parseLimitType() {
        if (mItem.targetDetail != null) {
            if ("all".equals(mItem.targetDetail.product)) {
                return LIMIT_TYPE_ALL;
            }
            if ("course".equals(mItem.targetDetail.product) && "all".equals(mItem.targetDetail.numType)) {
                return LIMIT_TYPE_ALL_COURSE;
            }
            if ("classroom".equals(mItem.targetDetail.product) && "all".equals(mItem.targetDetail.numType)) {
                return LIMIT_TYPE_ALL_CLASSROON;
            }
            if ("vip".equals(mItem.targetDetail.product) && "all".equals(mItem.targetDetail.numType)) {
                return LIMIT_TYPE_ALL_VIP;
            }
            if ("course".equals(mItem.targetDetail.product) && "multi".equals(mItem.targetDetail.numType)) {
                return LIMIT_TYPE_MULTY_COURSE;
            }
            if ("classroom".equals(mItem.targetDetail.product) && "multi".equals(mItem.targetDetail.numType)) {
                return LIMIT_TYPE_MULTY_CLASSROOM;
            }
            if ("vip".equals(mItem.targetDetail.product) && "multi".equals(mItem.targetDetail.numType)) {
                return LIMIT_TYPE_MULTY_VIP;
            }
            if ("single".equals(mItem.targetDetail.numType)) {
                return LIMIT_TYPE_SINGLE;
            }
        } else {
            // Without targetDetail there is no multi category. Unless targetType is "all", a null
            // target means the whole product type, and a non-null target means one specific
            // product whatever targetType says.
            String targetType2 = mItem.targetType;
            if ("all".equals(targetType2)) {
                return LIMIT_TYPE_ALL;
            }
            if ("course".equals(targetType2) && mItem.target == null) {
                return LIMIT_TYPE_ALL_COURSE;
            }
            if ("classroom".equals(targetType2) && mItem.target == null) {
                return LIMIT_TYPE_ALL_CLASSROON;
            }
            if ("vip".equals(targetType2) && mItem.target == null) {
                return LIMIT_TYPE_ALL_VIP;
            }
            if (mItem.target != null) {
                return LIMIT_TYPE_SINGLE;
            }
        }
        return 0;
    }

    /**
     * Each state has a small drawable for compact cards and a big one for the full card. An
     * unknown state returns 0, which setBackgroundResource treats as no background.
     */
    private int getBackgroundResourceForViewStatus() {
        if (mItem.viewStatus == VIEW_STATUS_CAN_RECEIVE) {
            return isItem ? R.drawable.ic_coupon_status_bg_uncollected_small
                    : R.drawable.ic_coupon_status_bg_uncollected_big;
        } else if (mItem.viewStatus == VIEW_STATUS_RECEIVE_COMPLETE) {
            return isItem ? R.drawable.ic_coupon_status_bg_none_small
                    : R.drawable.ic_coupon_status_bg_none_big;
        } else if (mItem.viewStatus == VIEW_STATUS_USEED) {
            return isItem ? R.drawable.ic_coupon_status_bg_used_small
                    : R.drawable.ic_coupon_status_bg_used_big;
        } else if (mItem.viewStatus == VIEW_STATUS_UN_USEED) {
            return isItem ? R.drawable.ic_coupon_status_bg_collected_small
                    : R.drawable.ic_coupon_status_bg_collected_big;
        }
        return 0;
    }

    private void changeViewForViewStatus() {
        // Recomputes the state from currentUserCoupon and unreceivedNum on every call. This is how
        // a successful collection or a claimed-out error redraws the card after those fields
        // change.
        mItem.viewStatus = parseViewStatus();
        setBackgroundResource(getBackgroundResourceForViewStatus());
        //显示相关的操作按钮（暂无具体操作不显示）
        if (mItem.viewStatus == VIEW_STATUS_CAN_RECEIVE) {
            tvOperate.setVisibility(VISIBLE);
            tvOperate.setText("领券");
        } else if (mItem.viewStatus == VIEW_STATUS_UN_USEED) {
            tvOperate.setVisibility(VISIBLE);
            tvOperate.setText("去使用");
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the card layout does not
            // shift between states.
            tvOperate.setVisibility(INVISIBLE);
        }
        //非item模式下显示有效期
        if (!isItem) {
            setExpiryDateView();
        }
    }

    private void setLimitView() {
        // Course and classroom multi ranges both read 部分商品, while multi vip reads 部分会员. A
        // limitType of 0 leaves only the prefix.
        StringBuilder builder = new StringBuilder("可用范围：");
        if (limitType == LIMIT_TYPE_ALL) {
            builder.append("全部商品");
        } else if (limitType == LIMIT_TYPE_ALL_COURSE) {
            builder.append("全部课程");
        } else if (limitType == LIMIT_TYPE_ALL_CLASSROON) {
            builder.append("全部班级");
        } else if (limitType == LIMIT_TYPE_ALL_VIP) {
            builder.append("全部会员");
        } else if (limitType == LIMIT_TYPE_MULTY_COURSE) {
            builder.append("部分商品");
        } else if (limitType == LIMIT_TYPE_MULTY_CLASSROOM) {
            builder.append("部分商品");
        } else if (limitType == LIMIT_TYPE_MULTY_VIP) {
            builder.append("部分会员");
        } else if (limitType == LIMIT_TYPE_SINGLE) {
            builder.append(getSingleName());
        }
        tvLimit.setText(builder.toString());
    }

    /**
     * Takes the first targetDetail entry when targetDetail exists, otherwise target, and returns
     * "" if that is null. The label then depends on the flat targetType: vip reads 指定会员, course or
     * classroom reads 指定商品, and any other type gives "".
     */
    private String getSingleName() {
        Map data = null;
        if (mItem.targetDetail == null) {
            data = mItem.target;
        } else {
            data = mItem.targetDetail.data.get(0);
        }
        if (data == null) {
            return "";
        }
        if ("vip".equals(mItem.targetType)) {
            return "指定会员";
        } else if ("course".equals(mItem.targetType) || "classroom".equals(mItem.targetType)) {
            return "指定商品";
        }
        return "";
    }

    private void setEvent() {
        // Only the claimable and unused states act; a tap in any other state does nothing.
        tvOperate.setOnClickListener(v -> {
            if (mItem.viewStatus == VIEW_STATUS_CAN_RECEIVE) {
                //领取优惠券
                receiveCoupon();
            } else if (mItem.viewStatus == VIEW_STATUS_UN_USEED) {
                //跳转具体的课程班级会员页面
                useCoupon();
            }
        });
    }

    //领取优惠券
    private void receiveCoupon() {
        // A logged-out user is sent to login and nothing is requested. This cast requires the
        // view's context to be an Activity.
        if (!UserHelper.isLogin()) {
            LoginActivity.startLogin((Activity) getContext());
            return;
        }
        // The coupon's token identifies it to the collect call.
        loadDialog = LoadDialog.create(getContext());
        mUserService.collectCoupon(mItem.token)
                .subscribe(new BaseSubscriber<DiscoverItemRes.Coupon.ItemsBean>(true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onNext(DiscoverItemRes.Coupon.ItemsBean item) {
                        // The request can finish after the card has been detached, for example
                        // after leaving the screen. In that case the guard skips the toast and
                        // redraw.
                        if (!isAttachedToWindow()) {
                            return;
                        }
                        ToastUtils.showShort("领取优惠券成功");
                        // The returned item becomes the user's coupon, so parseViewStatus now
                        // reads its status instead of treating the coupon as unclaimed.
                        mItem.currentUserCoupon = item;
                        //刷新列表
                        changeViewForViewStatus();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // super.onError is called before the attachment check, so it runs even
                        // when the view is detached.
                        super.onError(error);
                        if (!isAttachedToWindow()) {
                            return;
                        }
                        //如果领完了就修改成已经领完
                        if (error.code == 5004508) {
                            // Only this error code changes state. Forcing unreceivedNum to 0 makes
                            // parseViewStatus return the all-taken state on the redraw. Any other
                            // error leaves the card as it was.
                            mItem.unreceivedNum = 0;
                            //刷新列表
                            changeViewForViewStatus();
                        }
                    }
                });
    }

    //使用优惠券路由跳转到课程，班级，会员页面
    private void useCoupon() {
        // LIMIT_TYPE_ALL and an unmatched 0 do nothing. The all and multi variants of one product
        // share one list or vip route, called with "" and 0. Only the single type opens a specific
        // item.
        switch (limitType) {
            case LIMIT_TYPE_ALL:
                break;
            case LIMIT_TYPE_ALL_COURSE:
            case LIMIT_TYPE_MULTY_COURSE:
                //跳转到课程列表页
                RouterHelper.getInstance().toCourseListPage(getContext(), "", 0);
                break;
            case LIMIT_TYPE_ALL_CLASSROON:
            case LIMIT_TYPE_MULTY_CLASSROOM:
                //跳转到班级列表页
                RouterHelper.getInstance().toClassRoomListPage(getContext(), "", 0);
                break;
            case LIMIT_TYPE_ALL_VIP:
            case LIMIT_TYPE_MULTY_VIP:
                //跳转到会员页面
                RouterHelper.getInstance().toVipPage(getContext(), 0);
                break;
            case LIMIT_TYPE_SINGLE:
                //根据targetType跳转到详情页面
                jumpSinglePage();
                break;
        }
    }

    //跳转到具体的课程，会员，班级页面
    private void jumpSinglePage() {
        // Uses the same source order as getSingleName, so the label and the jump refer to the same
        // target entry.
        Map map = null;
        if (mItem.targetDetail == null) {
            map = mItem.target;
        } else {
            map = mItem.targetDetail.data.get(0);
        }
        if (map == null) {
            return;
        }
        //vip路由，课程和班级路由
        if ("vip".equals(mItem.targetType)) {
            int vipId = 0;
            if (map != null) {
                vipId = Integer.parseInt((String) (map.get("id")));
            }
            RouterHelper.getInstance().toVipPage(getContext(), vipId);
        } else if ("course".equals(mItem.targetType)) {
            Map course = (Map) map;
            int course_id = Integer.parseInt((String) (course.get("id")));
            // Only the id from the map is passed here, with no second id or tag.
            CourseSetActivity.launch(getContext(), course_id);
        } else if ("classroom".equals(mItem.targetType)) {
            Map classroom_map = (Map) map;
            int classroom_id = Integer.parseInt((String) (classroom_map.get("id")));
            ClassroomActivity.launch(getContext(), classroom_id);
        }
    }
}
