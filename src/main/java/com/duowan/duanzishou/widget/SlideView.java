/*
 * Shows a list of notices as an auto-scrolling image banner with one dot per notice, and opens a
 * notice's detail screen when its page is tapped. setData builds one image view per pager
 * position: with more than one notice, two extra copies wrap the row, so pager positions run from
 * 0 to pageCount + 1. toRealPosition maps a pager position back to a notice index, and the
 * adapter, the page listener and the click handler all use it. currentPage holds the last selected
 * position, so onPageSelected can tell which way the user moved.
 */
package com.duowan.duanzishou.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.duowan.duanzishou.AppContext;
import com.duowan.duanzishou.R;
import com.duowan.duanzishou.activity.DuanziDetail;
import com.duowan.duanzishou.activity.DuanziDetailWebView;
import com.duowan.duanzishou.activity.NoticeDetailActivity;
import com.duowan.duanzishou.model.Notice;
import com.duowan.duanzishou.util.DateTextUtils;
import com.duowan.duanzishou.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SlideView extends FrameLayout implements AutoScrollViewPager.OnPageClickListener {

    private Context context;

    private RadioGroup indexGroup;

    /**
     * The notices from the last setData call; onPageClick reads them by the index that
     * toRealPosition returns.
     */
    private List<Notice> items;

    /**
     * One image view per pager position, indexed by that position; the adapter hands these views
     * out rather than creating new ones.
     */
    private List<View> itemViews = new ArrayList<View>();
    AutoScrollViewPager viewPager;
    /**
     * Number of pager positions: pageCount + 2 when there are two or more notices, otherwise
     * pageCount.
     */
    int itemCount;
    private int pageCount;

    /**
     * The pager position selected last; onPageSelected compares it with the new position to tell
     * forward from backward.
     */
    private int currentPage;

    public SlideView(Context context) {
        super(context);
        init(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflating with attachToRoot true makes contentView this view, so both lookups search the
        // inflated children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.slide_view, this, true);
        viewPager = (AutoScrollViewPager) contentView.findViewById(R.id.slide_viewpager);
        indexGroup = (RadioGroup) contentView.findViewById(R.id.slide_index);
    }

    public final void setData(List<Notice> items) {
        indexGroup.removeAllViews();
        // A refresh sets the data again; the pages of the last notices go with their dots.
        itemViews.clear();

        this.items = items;

        pageCount = items.size();
        if (pageCount == 0) {
            return;
        }

        // With three notices, itemCount is 5: position 0 holds a copy of notice 2, positions 1 to
        // 3 hold notices 0 to 1 to 2, and position 4 holds a copy of notice 0.
        if (pageCount == 1) {
            itemCount = pageCount;
        } else {
            itemCount = pageCount + 2;
        }

        /**
         * 添加滑动页面
         */
        for (int i = 0; i < itemCount; i++) {
            ImageView slideItem = new ImageView(context);
            // Each page fills the width and is 80 dp tall, converted to pixels by DensityUtil.
            slideItem.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 80.0F)));
            slideItem.setScaleType(ImageView.ScaleType.FIT_XY);

            int itemRealPosition = toRealPosition(i);

            // The image URL comes from the mapped notice, so each wrap-around copy shows the same
            // image as the notice it mirrors.
            ImageLoader.getInstance().displayImage(this.items.get(itemRealPosition).getImgUrl(), slideItem);

            itemViews.add(slideItem);
        }

        SlideAdapter adapter = new SlideAdapter();
        viewPager.setAdapter(adapter);
        // Page 1 is the first real notice; page 0 is the leading copy. The page listener is set
        // below, so it is not told of this page.
        viewPager.setCurrentItem(1);
        currentPage = 1;
        viewPager.startAutoScroll();
        viewPager.setOnPageClickListener(this);
        // With three notices this is 3, so every one of the five positions stays attached while
        // position 1 is shown.
        viewPager.setOffscreenPageLimit(itemCount - 2);

        // A single notice gets no dots and no page listener, so onPageSelected never runs for it.
        if (pageCount < 2) {
            indexGroup.setVisibility(View.GONE);
            return;
        }

        int indexSize = DensityUtil.dip2px(context, 6.0F);

        /**
         * 添加当前条目位置标识
         */
        for (int i = 0; i < pageCount; i++) {
            RadioButton radioButton = new RadioButton(context);
            RadioGroup.LayoutParams rgParam = new RadioGroup.LayoutParams(indexSize, indexSize);
            // Each dot is 6 dp square with half that as a margin on either side, which leaves 6 dp
            // between neighbouring dots.
            rgParam.setMargins(indexSize / 2, 0, indexSize / 2, 0);
            radioButton.setLayoutParams(rgParam);

            radioButton.setBackgroundResource(R.drawable.slideview_index_oval);
            radioButton.setPadding(indexSize, indexSize, indexSize, indexSize);
            // A transparent button drawable hides the radio circle, so the oval background alone
            // forms the dot.
            radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            indexGroup.addView(radioButton);
        }

        // The listener is set only after the dots exist, so onPageSelected always finds one dot
        // per notice.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        ((RadioButton) indexGroup.getChildAt(0)).setChecked(true);
    }

     /**
     * 滑动页面适配器
     */
    final class SlideAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added only when it has no parent, because a view already in a container
            // cannot be added a second time.
            View view = itemViews.get(position);
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }


    /**
     * 页卡切换监听
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {
        final SlideView slideView = SlideView.this;

        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        @Override
        public final void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public final void onPageSelected(int position) {
            // The dot for the mapped notice is checked, and since the dots share one RadioGroup,
            // the one checked before is cleared.
            int off = toRealPosition(position);

            if (indexGroup != null) {
                if (indexGroup.getChildAt(off) != null) {
                    ((RadioButton) indexGroup.getChildAt(off)).setChecked(true);
                }
            }

            // On reaching the last position, the trailing copy of the first notice, while moving
            // forward, ScrollToFirstTask is posted to run 200 ms later; on reaching position 0
            // while moving backward, ScrollToLastTask is posted instead.
            if (position == itemCount - 1 && currentPage < position) {
                new Handler().postDelayed(new ScrollToFirstTask(this), 200);
            } else if (position == 0 && currentPage > position) {
                new Handler().postDelayed(new ScrollToLastTask(this), 200);
            }
            // Set last, so the checks above still compare against the previous page.
            currentPage = position;
        }
    }

    @Override
    public final void onPageClick(int position) {
        // Copies map like their originals: with three notices, a tap on position 4 opens notice 0.
        int itemRealPosition = toRealPosition(position);
        Notice item = items.get(itemRealPosition);

        if (item != null && item.getNoticeId() > 0) {
            int noticeSort = item.getNoticeSort();
            int noticeId = item.getNoticeId();
            if (noticeId > 0) {
                AppContext.logEvent(context, "duowandzs_notice_banner_click");
                // Sort 1 opens the notice screen, sort 2 opens the item by its id, and sorts 4 and
                // 5 open the detail URL only if it is not blank; any other sort logs the banner
                // click and nothing more.
                switch (noticeSort) {
                    case 1:
                        NoticeDetailActivity.start(context, item);
                        break;
                    case 2:
                        DuanziDetail.launch(context, noticeId);
                        break;
                    case 4:
                        AppContext.logEvent(context, "duowandzs_pure_webview");
                        // falls through to open the web view
                    case 5:
                        AppContext.logEvent(context, "duowandzs_funtime_webview");
                        if (!DateTextUtils.isBlank(item.getDetailUrl())) {
                            DuanziDetailWebView.start(context, noticeId, item.getDetailUrl());
                        }
                        break;
                }
            }
        }
    }

    private int toRealPosition(int position) {
        int realPosition = position;
        // The last position and position 0 are the copies, so they map to the first and last
        // notice; every other position p maps to p - 1.
        if (position == itemCount - 1) {
            realPosition = 0;
        } else if (position == 0) {
            realPosition = pageCount - 1;
        } else {
            realPosition = position - 1;
        }
        return realPosition;
    }
}
