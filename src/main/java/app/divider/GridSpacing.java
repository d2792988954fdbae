/*
 * Computes grid offsets with the same edge arithmetic as GridEdgeSpacing, but on a position
 * shifted by one for every item after the first. The first row of shifted slots gets no top
 * offset, and item 0 ends with no side offsets at all.
 */
package app.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Grid spacing where item 0 gets no side spacing and the other items are shifted by one position;
// the first row gets no top spacing.
public class GridSpacing extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public GridSpacing(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int availableSpace = parent.getWidth() - spacing * (spanCount - 1);
        float editedWidth = ((float) availableSpace / spanCount);
        int edgeCloser = parent.getWidth() / spanCount - ((int) (editedWidth));
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // Slot 1 is never used: with 3 spans items 0, 1, 2, 3 map to slots 0, 2, 3, 4, so item 1
        // is treated as the last column of the first row and item 2 as the first column of the
        // second.
        if (position > 0) position = position + 1;
        // Slots in the first row get no top offset; later rows get spacing above.
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        if (position % spanCount == 0) {
            outRect.left = spacing;
            outRect.right = edgeCloser;
        } else if ((position + 1) % spanCount == 0) {
            outRect.right = spacing;
            outRect.left = edgeCloser;
        } else if (position % spanCount == 1) {
            // the column after the first
            outRect.left = spacing - edgeCloser;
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
        // Applied last so it overrides the left and right that the first-column branch set for
        // item 0.
        if (position == 0) outRect.left = outRect.right = 0;
    }
}
