/*
 * Keeps two lists of shapes for each page number, one for the drawing layer and one for the image
 * layer. A page's list is created on its first add and dropped whole by removePage or clear. The
 * getters return the live list itself, or null for a page never added to, so callers must check
 * for null. Each list is a CopyOnWriteArrayList, so iterating it works on a snapshot while adds go
 * on. The page maps themselves carry no locking here.
 */
package com.zalrerex.sdk.whiteboard.cache;

import android.util.SparseArray;

import com.zalrerex.sdk.whiteboard.shape.BaseShape;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按页缓存未画出的图形（绘图层和图片层）
 */
public final class PageCache {
    private final SparseArray<CopyOnWriteArrayList<BaseShape>> drawShapes = new SparseArray<>();
    private final SparseArray<CopyOnWriteArrayList<BaseShape>> imageShapes = new SparseArray<>();

    public CopyOnWriteArrayList<BaseShape> getDrawShapes(int page) {
        return drawShapes.get(page);
    }

    public void addDrawShape(int page, BaseShape shape) {
        add(drawShapes, page, shape);
    }

    public CopyOnWriteArrayList<BaseShape> getImageShapes(int page) {
        return imageShapes.get(page);
    }

    public void addImageShape(int page, BaseShape shape) {
        add(imageShapes, page, shape);
    }

    public void removePage(int page) {
        drawShapes.remove(page);
        imageShapes.remove(page);
    }

    public boolean hasPage(int page) {
        // A list is never removed when it becomes empty, so a page stays present even after a
        // caller empties its live list.
        return drawShapes.get(page) != null || imageShapes.get(page) != null;
    }

    public void clear() {
        drawShapes.clear();
        imageShapes.clear();
    }

    /**
     * Does exactly what clear does.
     */
    public void reset() {
        clear();
    }

    private static void add(SparseArray<CopyOnWriteArrayList<BaseShape>> pages, int page, BaseShape shape) {
        CopyOnWriteArrayList<BaseShape> list = pages.get(page);
        // The list is created on first use, which is why the getters can return null before any
        // add.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            pages.put(page, list);
        }
        list.add(shape);
    }
}
