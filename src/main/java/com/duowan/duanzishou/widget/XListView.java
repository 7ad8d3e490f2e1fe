package com.duowan.duanzishou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.duowan.duanzishou.R;

/**
 * ListView with a pull-down refresh header and a footer that asks for more items when the user
 * scrolls near the end. Callers report back through finishRefresh and finishLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * -1 marks that no touch y is stored yet.
     */
    private float lastY = -1; // save event y
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private RefreshListener refreshListener;

    private LoadListener loadListener;

    // header view
    private XListViewHeader header;
    // footer view
    private XListViewFooter footer;

    RelativeLayout headerContent;
    private TextView headerTime;

    private TextView footerLoadButton;

    private View noCommentView;

    // -- header view
    int headerHeight;
    private boolean headerEnabled = true;

    private boolean refreshing = false; // is refreashing.
    private boolean footerAdded = false;

    private int scrollMode;

    private int state = 0;

    private boolean atBottom = false;
    private boolean loading;
    private boolean pending;
    private boolean loadEnabled = true;

    /**
     * 1 after the finger last moved down, 2 after it moved up. Moves with no vertical change leave
     * it as it was.
     */
    private int lastDirection;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {        
        
        scroller = new Scroller(context, new DecelerateInterpolator());

        // init header view
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout)header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView)header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);

        // init footer view
        footer = new XListViewFooter(context);
        footerLoadButton = (TextView)footer.findViewById(R.id.xlistview_footer_click_load);
        footerLoadButton.setOnClickListener(new FooterClickListener(this));
        
        noCommentView = footer.findViewById(R.id.no_comment_view);
        noCommentView.setOnClickListener(new NoCommentClickListener(this));

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeaderHeightListener(this));

        // XListView need the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (!footerAdded) {
            footerAdded = true;
            // The footer is added before super.setAdapter because older ListView versions only
            // accept footer views added before an adapter is set.
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable pull down refresh and show the header content.
     */
    public final void showHeader() {
        headerEnabled = true;
        if (!headerEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }
    
    public interface RefreshListener {
        public void onRefresh();
        public void onLoadMore();
    }
    
    public interface ScrollListener extends OnScrollListener {        
    }
    
    public interface LoadListener {
    }

    /**
     * enable or disable load more feature.
     * 
     * @param enable
     */
    public final void setLoadEnabled(boolean enable) {
        loadEnabled = enable;
    }

    /**
     * reset the state of loading.
     */
    public final void resetLoading() {
        loading = false;
        if (loading) {
            pending = false;
        }
    }

    public final void showFooterMessage(String msg) {
        footer.setState(XListViewFooter.STATE_MESSAGE);
        footer.setHint(msg);
    }
    
    public final void setFooterState(int state) {
    	footer.setState(state);
    }

    /**
     * reset header view to initial state.
     */
    private void resetHeader() {
        header.setState(XListViewHeader.STATE_NORMAL);
        if (refreshing) {
            refreshing = false;
            scrollHeaderBack();
        }
    }

    private void notifyScroll() {
        if (scrollListener instanceof ScrollListener) {
            OnScrollListener listener = scrollListener;
        }
    }

    /**
     * scroll the header back to initial position.
     */
    private void scrollHeaderBack() {
        int height = header.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below its full height stays as it is.
        if (refreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreashing, just scroll back to show all the header.
        if (refreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollMode = 0;
        // Example: visible 300 px, headerHeight 200, refreshing: scrolls from 300 by -100 over 400
        // ms. When not refreshing, it scrolls from 300 down to 0.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }

    public final void startRefresh() {
    	footer.setVisibility(View.GONE);
        setSelection(0);
        refreshing = true;
        // setState ignores a repeat of the current state. Passing through NORMAL first makes
        // REFRESHING take effect even if it was already set.
        header.setState(XListViewHeader.STATE_NORMAL);
        header.setState(XListViewHeader.STATE_REFRESHING);
        // With refreshing true and this height at most headerHeight, the following
        // scrollHeaderBack leaves the header open.
        header.setVisibleHeight(headerContent.getHeight());
        scrollHeaderBack();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
    
    public final void clearAtBottom() {
    	atBottom = false;
    }

    public final void startLoadMore() {
    	footer.setVisibility(View.VISIBLE);
        if (refreshListener != null) {
            // Load more stays off until finishRefresh turns it back on, so reaching the end again
            // does not repeat the request.
            loadEnabled = false;
            footer.setState(XListViewFooter.STATE_LOADING);
            refreshListener.onLoadMore();
        }
    }

    public final void finishRefresh() {
        resetHeader();
        footer.setState(XListViewFooter.STATE_NORMAL);
        // Only the first completed refresh sets the time text here; later ones rely on the time
        // shown by the header itself.
        if (header.getLastRefreshTime() == 0) {
            headerTime.setText("刚刚");
            header.setLastRefreshTime(System.currentTimeMillis());
        }
        loadEnabled = true;
    }
    
    public final void showNoComment() {
    	footer.setState(XListViewFooter.STATE_NO_MORE);
        if (loadListener != null) {

        }
    }

    public final void finishLoadMore(int stateType) {
        resetHeader();
        footer.setState(stateType);
        if (header != null) {
            header.hideTimeHint();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();

            if (deltaY > 0) {
                lastDirection = 1;
            } else if (deltaY < 0) {
                lastDirection = 2;
            }

            if (getFirstVisiblePosition() == 0
                    && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                // the first item is showing, header has shown or pull down.
                // Dividing by 1.8 damps the pull: a 90 px finger move grows the header by 50 px.
                header.setVisibleHeight((int) (deltaY / 1.8f) + header.getVisibleHeight());

                if (headerEnabled && !refreshing) {
                    // 未处于刷新状态，更新箭头
                    if (header.getVisibleHeight() > headerHeight) {
                        header.setState(XListViewHeader.STATE_READY);
                    } else {
                        header.setState(XListViewHeader.STATE_NORMAL);
                    }
                }

                setSelection(0); // scroll to top each time
                notifyScroll();
            }
            break;
        default:
            // Every action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture.
            lastY = -1; // reset

            if (getFirstVisiblePosition() == 0) {
                // invoke refresh, unless one is already running
                if (headerEnabled && !refreshing && header.getVisibleHeight() > headerHeight) {
                    refreshing = true;
                    header.setState(XListViewHeader.STATE_REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                scrollHeaderBack();
            } else {
                getLastVisiblePosition();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Only mode 0, the header scroll-back, is driven here. postInvalidate keeps the
            // animation going until the scroller finishes.
            if (scrollMode == 0) {
                header.setVisibleHeight(scroller.getCurrY());
            }
            postInvalidate();
            notifyScroll();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	
    	// Load more fires only once scrolling has come to rest after reaching the end, not while
    	// still flinging.
    	if (atBottom && scrollState == OnScrollListener.SCROLL_STATE_IDLE && loadEnabled) {
    		startLoadMore();
    		atBottom = false;
    	}    	
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    	
    	// Near the end means within 3 rows of the last one while the last move was upward. With 17
    	// first, 10 visible and 30 total, 17 + 10 + 3 = 30 qualifies.
    	if (!atBottom && (visibleItemCount + firstVisibleItem + 3) >= totalItemCount && lastDirection == 2 && totalItemCount > 0) {
    		atBottom = true;
    	}
    	
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * set scroll listener
     * 
     * @param l
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list stays registered with the framework as its own scroll listener. A caller's
        // listener is only stored here, and scrolls and scroll state changes are passed on to it.
        scrollListener = l;
    }

    /**
     * set refresh listener.
     * 
     * @param l
     */
    public final void setRefreshListener(RefreshListener l) {
        this.refreshListener = l;
    }

    public final void setLoadListener(LoadListener l) {
        this.loadListener = l;
    }
}
