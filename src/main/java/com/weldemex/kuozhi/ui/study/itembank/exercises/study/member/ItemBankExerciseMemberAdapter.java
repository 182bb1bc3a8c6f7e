/*
 * Renders the members of an exercise as avatar-and-nickname rows, or as one empty-state row when
 * there are no members. A data-state flag (EMPTY or NOT_EMPTY) is kept in step with the list size
 * and decides the view type, which layout is inflated and whether a row is bound. The fragment
 * calls clear before a refresh and addItems for each page that arrives; addItems appends and then
 * refreshes the whole list.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.ui.widget.EmptyViewHolder;
import com.weldemex.kuozhi.ui.widget.circleImageView.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

public class ItemBankExerciseMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int EMPTY = 0;
    private static final int NOT_EMPTY = 1;
    /**
     * Backing list: the one-argument constructor supplies an empty ArrayList, and clear and
     * addItems change it in place, so a list passed to the two-argument constructor is changed
     * too.
     */
    private List<ItemBankExerciseMember> mItems;
    private Context mContext;
    private int mCurrentDataState;

    public ItemBankExerciseMemberAdapter(Context context) {
        this(context, new ArrayList<ItemBankExerciseMember>());
    }

    public ItemBankExerciseMemberAdapter(Context context, List<ItemBankExerciseMember> items) {
        mItems = items;
        mContext = context;
        mCurrentDataState = EMPTY;
    }

    /**
     * Empties the list without notifying; in the refresh path, the addItems call that follows
     * issues notifyDataSetChanged.
     */
    public void clear() {
        mItems.clear();
        mCurrentDataState = EMPTY;
    }

    public void addItems(List<ItemBankExerciseMember> data) {
        mItems.addAll(data);
        if (mItems.size() > 0) {
            mCurrentDataState = NOT_EMPTY;
        } else {
            mCurrentDataState = EMPTY;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null while the list is empty, which is when the single empty-state row sits at
     * position 0, so click handlers can tell that row apart.
     */
    public ItemBankExerciseMember getItem(int position) {
        if (mItems == null || mItems.size() == 0) {
            return null;
        }
        return mItems.get(position);
    }

    /**
     * Every row gets the current data state as its view type, so member rows and the empty row
     * never appear together.
     */
    @Override
    public int getItemViewType(int position) {
        return mCurrentDataState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (mCurrentDataState == NOT_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_bank_exercises_member, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_visible, viewGroup, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mCurrentDataState == NOT_EMPTY) {
            User user = mItems.get(position).getUser();

            ViewHolder holder = (ViewHolder) viewHolder;

            // The same default avatar is shown while the image loads and when it fails to load.
            RequestOptions mRequestOptions = new RequestOptions()
                    .placeholder(R.drawable.icon_im_default_avatar)
                    .error(R.drawable.icon_im_default_avatar);
            GlideApp.with(mContext)
                    .load(user.getAvatar())
                    .apply(mRequestOptions)
                    .into(holder.ivAvatar);

            holder.tvUserName.setText(user.nickname);
        }
    }

    /**
     * Also resyncs the data state, since clear does not notify: zero members give a count of 1
     * (the empty row), and three members give a count of 3.
     */
    @Override
    public int getItemCount() {
        if (mItems.size() > 0) {
            mCurrentDataState = NOT_EMPTY;
            return mItems.size();
        } else {
            mCurrentDataState = EMPTY;
            return 1;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircularImageView ivAvatar;
        TextView tvUserName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
        }
    }
}
