/*
 * Generic paged response: a list of items plus total, offset and limit counters exposed only
 * through getters.
 */
package com.weldemex.kuozhi.bean.app.http;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据
 */
public class DataPageResult<T> implements Serializable {

    public List<T> data;
    public Paging paging;

    public static class Paging implements Serializable {
        private int total;
        private int offset;
        private int limit;

        public int getTotal() {
            return total;
        }

        public int getOffset() {
            return offset;
        }

        public int getLimit() {
            return limit;
        }
    }
}
