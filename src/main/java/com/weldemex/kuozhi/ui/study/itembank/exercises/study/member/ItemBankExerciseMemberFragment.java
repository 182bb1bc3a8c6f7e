/*
 * Shows the members of one item-bank exercise in a list with pull-to-refresh and load-more. A
 * refresh asks the presenter for offset 0, and load-more asks for the stored next offset until
 * that offset reaches the server's total. The presenter answers through onShowMembers, which
 * advances the offset and either replaces or extends the adapter's list. It then calls
 * dismissLoadingDialog, which ends whichever gesture isPull marks as running. Tapping a member row
 * opens that user's student profile.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.member;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.widget.LinearSpacingDivider;
import com.weldemex.kuozhi.util.FlutterRouterHelper;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;

public class ItemBankExerciseMemberFragment extends BaseFragment<ItemBankExerciseMemberPresenter> implements ItemBankExerciseMemberContract.View {

    @BindView(R.id.rv_members)
    RecyclerView rvMembers;

    ItemBankExerciseMemberAdapter mAdapter;

    /**
     * True while the running request is a refresh and false for load-more; it decides whether
     * results replace the list and which loading indicator is closed.
     */
    boolean isPull;
    /**
     * Offset of the next page to request; mTotal holds the server's total member count.
     */
    int mOffset;
    int mTotal;
    int mExerciseId;
    private ISchoolService mSchoolService=new SchoolServiceImpl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set when the base class's creation work
        // runs; it is 0 if the launching intent lacks the extra.
        mExerciseId = getActivity().getIntent().getIntExtra(ItemBankExerciseMemberActivity.EXTRA_EXERCISE_ID, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemBankExerciseMemberPresenter createPresenter() {
        return new ItemBankExerciseMemberPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_item_bank_exercises_member;
    }

    @Override
    protected void initView() {
        rvMembers.setHasFixedSize(true);
        rvMembers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMembers.addItemDecoration(new LinearSpacingDivider(mContext, 1, ConvertUtils.dp2px(1), getResources().getColor(R.color.base_list_line_color)));
        ItemClickSupport.addTo(rvMembers)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    // getItem returns null for the empty-state row, so tapping that row does
                    // nothing.
                    ItemBankExerciseMember member = mAdapter.getItem(position);
                    if (member != null) {
                        FlutterRouterHelper.openStudentProfile(member.getUser().id);
                    }
                });
        mAdapter = new ItemBankExerciseMemberAdapter(getActivity());
        rvMembers.setAdapter(mAdapter);
        initSmartRefreshLayout();
        autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isPull = true;
        mPresenter.getMembers(mExerciseId, 0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isPull = false;
        // Stops once the next offset reaches the total: with a total of 23, pages at offsets 0, 10
        // and 20 leave the offset at 30, and 30 ≥ 23.
        if (mOffset >= mTotal) {
            ToastUtils.showShort("没有更多了");
            finishLoadMore();
        } else {
            mPresenter.getMembers(mExerciseId, mOffset);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if (isPull) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }

    @Override
    public void onShowMembers(List<ItemBankExerciseMember> members, int offset, int total) {
        // Adds the page size of 10 that the presenter requests, so a page at offset 20 gives a
        // next offset of 30 even when fewer rows arrived.
        mOffset = offset + 10;
        mTotal = total;
        if (isPull) {
            mAdapter.clear();
        }
        mAdapter.addItems(members);
    }
}
