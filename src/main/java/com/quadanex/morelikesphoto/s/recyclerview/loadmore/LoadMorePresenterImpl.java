/*
 * Pages through model.loadPage. The running list is kept in items and only the most recent page in
 * latestItems. refresh resets the counter, so the next response counts as page 1 and replaces the
 * list. onError rolls the counter back and sets loadFailed so a retry asks for the same page.
 * onComplete sends only the latest page to the view. hasMoreItems compares the last page's index
 * with its total count.
 */
package com.quadanex.morelikesphoto.s.recyclerview.loadmore;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import app.network.ListSource;
import app.base.common.list.recycler.loadmore.LoadMoreModel;
import app.base.common.list.recycler.loadmore.LoadMoreView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadMorePresenterImpl<B, V extends LoadMoreView<B>, M extends LoadMoreModel<B>> extends ABSLoadMorePresenter<V, M> {

    /**
     * A value of 0 means nothing has been requested yet; it is incremented before every request.
     */
    private int pageNumber = 0;
    private List<B> items = new ArrayList<>();
    private List<B> latestItems = new ArrayList<>();   //有可能是“下一页”新加载的itme
    private boolean loadFailed = false;
    private boolean loading = false;

    private ArrayMap<String, Object> params = new ArrayMap<>();
    private ListSource<B> pageInfo;


    @Override
    public boolean isLoading() {
        return loading;
    }

    public List<B> getItems(){
        return items;
    }

    @Override
    public boolean canLoadMore() {
        // True only after the last request failed, so the caller may retry.
        return loadFailed;
    }

    @Override
    public void setParams(ArrayMap<String, Object> params) {
        this.params = params;
    }

    @Override
    public void refresh() {
        pageNumber = 0;
        loadNextPage();
    }

    @Override
    public void loadNextPage() {

        // The counter is incremented before subscribing so onNext can see which page was asked
        // for. After refresh, 0 becomes 1.
        pageNumber = pageNumber + 1;
        loading = true;

        model.loadPage(params, pageNumber)
                .subscribe(new Observer<ListSource<B>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(ListSource<B> page) {

                        pageInfo = page;
                        // Only page 1 discards the accumulated items; later pages append to them.
                        if (pageNumber == 1) {
                            items.clear();
                        }
                        // Cleared for every page, so latestItems holds just this response.
                        latestItems.clear();
                        if (page.getItems() != null && !page.getItems().isEmpty()) {
                            items.addAll(page.getItems());
                            latestItems.addAll(page.getItems());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        loadFailed = true;
                        // Rolls the counter back. If page 3 fails it returns to 2, and the next
                        // loadNextPage asks for 3 again.
                        pageNumber--;
                        if (items == null || items.isEmpty()) {
                            view.showError();
                        }
                        // Called even when the error view was shown, with no items.
                        view.showItems(Collections.<B>emptyList());
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                        loadFailed = false;

                        if (items == null || items.isEmpty()) {
                            view.showEmpty();
                        }else {
                            view.showContent();
                        }
                        // Only the newest page goes to the view; the full list is available
                        // through getItems.
                        view.showItems(latestItems);
                    }
                });
    }

    @Override
    public boolean hasMoreItems() {
        // Returns false until the first page arrives. For example, pageIndex 2 with totalCount 5
        // gives true, and 5 with 5 gives false.
        return pageInfo != null && (pageInfo.getPageIndex() < pageInfo.getTotalCount());
    }
}
