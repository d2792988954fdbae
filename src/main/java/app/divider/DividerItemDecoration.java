/*
 * Decides once, at construction from a builder, how dividers are drawn: a per-position Paint, a
 * color with a stroke size, a per-position Drawable, or the theme's listDivider drawable. It then
 * draws them over a RecyclerView's attached children. Subclasses supply the geometry:
 * getDividerOffsets reserves room beside each item and getDividerBounds gives the line or
 * rectangle drawn for it, while this class walks the children, filters them and dispatches on the
 * mode. Builder collects providers through chainable setters typed to the subclass builder, and
 * its static getters let the constructor read its private fields.
 */
package app.divider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * מחלקת בסיס לקישוט RecyclerView שמצייר קו מפריד בין פריטים,
 * באמצעות Drawable, Paint או צבע.
 *
 * @see app.divider.HorizontalDivider
 * @see Builder
 */
public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Stroke width in pixels used in COLOR mode when the builder has no size provider.
   */
  private static final int DEFAULT_SIZE = 2;
  /**
   * Theme attribute read as the fallback drawable when no paint, color or drawable provider is
   * set.
   */
  private static final int[] LIST_DIVIDER_ATTRS = new int[]{
      android.R.attr.listDivider
  };

  /**
   * Chosen once by the constructor and read by onDrawOver to pick the drawing branch;
   * HorizontalDivider also reads it to shape the bounds.
   */
  public DividerType mode;
  public ColorProvider colorProvider;
  public SizeProvider sizeProvider;
  public DrawableProvider drawableProvider;
  public PaintProvider paintProvider;
  public VisibilityProvider visibilityProvider;
  public boolean drawLastItem;
  /**
   * Only set in COLOR and PAINT modes: in COLOR mode one instance is reused and recolored per
   * item, in PAINT mode it is replaced by the provider's paint at each draw.
   */
  private Paint paint;

  public DividerItemDecoration(Builder builder) {
    // Precedence is paint, then color, then drawable, then the theme's listDivider; lower
    // providers set on the builder are ignored, e.g. a builder given both setPaint and setDrawable
    // draws with the paint.
    mode = DividerType.DRAWABLE;

    if (Builder.getPaintProvider(builder) != null) {
      mode = DividerType.PAINT;
      paintProvider = Builder.getPaintProvider(builder);
    } else if (Builder.getColorProvider(builder) != null) {
      mode = DividerType.COLOR;
      colorProvider = Builder.getColorProvider(builder);
      paint = new Paint();
      // COLOR mode draws a stroked line, so it needs a width; ensureSizeProvider falls back to
      // DEFAULT_SIZE.
      ensureSizeProvider(builder);
    } else if (Builder.getDrawableProvider(builder) != null) {
      drawableProvider = Builder.getDrawableProvider(builder);
      // May stay null here; HorizontalDivider then sizes the divider from the drawable's intrinsic
      // height.
      sizeProvider = Builder.getSizeProvider(builder);
    } else {
      // The drawable is read once from the context's theme and shared by every position.
      TypedArray a = Builder.getContext(builder).obtainStyledAttributes(LIST_DIVIDER_ATTRS);
      final Drawable drawable = a.getDrawable(0);
      // The drawable was already extracted, so it stays usable after the TypedArray is recycled.
      a.recycle();
      drawableProvider = new DrawableProvider() {
        @Override
        public Drawable getDrawable(int position, RecyclerView parent) {
          return drawable;
        }
      };
      sizeProvider = Builder.getSizeProvider(builder);
    }
    visibilityProvider = Builder.getVisibilityProvider(builder);
    drawLastItem = Builder.getDrawLastItem(builder);
  }

  /**
   * @see Builder#setSize(int)
   * @see Builder#setSizeRes(int)
   * @see Builder#setSizeProvider(SizeProvider)
   */
  private void ensureSizeProvider(Builder builder) {
    // Keeps any size the builder set and only fills in the 2-pixel default when none was given.
    sizeProvider = Builder.getSizeProvider(builder);
    if (sizeProvider == null) {
      sizeProvider = new SizeProvider() {
        @Override
        public int getSize(int position, RecyclerView parent) {
          return DEFAULT_SIZE;
        }
      };
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Offsets are delegated to the subclass with the same child position onDrawOver uses, so
    // providers see matching positions in layout and drawing.
    getDividerOffsets(outRect, parent.getChildPosition(view), parent);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int childCount;
    // Without setDrawLastItem the last attached child is left out, so no divider follows it; with
    // no children the count becomes -1 and the loop does not run.
    if (drawLastItem) {
      childCount = parent.getChildCount();
    } else {
     childCount = parent.getChildCount() - 1;
    }

    // Highest position seen so far; a child whose position drops below it is skipped, e.g.
    // attached positions 5, 6, 4 draw dividers only for 5 and 6.
    int lastPosition = -1;

    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      int position = parent.getChildPosition(child);

      // Skip reverse order
      if (position < lastPosition) {
        continue;
      }
      lastPosition = position;

      // The builder's default visibility provider never skips, so only the alpha check
      // filters items by default.
      if (child.getAlpha() < 1.0f || visibilityProvider.shouldSkip(position, parent)) {
        continue;
      }

      // For PAINT and COLOR these bounds are read as a line from (left, top) to (right, bottom),
      // for DRAWABLE as a rectangle.
      Rect bounds = getDividerBounds(position, parent, child);
      switch (mode) {
        case PAINT:
          // The provider's paint carries its own color and stroke width; the shared paint field is
          // overwritten.
          paint = paintProvider.getPaint(position, parent);
          c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
          break;

        case COLOR:
          // Color and width are set on the one shared paint before each line, so every item can
          // differ.
          paint.setColor(colorProvider.getColor(position, parent));
          /**
           * @see Builder#setColor(int)
           * @see Builder#setColorRes(int)
           * @see Builder#setColorProvider(ColorProvider)
           */
          paint.setStrokeWidth(sizeProvider.getSize(position, parent));
          /**
           * @see Builder#setSize(int)
           * @see Builder#setSizeRes(int) 
           * @see Builder#setSizeProvider(SizeProvider)
           */
          c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
          break;

        case DRAWABLE:
          Drawable drawable = drawableProvider.getDrawable(position, parent);
          // The drawable is stretched to the full bounds; when a provider returns one instance for
          // all positions, its bounds are reset before each draw.
          drawable.setBounds(bounds);
          drawable.draw(c);
          break;

      }
    }
  }

/**
 * Fills outRect with the room to reserve around the item at position; called from getItemOffsets.
 */
public abstract void getDividerOffsets(Rect outRect, int position,
                                         RecyclerView parent);

/**
 * Returns where the divider for child is drawn, read as a line or a rectangle depending on mode.
 */
public abstract Rect getDividerBounds(int position,
                                        RecyclerView parent,
                                        View child);

  /**
   * PAINT and COLOR draw lines with drawLine; DRAWABLE draws a Drawable into the bounds.
   */
  public enum DividerType {
    DRAWABLE,
    PAINT,
    COLOR

  }

  public interface ColorProvider {

    /**
     * Returns the color of divider for the given divider position.
     * @param position the position of `RecyclerView`'s item
     * @param parent the `RecyclerView`'s current view
     */
    int getColor(int position, RecyclerView parent);
  }

  /**
   * Pixel size of the divider at a position; used as the stroke width in COLOR mode and by
   * subclasses for offsets and bounds.
   */
  public interface SizeProvider {

    
    int getSize(int position, RecyclerView parent);
  }

  public interface DrawableProvider {

    Drawable getDrawable(int position, RecyclerView parent);
  }

  /**
   * Its color and stroke width alone decide the line, so it is not combined with color or size
   * providers (see validate).
   */
  public interface PaintProvider {

    Paint getPaint(int position, RecyclerView parent);
  }

  /**
   * Visibility of divider
   */
  public interface VisibilityProvider {

    
    /**
     * Returning true leaves the item without a drawn divider, though its offset is still reserved
     * by getItemOffsets.
     */
    boolean shouldSkip(int position, RecyclerView parent);
  }

  /**
   * A base builder class for {@link DividerItemDecoration} subclasses.
   */
  public static class Builder<T extends Builder> {

    private Context context;
    /**
     * Used by the resource-based setters to resolve colors, drawables and dimensions when each
     * setter is called.
     */
    public Resources resources;
    private ColorProvider colorProvider;
    private SizeProvider sizeProvider;
    private DrawableProvider drawableProvider;
    private PaintProvider paintProvider;
    private VisibilityProvider visibilityProvider = new VisibilityProvider() {
      @Override
      public boolean shouldSkip(int position, RecyclerView parent) {
        return false;
      }
    };
    /**
     * Off by default, so onDrawOver leaves out the last attached child.
     */
    private boolean drawLastItem = false;

    public Builder(Context context) {
      this.context = context;
      this.resources = this.context.getResources();
    }

    /**
     * These static accessors let the decoration constructors read the builder's private fields.
     */
    public static PaintProvider getPaintProvider(Builder builder) {
      return builder.paintProvider;
    }

    public static ColorProvider getColorProvider(Builder builder) {
      return builder.colorProvider;
    }

    public static DrawableProvider getDrawableProvider(Builder builder) {
      return builder.drawableProvider;
    }

    public static Context getContext(Builder builder) {
      return builder.context;
    }

    public static SizeProvider getSizeProvider(Builder builder) {
      return builder.sizeProvider;
    }

    public static VisibilityProvider getVisibilityProvider(Builder builder) {
      return builder.visibilityProvider;
    }

    public static boolean getDrawLastItem(Builder builder) {
      return builder.drawLastItem;
    }

    /**
     * Checks that a PaintProvider is not combined with a ColorProvider or a SizeProvider.
     *
     * @throws IllegalArgumentException if it is
     */
    public void validate() {
      // Only PaintProvider conflicts are rejected; a DrawableProvider alongside other providers
      // passes and is outranked by the constructor's precedence.
      if (paintProvider != null) {
        if (colorProvider != null) {
          throw new IllegalArgumentException("Use setColor method of Paint class to specify line color. Do not use ColorProvider if you set PaintProvider.");
        }

        if (sizeProvider != null) {
          throw new IllegalArgumentException("Use setStrokeWidth method of Paint class to specify line size. Do not use SizeProvider if you set PaintProvider.");
        }
      }
    }

    /**
     * Wraps the constant in a provider; setColor, setColorRes and setColorProvider share one
     * field, so the last call wins.
     */
    public T setColor(final int color) {
      return setColorProvider(new ColorProvider() {
        @Override
        public int getColor(int position, RecyclerView parent) {
          return color;
        }
      });
    }

    public T setColorProvider(ColorProvider colorProvider) {
      this.colorProvider = colorProvider;
      // Unchecked cast so chained calls keep the concrete builder type, e.g.
      // HorizontalDivider.Builder can call setColor and then setInset.
      return (T) this;
    }

    /**
     * @see #setColor(int)
     */
    public T setColorRes(@ColorRes int colorId) {
      // The color is resolved once here, not on each draw.
      return setColor(resources.getColor(colorId));
    }

    /**
     * @see #setDrawable(Drawable)
     */
    public T setDrawableRes(@DrawableRes int resId) {
      return setDrawable(resources.getDrawable(resId));
    }

    /**
     * @see #setDrawableProvider(DrawableProvider)
     */
    public T setDrawable(final Drawable drawable) {
      return setDrawableProvider(new DrawableProvider() {
        @Override
        public Drawable getDrawable(int position, RecyclerView parent) {
          return drawable;
        }
      });
    }

    /**
     * @see DrawableProvider
     * @see #setDrawable(Drawable)
     * @see #setDrawableRes(int)
     */
    public T setDrawableProvider(DrawableProvider drawableProvider) {
      this.drawableProvider = drawableProvider;
      return (T) this;
    }

    /**
     * @see PaintProvider
     * @see #setPaintProvider(PaintProvider)
     */
    public T setPaint(final Paint paint) {
      return setPaintProvider(new PaintProvider() {
        @Override
        public Paint getPaint(int position, RecyclerView parent) {
          return paint;
        }
      });
    }

    /**
     * @see PaintProvider
     * @see #setPaint(Paint)
     */
    public T setPaintProvider(PaintProvider paintProvider) {
      this.paintProvider = paintProvider;
      return (T) this;
    }

    /**
     * There is no setter to turn this back off.
     */
    public T setDrawLastItem() {
      drawLastItem = true;
      return (T) this;
    }

    /**
     * @param size divider's size
     */
    public T setSize(final int size) {
      // Constant size for every position; replaces any earlier size provider.
      return setSizeProvider(new SizeProvider() {
        @Override
        public int getSize(int position, RecyclerView parent) {
          return size;
        }
      });
    }

    public T setSizeProvider(SizeProvider sizeProvider) {
      this.sizeProvider = sizeProvider;
      return (T) this;
    }

    /**
     * @see #setSize(int)
     */
    public T setSizeRes(@DimenRes int sizeId) {
      // The dimension is converted to whole pixels once here.
      return setSize(resources.getDimensionPixelSize(sizeId));
    }

    /**
     * Set the visibility provider.
     */
    public T setVisibilityProvider(VisibilityProvider visibilityProvider) {
      // Replaces the default provider that never skips.
      this.visibilityProvider = visibilityProvider;
      return (T) this;
    }
  }
}
