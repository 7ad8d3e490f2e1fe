/*
 * Advances a ViewPager one page at a time on a timer. Each handled SCROLL_WHAT message moves to
 * the next page and posts the next message after the pager's interval, so a single message keeps
 * the loop going.
 */
package com.duowan.duanzishou.widget;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;

/**
 * 滚动view pager
 */
final class AutoScrollHandler extends Handler {
    final AutoScrollViewPager pager;

    AutoScrollHandler(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case SCROLL_WHAT:
                PagerAdapter adapter = pager.getAdapter();
                if (adapter != null) {
                    int curItem = pager.getCurrentItem();
                    int total = adapter.getCount();
                    // No new message is posted when there is no adapter or fewer than two pages,
                    // which ends the loop.
                    if (total > 1) {
                        // Wraps around to the first page: with 3 pages, item 2 becomes 0.
                        pager.setCurrentItem((++curItem) % total);
                        sendEmptyMessageDelayed(SCROLL_WHAT, pager.interval);
                    }
                }
                break;
        }
    }

    static final int SCROLL_WHAT = 1;
}
