/*
 * Computes left, right and top offsets per grid item, treating its layout position modulo
 * spanCount as its column.
 */
package app.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Grid spacing: every item gets the spacing on top, the first and last column get it on the outer edge.
public class GridEdgeSpacing extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public GridEdgeSpacing(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int availableSpace = parent.getWidth() - spacing * (spanCount - 1);
        float editedWidth = ((float) availableSpace / spanCount);
        // edgeCloser is the difference between an even split of the width and a split that leaves
        // spacing between columns; e.g. width 900, spacing 30, 3 spans: 300 - 280 = 20.
        int edgeCloser = parent.getWidth() / spanCount - ((int) (editedWidth));
        final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        outRect.top = spacing;
        // Branch order matters: with 2 spans the second column matches the last-column branch
        // first, and with 1 span every item takes this branch.
        if (position % spanCount == 0) {
            outRect.left = spacing;
            outRect.right = edgeCloser;
        } else if ((position + 1) % spanCount == 0) {
            outRect.right = spacing;
            outRect.left = edgeCloser;
        } else if (position % spanCount == 1) {
            // the column after the first
            outRect.left = spacing - edgeCloser;
            // With 3 spans the second column is also second to last, giving 10 and 10 in the
            // example above, against 30/20 and 20/30 for the outer columns.
            if ((position + 2) % spanCount == 0) {
                outRect.right = spacing - edgeCloser;
            } else {
                outRect.right = spacing / 2;
            }
        } else {
            if ((position + 2) % spanCount == 0) {
                outRect.left = spacing / 2;
                outRect.right = spacing - edgeCloser;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        outRect.bottom = 0;
    }
}
