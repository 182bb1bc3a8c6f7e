/*
 * Shows an auto-playing image banner and turns taps on it into navigation. onFinishInflate sizes
 * the XBanner and wires its image loader and click listener. setData then loads the banner list,
 * registers the view as a lifecycle observer of the hosting activity and decides whether the
 * divider below the banner shows. Auto-play follows the activity: resume() starts it on ON_RESUME
 * and pause() stops it on ON_PAUSE. handelClickEvent is static, so other code can route a link the
 * same way without an instance.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverAdapter;
import com.weldemex.kuozhi.ui.app.webview.AgentWebActivity;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.util.HttpHelper;
import com.weldemex.kuozhi.util.RouterHelper;
import com.stx.xhb.androidx.XBanner;

import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.CollectionUtils;
import utils.DeviceUtils;
import utils.GlideApp;

public class DisCoverBannerView extends LinearLayout implements LifecycleObserver {
    private XBanner mXBanner;

    /**
     * Screen width in pixels, read once per instance in the initializer block below and used only
     * to derive bannerHeight.
     */
    private int screenW;
    private int bannerHeight;
    private View divideView;

    {
        screenW = DeviceUtils.getScreenWidth();
        // Keeps a 375:150 width-to-height ratio using integer division. A 375 px wide screen gives
        // 150, and a 1080 px one gives 1080*150/375 = 432.
        bannerHeight = screenW * 150 / 375;
    }

    public DisCoverBannerView(Context context) {
        this(context, null);
    }

    public DisCoverBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisCoverBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both views come from the inflated children, so they are looked up here once inflation
        // has finished rather than in a constructor. The banner is then forced to full width and
        // the derived height.
        mXBanner = findViewById(R.id.banner);
        divideView = findViewById(R.id.divideView);
        //banner的高度

        mXBanner.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, bannerHeight));
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each model is an element of the list passed to setBannerData. The cast of the
                // page view requires it to be an ImageView.
                DiscoverItemRes.Banner data = (DiscoverItemRes.Banner) model;
                GlideApp.with(getContext()).load(data.getXBannerUrl())
                        .apply(Constants.IMAGE_COURSE_OPTION)
                        .into((ImageView) view);
            }
        });

        mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Delegates to the static router with the banner's link, using the view's own
                // context as the launch context.
                DiscoverItemRes.Banner data = (DiscoverItemRes.Banner) model;
                //根据link里面的type跳转详情界面
                handelClickEvent(getContext(), data.link);
            }
        });
    }

    public void setData(FragmentActivity activity, List<DiscoverItemRes.Banner> bannerList, int position, DiscoverAdapter adapter) {
        // A null or empty list hides the whole view and returns before observer registration, so
        // no auto-play callbacks are attached for an empty banner.
        if (CollectionUtils.isEmpty(bannerList)) {
            setVisibility(GONE);
            return;
        }
        // Registered so that the activity's ON_RESUME and ON_PAUSE start and stop auto-play for
        // this banner.
        addObserver(activity);
        // Pages are inflated from view_discover_banner_item. Below, the bounds check fails for the
        // last adapter position, so the divider shows there. Otherwise it hides only when the next
        // item's type is graphic_navigation.
        mXBanner.setBannerData(R.layout.view_discover_banner_item, bannerList);
        //下一项是图文导航时隐藏分割线，否则显示
        if (position < adapter.getItemCount() - 1
                && adapter.getItem(position + 1).type == DiscoverItemRes.Type.graphic_navigation) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the link type. Course and classroom links read string ids from the target map
     * and open their detail screens. A vip link opens the vip page, with id 0 when target is null.
     * A url link opens the web view after HttpHelper.completeWithHttp. Any other type does
     * nothing. Every step sits in one try block, so a missing key, a non-string id or a
     * non-numeric value throws, is printed, and the tap causes no navigation.
     */
    public static void handelClickEvent(Context context, DiscoverItemRes.LinkBean itemRes) {
        try {
            if (itemRes.type == DiscoverItemRes.LinkBean.Type.course) {
                Map map = (Map) itemRes.target;
                // Both ids must arrive as numeric strings. For example, id "12" and courseSetId
                // "5" launch CourseSetActivity with 5, 12 and the "learn" tag.
                int course_id = Integer.parseInt((String) (map.get("id")));
                CourseSetActivity.launch(context, Integer.parseInt((String) map.get("courseSetId")),
                        course_id, "learn");
            } else if (itemRes.type == DiscoverItemRes.LinkBean.Type.classroom) {
                Map map = (Map) itemRes.target;
                int classroom_id = Integer.parseInt((String) (map.get("id")));
                ClassroomActivity.launch(context, classroom_id);
            } else if (itemRes.type == DiscoverItemRes.LinkBean.Type.vip) {
                Map map = (Map) itemRes.target;
                int vipId = 0;
                if (map != null) {
                    vipId = Integer.parseInt((String) (map.get("id")));
                }
                RouterHelper.getInstance().toVipPage(context, vipId);
            } else if (itemRes.type == DiscoverItemRes.LinkBean.Type.url) {
                //直接跳在网页界面
                if (!TextUtils.isEmpty(itemRes.url)) {
                    AgentWebActivity.toActivity(context, HttpHelper.completeWithHttp(itemRes.url));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addObserver(FragmentActivity activity) {
        // Removing and re-adding leaves a single registration per call. It also makes the
        // lifecycle bring the new observer up to the activity's current state, so an already
        // resumed activity delivers ON_RESUME again and auto-play starts.
        activity.getLifecycle().removeObserver(this);
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void resume() {
        // Called through annotation-based LifecycleObserver dispatch. It uses mXBanner, so it
        // relies on onFinishInflate having run.
        mXBanner.startAutoPlay();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void pause() {
        mXBanner.stopAutoPlay();
    }
}
