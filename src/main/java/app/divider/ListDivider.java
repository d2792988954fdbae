package app.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} that uses a Drawable to draw listDivider lines between
 * single item.
 *
 * @see app.divider.HorizontalDivider
 * @see app.divider.GridEdgeSpacing
 */
public class ListDivider extends RecyclerView.ItemDecoration {

  /**
   * Uses the theme's listDivider drawable, the same default as DividerItemDecoration.
   */
  private static final int[] ATTRS = new int[]{
      android.R.attr.listDivider
  };

  private Drawable divider;

  /**
   * Default divider will be used
   *
   * @param context Context
   */
  public ListDivider(Context context) {

    final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
    divider = styledAttributes.getDrawable(0);
    styledAttributes.recycle();
  }

  /**
   * Returns -1 when the layout manager is not a GridLayoutManager.
   */
  private int getSpanCount(RecyclerView parent) {
    int spanCount = -1;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
    }
    return spanCount;
  }

  /**
   * In a grid, every spanCount-th position ends a row. With span 3, that is positions 2, 5 and 8.
   */
  private boolean isLastColumn(int pos, RecyclerView parent) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      if ((pos + 1) % getSpanCount(parent) == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Outside a grid every item counts as the last row. In a grid with span 3 and 7 items there are
   * ceil(7/3)=3 rows. Position 6 gives ceil(7/3)=3, so it is in the last row. Position 5 gives
   * ceil(6/3)=2, so it is not.
   */
  private boolean isLastRow(int pos, RecyclerView parent) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    int spanCount = getSpanCount(parent);
    if (layoutManager instanceof GridLayoutManager) {
      int itemCount = parent.getAdapter().getItemCount();
      if (Math.ceil((pos + 1) / (double)spanCount) < Math.ceil(itemCount / (double)spanCount)) {
        return false;
      }
    }

    return true;
  }

  public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
    final int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);

      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      final int left = child.getLeft() - params.leftMargin;
      final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + divider.getIntrinsicHeight();

      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  /**
   * The last attached child gets no divider on its right.
   */
  public void drawVerticalDividers(Canvas c, RecyclerView parent) {
    final int childCount = parent.getChildCount();
    if(childCount > 0) {
      for (int i = 0; i < childCount - 1; i++) {
        final View child = parent.getChildAt(i); // view is not null since childCount > 0 guaranteed

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int top = child.getTop() + params.topMargin;
        final int bottom = child.getBottom() + params.bottomMargin;
        final int left = child.getRight() + params.rightMargin;
        final int right = left + divider.getIntrinsicWidth();

        divider.setBounds(left, top, right + 2, bottom);//draws the line on the right of the View
        divider.draw(c);
      }
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                             RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    int pos = parent.getChildLayoutPosition(view);

    // Room for a divider on the right of every item but the last column's, and below every item
    // but the last row's.
    outRect.set(0, 0,
        isLastColumn(pos, parent) ? 0 : divider.getIntrinsicWidth(),//getIntrinsic = get the natural width of this drawable, the drawable's width and height.
        isLastRow(pos, parent) ? 0 : divider.getIntrinsicHeight());
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // Only vertical dividers are drawn, and onDraw paints them beneath the items.
    drawVerticalDividers(c, parent);
  }
}
