/*
 * Reserves a band below each item and places the divider in it, spanning the RecyclerView's width
 * minus its padding and the per-position left and right insets. The band's height comes from
 * getDividerSize, which both the offset and bounds code call, so the reserved space matches what
 * is drawn. Bounds follow the child's translation, so dividers move with animated items. The
 * nested Builder adds insets to the base builder, defaulting to zero, and build validates before
 * constructing.
 */
package app.divider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawn below each item of a `RecyclerView`, with a Drawable, a Paint or a color,
 * inset on the left and right sides.
 */
public class HorizontalDivider extends DividerItemDecoration {

  private InsetProvider insetProvider;

  /**
   * Constructor - used in the builder to create a new instance.
   */
  public HorizontalDivider(Builder builder) {
    super(builder);

    insetProvider = Builder.getInsetProvider(builder);
  }

  /**
   * Follows the providers present: the paint's stroke width truncated to int, then the size
   * provider, then the drawable's intrinsic height; e.g. COLOR mode with no size set yields 2.
   */
  private int getDividerSize(int position, RecyclerView parent) {
    if (paintProvider != null) {
      return (int) paintProvider.getPaint(position, parent).getStrokeWidth();
    } else if (sizeProvider != null) {
      return sizeProvider.getSize(position, parent);
    } else if (drawableProvider != null) {
      Drawable drawable = drawableProvider.getDrawable(position, parent);
      return drawable.getIntrinsicHeight();
    }

    throw new RuntimeException("failed to get size");
  }

  @Override
  public Rect getDividerBounds(int position, RecyclerView parent, View child) {
 
    Rect bounds = new Rect(0, 0, 0, 0);
    final int left;
    final int right;
    final int top;
    final int bottom;
    // Translations are truncated to whole pixels and added to both horizontal ends and to the
    // vertical position, so the divider shifts with the child.
    final int translationX = (int) child.getTranslationX();
    final int translationY = (int) child.getTranslationY();
    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

    left = parent.getPaddingLeft()
            + insetProvider.getLeftInset(position, parent)
            + translationX;

    right = parent.getWidth()
            - parent.getPaddingRight()
            - insetProvider.getRightInset(position, parent)
            + translationX;

    final int size = getDividerSize(position, parent);

    // A drawable fills the whole band, while a line is drawn through its middle, e.g. size 4,
    // child bottom 100, no margin: y = 102, and a 4-pixel stroke covers 100 to 104.
    if (mode == DividerType.DRAWABLE) {
      top = child.getBottom() + params.bottomMargin + translationY;
      bottom = top + size;
    } else {
      top = child.getBottom() + params.bottomMargin + (size / 2) + translationY;
      bottom = top;
    }

    bounds.left = left;
    bounds.top = top;
    bounds.right = right;
    bounds.bottom = bottom;

    return bounds;
  }

  @Override
  public void getDividerOffsets(Rect outRect, int position, RecyclerView parent) {
    final int offset = getDividerSize(position, parent);
    // Only the bottom gets space, matching the band getDividerBounds draws into.
    outRect.set(0, 0, 0, offset);
  }

  /**
   * Pixel distances kept clear at each end of the divider for a position.
   */
  public interface InsetProvider {

    int getLeftInset(int position, RecyclerView parent);

    int getRightInset(int position, RecyclerView parent);
  }

 
  public static class Builder extends DividerItemDecoration.Builder<Builder> {

    /**
     * Default insets are zero, so the divider spans the full padded width.
     */
    private InsetProvider insetProvider = new InsetProvider() {
      @Override
      public int getLeftInset(int position, RecyclerView parent) {
        return 0;
      }

      @Override
      public int getRightInset(int position, RecyclerView parent) {
        return 0;
      }
    };

    public Builder(Context context) {
      super(context);
    }

    public static InsetProvider getInsetProvider(Builder builder) {
      return builder.insetProvider;
    }

    /**
     * @see #setInset(int)
     */
    public Builder setInsetRes(@DimenRes int id) {
      return setInsetsRes(id, id);
    }

    /**
     * @see #setInsets(int, int)
     */
    public Builder setInsetsRes(@DimenRes int leftId, @DimenRes int rightId) {
      return setInsets(resources.getDimensionPixelSize(leftId), resources.getDimensionPixelSize(rightId));
    }

    /**
     * validate rejects a Paint combined with a color or size provider before the decoration is
     * built.
     */
    public HorizontalDivider build() {
      validate();
      return new HorizontalDivider(this);
    }

    /**
     * @see #setInsets(int, int)
     * @param inset offset on the left and right sides.
     */
    public Builder setInset(int inset) {
      return setInsets(inset, inset);
    }

    /**
     * @see #setInsetRes(int)
     * @see #setInsetsRes(int, int)
     */
    public Builder setInsets(final int leftInset, final int rightInset) {
      // Same insets for every position; replaces any earlier inset provider.
      return setInsetProvider(new InsetProvider() {
        @Override
        public int getLeftInset(int position, RecyclerView parent) {
          return leftInset;
        }

        @Override
        public int getRightInset(int position, RecyclerView parent) {
          return rightInset;
        }
      });
    }

    public Builder setInsetProvider(InsetProvider insetProvider) {
      this.insetProvider = insetProvider;
      return this;
    }
  }
}
