/*
 * A site search result: a list of items, each holding a name and a url.
 */
package com.weldemex.kuozhi.bean.app;

import java.util.List;

public class QiqiuyunSearchSiteResultBean {
    public List<SiteItem> items;

    public static class SiteItem {
        public String name;
        public String url;
    }
}
