/*
 * Gives spaced items offsets so that columns get equal gaps, optionally with spacing on the outer
 * edges as well. Items before startPosition and the last footerCount items are left without
 * offsets. The column comes from the staggered layout's span index when the view has those layout
 * params, otherwise from the relative position modulo spanCount.
 */
package app.divider;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridSpacing extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private int startPosition;
    /**
     * By default the final item is treated as a footer and gets no spacing.
     */
    private int footerCount = 1;
    private boolean includeEdge;

    /**
     * Defaults to including the outer edges.
     */
    public StaggeredGridSpacing(int spanCount, int spacing) {
        this(spanCount, spacing, true);
    }

    public StaggeredGridSpacing setFooterCount(int footerCount) {
        this.footerCount = footerCount;
        return this;
    }

    public StaggeredGridSpacing setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    /**
     * Spaces only the items between the start position and the footer items;
     * in a staggered layout the span index of the item is used as its column.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        // Example: 10 items, startPosition 1, footerCount 1 spaces positions 1 to 8.
        if ((startPosition <= itemPosition) && itemPosition <= itemCount - 1 - footerCount) {
            // Positions become relative to startPosition, so the first spaced item counts as row
            // 0.
            itemPosition -= startPosition;
            int column = itemPosition % spanCount;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                column = params.getSpanIndex();
            }
            if (includeEdge) {
                // The edges share spacing so each gap between columns totals spacing; e.g. spacing
                // 30 and 3 spans give left/right 30/10, 20/20, 10/30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first spanCount relative items get top spacing; every spaced item gets
                // it below.
                if (itemPosition < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the outer sides get 0: 0/20, 10/10, 20/0 for the same numbers, and
                // top spacing goes to every row after the first.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (itemPosition >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    public StaggeredGridSpacing(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public StaggeredGridSpacing setHeaderAndFooter(int startPosition, int footerCount) {
        this.startPosition = startPosition;
        this.footerCount = footerCount;
        return this;
    }
}
