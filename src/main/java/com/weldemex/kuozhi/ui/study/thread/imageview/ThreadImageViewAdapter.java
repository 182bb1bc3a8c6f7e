/*
 * Shows one zoomable image per attachment id in a ViewPager. The first time a page is built, it
 * asks the thread service for the attachment's URL, using the thread request or the post request
 * depending on the type. It then loads that URL into the page with Glide and stores it in a
 * per-position cache, so a page that is rebuilt later loads straight from the cache. A tap on the
 * photo or on the surrounding view calls the listener's onFinish. Each page's PhotoView is itself
 * the key the pager gets back.
 */
package com.weldemex.kuozhi.ui.study.thread.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import photoview.PhotoView;

import utils.GlideApp;
import com.blankj.utilcode.util.ToastUtils;

public class ThreadImageViewAdapter extends PagerAdapter {

    /**
     * Attachment ids, one per page; the length of this array fixes getCount and the size of
     * mUrlCache.
     */
    private int[] mResourceIds;
    private int mCourseId;
    private int mTargetId;
    private Context mContext;
    /**
     * Parallel to mResourceIds: entry i stays empty until page i's request succeeds, for example
     * page 2's URL is stored at mUrlCache[2].
     */
    private String[] mUrlCache;
    private ViewPagerAdapterListener mListener;
    /**
     * Only the exact string "course.thread" selects the thread request; any other value takes the
     * post request.
     */
    private String mType;
    private IThreadService mThreadService = new ThreadServiceImpl();


    /**
     * resourceIds must be non-null, since its length sizes the cache here; postId is kept as the
     * target id sent with every request.
     */
    public ThreadImageViewAdapter(Context context, int courseId, int postId, String type, int[] resourceIds, ViewPagerAdapterListener listener) {
        mContext = context;
        mResourceIds = resourceIds;
        mCourseId = courseId;
        mTargetId = postId;
        mListener = listener;
        mUrlCache = new String[mResourceIds.length];
        mType = type;
    }

    @Override
    public int getCount() {
        return mResourceIds.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(container.getContext());
        // A failed request leaves the entry empty, so rebuilding this page retries the request.
        if (TextUtils.isEmpty(mUrlCache[position])) {
            if (mType.equals("course.thread")) {
                // The request carries the current app token. The PhotoView is added below before
                // the response arrives, so the image fills in later.
                mThreadService.getAttachmentByThread(mCourseId, mResourceIds[position], mTargetId, WeldemexApp.app.token)
                        .subscribe(new BaseSubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                GlideApp.with(mContext).load(s).into(photoView);
                                // Caching after the load lets a page destroyed and rebuilt by the
                                // pager skip the request.
                                mUrlCache[position] = s;
                            }

                            @Override
                            public void onError(ErrorResult.Error error) {
                                // On failure only a toast is shown and the page stays blank.
                                ToastUtils.showShort(error.message);
                            }
                        });

            } else {
                mThreadService.getAttachmentByPost(mCourseId, mResourceIds[position], mTargetId, WeldemexApp.app.token)
                        .subscribe(new BaseSubscriber<String>() {
                            @Override
                            public void onNext(String s) {
                                GlideApp.with(mContext).load(s).into(photoView);
                                mUrlCache[position] = s;
                            }

                            @Override
                            public void onError(ErrorResult.Error error) {
                                ToastUtils.showShort(error.message);
                            }
                        });
            }
        } else {
            GlideApp.with(mContext).load(mUrlCache[position]).into(photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Both taps on the photo and taps outside it end viewing through the listener.
        photoView.setOnPhotoTapListener((view, x, y) -> mListener.onFinish());
        photoView.setOnViewTapListener((view, x, y) -> mListener.onFinish());
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the added view itself as the page key.
        return view == object;
    }

    public interface ViewPagerAdapterListener {
        void onFinish();
    }
}
