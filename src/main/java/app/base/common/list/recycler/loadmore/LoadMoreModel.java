package app.base.common.list.recycler.loadmore;

import androidx.collection.ArrayMap;

import app.network.ListSource;
import io.reactivex.Observable;
import ui.base.ModelMarker;

/**
 * The model of a paged list: loads one page with the given parameters.
 */
public interface LoadMoreModel<B> extends ModelMarker {

    /**
     * Returns one page's items for params; the caller chooses the page number.
     */
    Observable<ListSource<B>> loadPage(ArrayMap<String, Object> params, int page);
}
