/*
 * Reserves the same bottom and right offset for every grid item, whatever its position or column.
 */
package app.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixedGridSpacing extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int bottomSpacing;
    private int rightSpacing;

    public FixedGridSpacing(int spanCount, int bottomSpacing, int rightSpacing) {
        this.spanCount = spanCount;
        this.bottomSpacing = bottomSpacing;
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        // The layout manager must be a GridLayoutManager; any other type makes this cast throw.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Left and top are not set, so they keep the zero RecyclerView resets them to before each
        // call.
        outRect.bottom = bottomSpacing;
        outRect.right = rightSpacing;
    }
}
