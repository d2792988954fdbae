package app.base.common.list.recycler.loadmore;

import java.util.List;

import ui.base.StatusViewContract;

/**
 * A view that shows a paged list: its status views, and the items of each page loaded.
 */
public interface LoadMoreView<B> extends StatusViewContract {

    /** Shows the items of the page just loaded. */
    void showItems(List<B> items);
}
