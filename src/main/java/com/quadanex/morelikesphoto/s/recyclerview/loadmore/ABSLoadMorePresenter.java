/*
 * Abstract presenter for paged lists. It binds a LoadMoreView and a LoadMoreModel through
 * BasePresenter, adds the PagingCallback queries, and makes subclasses accept request parameters,
 * reload from the first page, and load the next page.
 */
package com.quadanex.morelikesphoto.s.recyclerview.loadmore;

import androidx.collection.ArrayMap;

import com.quadanex.morelikesphoto.b.BasePresenter;

import list.paging.PagingCallback;
import app.base.common.list.recycler.loadmore.LoadMoreModel;
import app.base.common.list.recycler.loadmore.LoadMoreView;

public abstract class ABSLoadMorePresenter<V extends LoadMoreView, M extends LoadMoreModel>  extends BasePresenter<V, M> implements PagingCallback {

    /**
     * 设置请求数据参数。
     */
    public abstract void setParams(ArrayMap<String, Object> params);

    /**
     * Loads the list again from its first page.
     */
    public abstract void refresh();

    /**
     * 加载下一页
     */
    public abstract void loadNextPage();
}
