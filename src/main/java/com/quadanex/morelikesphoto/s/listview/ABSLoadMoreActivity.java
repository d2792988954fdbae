/*
 * Base activity for lists that load more data on scroll. It watches scroll events, records whether
 * a fling is in progress, and calls loadNextPage when the last adapter row comes into view and the
 * subclass says more data exists. The PagingCallback methods pass straight through to the abstract
 * hasMore and hasLoadError.
 */
package com.quadanex.morelikesphoto.s.listview;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quadanex.morelikesphoto.b.ToolBarActivity;

import list.paging.PagingCallback;

/**
 * 上拉加载更多Activity基类
 * <p>
 * 使用方法
 * 1.继承ABSLoadMoreActivity
 * 2.实现抽象方法
 * BaseAdapter getAdapter() 返回adapter
 * void loadNextPage()
 * 滚动（onScroll）到底部时自动调用
 * boolean hasMore()
 * 是否有更多的数据，滚动（onScroll）到底部时调用
 * boolean hasLoadError()
 * 加载失败后可以再次加载
 */
public abstract class ABSLoadMoreActivity extends ToolBarActivity implements PagingCallback, AbsListView.OnScrollListener {
    private boolean mFlinging = false;
    /*当前最后一个可见的位置*/
    public int visibleEnd;

    public boolean isFlinging() {
        return mFlinging;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // True only during a fling; idle and touch scrolling both reset it to false.
        mFlinging = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is the exclusive end index. For example, firstVisibleItem 10 plus 5 visible rows
        // gives 15.
        visibleEnd = firstVisibleItem + visibleItemCount;
        // 最后一部分可见时
        if (visibleEnd == getAdapter().getCount()) {
            // A visibleItemCount of 0 skips callbacks made before any row is shown. With 15
            // adapter rows and totalItemCount 15, a visibleEnd of 15 triggers a load.
            if (hasMoreItems() && (visibleItemCount != 0) && visibleEnd >= totalItemCount - 1) {
                loadNextPage();
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        // Loading more is allowed again after a failure.
        return hasLoadError();
    }

    @Override
    public boolean hasMoreItems() {
        return hasMore();
    }

    public abstract BaseAdapter getAdapter();

    /* 是否有更多的数据可以加载*/
    public abstract boolean hasMore();

    /*加载失败可以再次加载*/
    public abstract boolean hasLoadError();

    /* 加载下一页数据。*/
    public abstract void loadNextPage();
}
