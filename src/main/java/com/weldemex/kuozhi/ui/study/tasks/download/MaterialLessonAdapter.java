/*
 * Binds each lesson material entry to a list row: a title, an optional description, a file-type
 * icon, and a state area made of a status image, a circular progress bar and a subtitle. setData
 * swaps the whole list and redraws it. onBindViewHolder derives every view from the entry's
 * fileType, type, status, progress and fileSize fields. A row click passes the view, position and
 * entry to the listener set through setOnItemClickListener. The list and listener are held by
 * reference only, and no row is shown until setData has supplied a non-null list.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.kuozhi.util.FormatFileSizeUtils;

import java.util.List;

/**
 * 课程资料适配器
 */
public class MaterialLessonAdapter extends RecyclerView.Adapter<MaterialLessonAdapter.mViewHolder> {
    /**
     * Used both to inflate rows and to look up colours, drawables and strings while binding.
     */
    private Context mContext;
    /**
     * Null until setData runs; getItemCount treats null as an empty list.
     */
    private List<MaterialLessonBean> mList;

    /**
     * Invoked directly from every row's click handler, so it must be set before any row can be
     * clicked.
     */
    private OnRecyclerViewItemClickListener mOnClickListener;

    MaterialLessonAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference and redraws every row rather than only the entries that
     * changed.
     */
    public void setData(List<MaterialLessonBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public MaterialLessonAdapter.mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_material, parent, false);
        mViewHolder myViewHolder = new mViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MaterialLessonAdapter.mViewHolder holder, final int position) {
        final MaterialLessonBean bean = mList.get(position);

        holder.tvTitle.setText(bean.title);
        // Holders are recycled, so the description is shown or hidden on every bind. A null or
        // empty description is hidden with GONE, which also frees its space.
        if(TextUtils.isEmpty(bean.description)){
            holder.tvDescription.setVisibility(View.GONE);
        }else{
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(bean.description);
        }

        // The icon depends only on fileType. fileType must be non-null, because a switch on a null
        // String throws NullPointerException. "other" and any unlisted value get the default icon.
        switch (bean.fileType) {
            // 视频文件
            case "video":
                holder.ivIcon.setImageResource(R.drawable.icon_material_video);
                break;
            // 外链文件
            case "link":
                holder.ivIcon.setImageResource(R.drawable.icon_material_link);
                break;
            // 音频文件
            case "audio":
                holder.ivIcon.setImageResource(R.drawable.icon_material_audio);
                break;
            // 图片文件
            case "image":
                holder.ivIcon.setImageResource(R.drawable.icon_material_img);
                break;
            // 压缩包文件
            case "package":
                holder.ivIcon.setImageResource(R.drawable.icon_material_zip);
                break;
            // 文本文件
            case "txt":
                holder.ivIcon.setImageResource(R.drawable.icon_material_txt);
                break;
            // pdf文件
            case "pdf":
                holder.ivIcon.setImageResource(R.drawable.icon_material_pdf);
                break;
            // doc文件
            case "doc":
                holder.ivIcon.setImageResource(R.drawable.icon_material_word);
                break;
            // excel文件
            case "xls":
                holder.ivIcon.setImageResource(R.drawable.icon_material_xslx);
                break;
            // ppt文件
            case "ppt":
                holder.ivIcon.setImageResource(R.drawable.icon_material_ppt);
                break;
            // 其他文件
            case "other":
            default:
                holder.ivIcon.setImageResource(R.drawable.icon_material_def);
                break;
        }

        // The state area is chosen by type, which is a different field from fileType. An entry
        // whose type is "link" never shows a download state, only the external-link text, whatever
        // its status.
        if ("link".equals(bean.type)) {
            // 外链
            holder.ivState.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

            holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
            holder.tvSubtitle.setText(mContext.getString(R.string.external_links));
        } else {
            // Each case sets the visibility of both ivState and progressBar, because the holder
            // may still carry the previous row's state. A status outside 0–4 matches no case and
            // leaves these views as they were last bound.
            switch (bean.status) {
                // 未开始
                case 0:
                    holder.ivState.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);

                    // A row that has not started shows a download icon and the formatted total
                    // size.
                    holder.ivState.setImageResource(R.drawable.icon_material_download);

                    holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
                    holder.tvSubtitle.setText(FormatFileSizeUtils.formatFileSize(mContext, bean.fileSize));
                    break;
                // 等待下载中
                case 3:
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    // A waiting row uses the same ring and background as a downloading row, but
                    // pinned at 0.
                    holder.progressBar.setBackgroundResource(R.drawable.icon_material_downloading);
                    Drawable oval_green_1_progress_blue = mContext.getResources().getDrawable(R.drawable.oval_green_1_progress);
                    // A freshly loaded drawable has empty bounds. Copying the current progress
                    // drawable's bounds lets it draw at the right size at once, instead of waiting
                    // for the next layout.
                    oval_green_1_progress_blue.setBounds(holder.progressBar.getProgressDrawable().getBounds());
                    holder.progressBar.setProgressDrawable(oval_green_1_progress_blue);
                    holder.progressBar.setProgress(0);

                    holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
                    holder.tvSubtitle.setText(mContext.getString(R.string.waiting_download));
                    break;
                // 下载中
                case 1:
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.progressBar.setBackgroundResource(R.drawable.icon_material_downloading);
                    Drawable oval_green_progress_blue = mContext.getResources().getDrawable(R.drawable.oval_green_1_progress);
                    oval_green_progress_blue.setBounds(holder.progressBar.getProgressDrawable().getBounds());
                    holder.progressBar.setProgressDrawable(oval_green_progress_blue);
                    // The percentage is progress over fileSize computed in doubles, then truncated
                    // by the int cast. For example, 512 of 2048 bytes gives 0.25 × 100 = 25.
                    holder.progressBar.setProgress((int) ((bean.progress * 1.0 / (bean.fileSize * 1.0)) * 100));

                    String downloadSize = FormatFileSizeUtils.formatFileSize(mContext, bean.progress);
                    String totalSize = FormatFileSizeUtils.formatFileSize(mContext, bean.fileSize);
                    String textToDisplay = downloadSize + "/" + totalSize;
                    // The subtitle reads downloaded/total. The span from 0 to
                    // downloadSize.length() is coloured primary_color, and the rest, starting at
                    // the slash, is coloured font_3.
                    SpannableStringBuilder spStr = new SpannableStringBuilder(textToDisplay);
                    ForegroundColorSpan colorSpan_green = new ForegroundColorSpan(mContext.getResources().getColor(R.color.primary_color));
                    ForegroundColorSpan colorSpan_3 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_3));
                    spStr.setSpan(colorSpan_green, 0, downloadSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spStr.setSpan(colorSpan_3, downloadSize.length(), textToDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvSubtitle.setText(spStr);
                    break;
                // 已下载
                case 2:
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);

                    holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.primary_color));
                    holder.tvSubtitle.setText(mContext.getString(R.string.downloaded));
                    break;
                // 下载出错
                case 4:
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    // An error keeps the partial progress on the ring but switches to an error
                    // background and a red ring, with a redownload prompt in secondary_color.
                    holder.progressBar.setBackgroundResource(R.drawable.icon_material_download_error);
                    Drawable oval_red_progress_blue = mContext.getResources().getDrawable(R.drawable.oval_red_1_progress);
                    oval_red_progress_blue.setBounds(holder.progressBar.getProgressDrawable().getBounds());
                    holder.progressBar.setProgressDrawable(oval_red_progress_blue);
                    holder.progressBar.setProgress((int) ((bean.progress * 1.0 / (bean.fileSize * 1.0)) * 100));

                    holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
                    holder.tvSubtitle.setText(mContext.getString(R.string.download_error_redownload));
                    break;
            }
        }

        // A new listener is attached on each bind, so it captures this bind's position and entry
        // rather than reading them again at click time.
        holder.clItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClick(v, position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * layout again.
     */
    class mViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clItem;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView  tvDescription;
        private ImageView ivState;
        private ProgressBar progressBar;

        private mViewHolder(View view) {
            super(view);
            clItem = view.findViewById(R.id.cl_item);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubtitle = view.findViewById(R.id.tv_subtitle);
            tvDescription = view.findViewById(R.id.tv_description);
            ivState = view.findViewById(R.id.iv_state);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Receives the clicked row view, the position the row was bound with, and the bound entry.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, MaterialLessonBean data);
    }
}
