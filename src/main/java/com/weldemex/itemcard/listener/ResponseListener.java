package com.weldemex.itemcard.listener;

public interface ResponseListener {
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
}
