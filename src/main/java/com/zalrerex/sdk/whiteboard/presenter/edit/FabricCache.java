/*
 * Caches per-page shape lists, per-page scales and a flat list of drawn-shape commands for the
 * edit whiteboard, and relays each drawn-shape command to an optional listener. onShapeDrawn
 * appends the command to entries before forwarding it, so size() counts the commands seen since
 * the last clear(). clear() empties all five collections, resets the current page to 0, and only
 * then asks the EditPresenter to refresh its canvas, so the presenter given to the constructor
 * must be non-null by then.
 */
package com.zalrerex.sdk.whiteboard.presenter.edit;

import android.graphics.Color;

import androidx.collection.SparseArrayCompat;

import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.view.FabricListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：编辑模式下缓存每页数据类
 */

public final class FabricCache implements FabricListener {

    private SparseArrayCompat<ArrayList<BaseShape>> pages;
    private SparseArrayCompat<ArrayList<BaseShape>> extraPages;
    private SparseArrayCompat<Float> scales;
    /**
     * Mixed-type list; onShapeDrawn stores command strings here, size() counts them and clear()
     * empties it.
     */
    private ArrayList<Object> entries;
    private ArrayList<Integer> indexes;
    /**
     * 编辑类白板监听
     */
    private FabricListener listener;
    /**
     * 编辑层显示当前页
     */
    private int currentPage = 0;

    /**
     * EditPresenter
     */
    private EditPresenter presenter;

    public FabricCache(EditPresenter presenter) {
        Color.parseColor("#024e5c");
        this.presenter = presenter;
        pages = new SparseArrayCompat<>();
        extraPages = new SparseArrayCompat<>();
        scales = new SparseArrayCompat<>();
        entries = new ArrayList<>();
        indexes = new ArrayList<>();
    }

    /**
     * 获取数据总条数
     *
     * @return entries大小
     */
    public final int size() {
        // A null list yields 0 instead of throwing.
        return entries != null ? entries.size() : 0;
    }

    /**
     * 设置监听
     *
     * @param listener 设置白板监听
     */
    public final void setListener(FabricListener listener) {
        this.listener = listener;
    }


    /**
     * 绘图层画完一个图形：记下命令并告诉监听
     *
     * @param command 图形的命令
     */
    @Override
    public void onShapeDrawn(String command) {
        // The command is recorded even when no listener is set, so size() still counts it.
        entries.add(command);
        if (listener != null) {
            listener.onShapeDrawn(command);
        }
    }

    /**
     * 新增同步数据
     *
     * @param objectData allShapes
     * @param imageList  页面背景
     */
    public final void addEntry(final List<BaseShape> objectData, final BaseShape imageList) {
        if (entries.size() == 0) {
            return;
        }
        entries.get(0);
        if (imageList != null) {
            entries.size();
        }
    }

    /**
     * 检查数据是否为空
     */
    public final void checkEmpty() {
        if (entries != null && entries.isEmpty()) {
        }
    }

    /**
     * 清空缓存
     */
    public final void clear() {
        currentPage = 0;
        entries.clear();
        pages.clear();
        extraPages.clear();
        indexes.clear();
        scales.clear();
        // Runs after every collection is empty, so the presenter redraws from an empty cache.
        presenter.refreshCanvas();
    }


}
