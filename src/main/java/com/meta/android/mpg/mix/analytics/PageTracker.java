package com.meta.android.mpg.mix.analytics;

import com.meta.android.mpg.mix.util.LogUtil;

/**
 * Page-view analytics: logs when a page is shown and left.
 */
public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void onPageStart(String page) {
        LogUtil.i("page start", page);
    }

    public void onPageEnd(String page) {
        LogUtil.i("page end", page);
    }
}
