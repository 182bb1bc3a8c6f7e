package com.weldemex.itemcard.listener;

import com.weldemex.itemcard.bean.ItemQuestion;

public interface ItemCardListener {
    /**
     * 下一页
     * @param pagePosition
     * @return true:滑动到下一页；false：不滑动
     */
    boolean onNextPage(int pagePosition);

    /**
     * 上一页
     * @param pagePosition
     * @return true:滑动到上一页；false：不滑动
     */
    boolean onPrevPage(int pagePosition);
    /**
     * 当前答题项
     * @param item
     */
    void setQuestionIndex(ItemQuestion item);
}
