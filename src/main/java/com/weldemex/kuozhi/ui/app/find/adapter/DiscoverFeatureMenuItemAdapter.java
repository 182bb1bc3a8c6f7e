/*
 * Adapter for the image-and-text navigation menu, a set of icons with titles. BaseQuickAdapter
 * calls convert once per cell to bind it. Icon size depends on how many entries the menu holds.
 * While an image loads, or if it fails, a built-in drawable chosen by the entry's link type is
 * shown instead.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes.ImageTextMenuBean;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes.LinkBean;

public class DiscoverFeatureMenuItemAdapter extends
        BaseQuickAdapter<ImageTextMenuBean, BaseViewHolder> {
    private int screenW = ScreenUtils.getScreenWidth();
    private int smallImgSize;
    private int largeImgSize;
    private RequestManager requestManager;

    public DiscoverFeatureMenuItemAdapter(Context context) {
        super(R.layout.item_discover_feature_menu_item);
        // Sizes scale from a 375-wide reference. On a 1080px screen, small is 1080 * 32 / 375 = 92
        // and large is 1080 * 40 / 375 = 115, both truncated.
        smallImgSize = screenW * 32 / 375;
        largeImgSize = screenW * 40 / 375;

        requestManager = Glide.with(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageTextMenuBean item) {
        ImageView view = helper.getView(R.id.ivContent);
        setImageSize(view);
        setImageContent(item, view);
        helper.setText(R.id.tvContent, item.title);
    }

    private void setImageContent(ImageTextMenuBean item, ImageView view) {
        requestManager.load(item.getImgUrl())
                .apply(new RequestOptions().placeholder(
                        getDefaultImage(item.getLinkType())).error(
                        getDefaultImage(item.getLinkType())))
                .into(view);
    }

    private void setImageSize(ImageView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Fewer than five entries get the larger square icon and five or more get the smaller, so
        // every cell in one list gets the same size.
        if (getItemCount() < 5) {
            params.width = params.height = largeImgSize;

        } else {
            params.width = params.height = smallImgSize;
        }
        view.setLayoutParams(params);
    }

    /**
     * Open course, course and classroom links each have their own icon; any other link type, null
     * included, gets a plain grey fill.
     */
    private Drawable getDefaultImage(LinkBean.Type linkType) {
        if (linkType == LinkBean.Type.openCourse) {
            return ResourceUtils.getDrawable(R.drawable.ic_open_course);
        } else if (linkType == LinkBean.Type.course) {
            return ResourceUtils.getDrawable(R.drawable.ic_hot_course);
        } else if (linkType == LinkBean.Type.classroom) {
            return ResourceUtils.getDrawable(R.drawable.ic_hot_classroom);
        } else {
            return new ColorDrawable(ColorUtils.string2Int("#999999"));
        }
    }
}
