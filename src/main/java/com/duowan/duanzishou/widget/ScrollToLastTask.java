/*
 * Runnable that, when run, moves the owner SlideView's pager to its second-to-last page without
 * animation, reading itemCount at run time rather than at construction.
 */
package com.duowan.duanzishou.widget;

/**
 * 不带动画跳转到倒数第二页
 */
final class ScrollToLastTask implements Runnable {
    final SlideView.PageChangeListener owner;

    ScrollToLastTask(SlideView.PageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Jumps without animation to index itemCount - 2, which needs itemCount of at least 2.
        owner.slideView.viewPager.setCurrentItem(owner.slideView.itemCount - 2, false);
    }
}
