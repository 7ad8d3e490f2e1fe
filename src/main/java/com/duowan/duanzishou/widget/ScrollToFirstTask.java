/*
 * Switches the SlideView's ViewPager to page 1 without animation when run.
 */
package com.duowan.duanzishou.widget;

final class ScrollToFirstTask implements Runnable {
    final SlideView.PageChangeListener owner;

    ScrollToFirstTask(SlideView.PageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.slideView.viewPager.setCurrentItem(1, false);
    }
}
