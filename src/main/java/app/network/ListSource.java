package app.network;

import java.util.List;

/**
 * One page of a paged list, as the server answers it.
 */
public interface ListSource<B> {

    /** The items of this page. */
    List<B> getItems();

    /** The number of pages in the list. */
    int getTotalCount();

    /** The number of this page, from 1. */
    int getPageIndex();
}
