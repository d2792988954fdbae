package list.paging;

/**
 * What a paged list asks before loading its next page.
 */
public interface PagingCallback {

    /** A page is being loaded. */
    boolean isLoading();

    /** The last load failed, so the page can be loaded again. */
    boolean canLoadMore();

    /** There are pages after the ones loaded. */
    boolean hasMoreItems();
}
