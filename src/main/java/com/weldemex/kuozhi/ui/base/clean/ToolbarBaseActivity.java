package com.weldemex.kuozhi.ui.base.clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.IBasePresenter;

/**
 * Activity with a title bar above the content: setContentView puts getCustomToolbar(parent), or the default
 * back-and-title bar, over the given layout, then binds ButterKnife.
 */
public class ToolbarBaseActivity<P extends IBasePresenter> extends BaseActivity<P> {

    private TextView mToolbarTitle;
    private View     mDividingLine;

    @Override
    public void setContentView(int layoutResID) {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base_toolbar, null);
        ViewGroup toolbarContainer = root.findViewById(R.id.fl_base_toolbar);
        View toolbar = getCustomToolbar(toolbarContainer);
        if (toolbar == null) {
            toolbar = LayoutInflater.from(this).inflate(R.layout.view_base_toolbar, toolbarContainer, false);
            mToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
            toolbar.findViewById(R.id.iv_base_toolbar_back).setOnClickListener(v -> close());
        }
        toolbarContainer.addView(toolbar);
        mDividingLine = root.findViewById(R.id.v_base_toolbar_line);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) root.findViewById(R.id.fl_base_content), true);
        super.setContentView(root);
        bindViews();
    }

    /**
     * A title bar of the subclass's own, or null for the default one.
     */
    protected View getCustomToolbar(ViewGroup parent) {
        return null;
    }

    public void setToolbarTitle(String title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    public void setDividingLineVisible(int visibility) {
        mDividingLine.setVisibility(visibility);
    }
}
