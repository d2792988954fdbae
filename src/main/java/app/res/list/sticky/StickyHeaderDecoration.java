/*
 * Keeps a copy of the current section header pinned above a list: on each draw it finds the header
 * of the first visible item, binds it into a separate container view and moves that container so
 * the next header can push it up. The cached header position and reused holder are shared with the
 * data observer, which clears or rebinds them when items change. Only a LinearLayoutManager is
 * supported, and the container is held weakly, so drawing stops once it is gone.
 */
package app.res.list.sticky;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public class StickyHeaderDecoration<VH extends SectionAdapter.SectionViewHolder> extends RecyclerView.ItemDecoration {

    /**
     * findHeaderPosition maps any adapter position to its section header, or NO_POSITION if it has
     * none; setHeaderVisible is called after every visibility change of the container.
     */
    public interface HeaderAdapter<ViewHolder extends SectionAdapter.SectionViewHolder> {

        void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer);

        int findHeaderPosition(int adapterPosition);

        void setHeaderVisible(boolean visible);

        boolean isHeaderPosition(int position);

        /**
         * 创建头部ViewHolder
         *
         * @param parent   parent view
         * @param viewType view type
         * @return sub header viewholder
         */
        ViewHolder createViewHolder(ViewGroup parent, int viewType);

        /**
         * 绑定头部数据
         *
         * @param holder       header viewholder
         * @param headPosition header position
         */
        void bindViewHolder(ViewHolder holder, int headPosition);

        /**
         * @param position position
         * @return item view type
         */
        int getItemViewType(int position);
    }

    /**
     * Adapter position currently bound into the container; NO_POSITION matches no real header, so
     * the next draw rebinds.
     */
    private int headerPosition = RecyclerView.NO_POSITION;
    /**
     * Top edge the container was last moved to, in its parent's coordinates.
     */
    private int headerOffset = 0;

    private HeaderAdapter<VH> adapter;

    /**
     * Held weakly so the decoration does not keep the container alive; every use checks for null.
     */
    private WeakReference<ViewGroup> parentRef;

    /**
     * Reused across draws and replaced only when the header's view type changes.
     */
    private VH header;

    public StickyHeaderDecoration(ViewGroup parent, @NonNull HeaderAdapter<VH> adapter) {
        this.adapter = adapter;
        this.parentRef = new WeakReference<>(parent);

        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Any section may now sit at the shown position, so the next draw rebinds.
                headerPosition = RecyclerView.NO_POSITION;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // An insert at or before the bound header shifts it: with the header at 5 and an
                // insert at 3, position 5 now holds another item.
                if (positionStart <= headerPosition) {
                    headerPosition = RecyclerView.NO_POSITION;
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                // A change covering the header rebinds it in place; start 4 with count 3 covers
                // positions 4 to 6.
                if (headerPosition >= positionStart && headerPosition < positionStart + itemCount) {
                    if (header != null && parentRef.get() != null) {
                        attachHeader(parentRef.get(), header, headerPosition);
                    }
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                // The header was removed, so the container hides until a later draw finds a new
                // header.
                if (headerPosition >= positionStart && headerPosition < positionStart + itemCount) {
                    headerPosition = RecyclerView.NO_POSITION;
                    applyVisibility(false);
                }
            }
        });
    }

    /**
     * Binds first, then makes the header view the container's only child.
     */
    private void attachHeader(ViewGroup parent, VH header, int headerPosition) {
        adapter.bindViewHolder(header, headerPosition);

        parent.removeAllViews();
        parent.addView(header.itemView);
    }

    private VH createHeaderHolder(RecyclerView parent, int headerPosition, int type) {
        VH header = adapter.createViewHolder(parent, type);
        header.isStickyHeader = true;
        return header;
    }

    /**
     * Hides with GONE, so the container takes no layout space while hidden.
     */
    private void applyVisibility(boolean visible) {
        ViewGroup parent = parentRef.get();
        if (parent == null) {
            return;
        }
        parent.setVisibility(visible ? View.VISIBLE : View.GONE);
        adapter.setHeaderVisible(visible);
    }

    public int getHeaderOffset() {

        return headerOffset;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        ViewGroup groupView = parentRef.get();
        if (groupView == null) {
            return;
        }

        if (parent.getChildCount() == 0) {
            return;
        }

        if (parent.getAdapter() == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Header lookup needs findFirstVisibleItemPosition, so other layout managers just hide the
        // container.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            applyVisibility(false);
            return;
        }

        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        int firstAdapterPos = llm.findFirstVisibleItemPosition();

        if (firstAdapterPos == RecyclerView.NO_POSITION) {
            applyVisibility(false);
            return;
        }

        int headerPos = adapter.findHeaderPosition(firstAdapterPos);
        if (headerPos == RecyclerView.NO_POSITION) {
            applyVisibility(false);
            return;
        }

        int type = adapter.getItemViewType(headerPos);
        if (type == RecyclerView.INVALID_TYPE) {
            applyVisibility(false);
            return;
        }

        if (header == null || header.getItemViewType() != type) {
            header = createHeaderHolder(parent, headerPos, type);
        }

        // Rebinds only when the section changes, so scrolling within one section does not rebind
        // every frame.
        if (headerPosition != headerPos) {
            headerPosition = headerPos;
            attachHeader(groupView, header, headerPosition);
        }

        applyVisibility(true);

        // Probes the list one pixel above the container's bottom edge, at mid-width, to find the
        // row lying under the header's bottom.
        int y = groupView.getHeight() - 1;
        int x = parent.getWidth() / 2;

        View child = parent.findChildViewUnder(x, y);

        // No row under that point (for example, a gap), so the header stays pinned to the list's
        // top.
        if (child == null) {
            headerOffset = parent.getTop();
            ViewCompat.offsetTopAndBottom(groupView, headerOffset - groupView.getTop());
            return;
        }

        int position = parent.getChildAdapterPosition(child);

        // the next header pushes the sticky one up as it reaches it
        if (adapter.isHeaderPosition(position) && position > 0) {
            // With list top 0, container height 48 and the incoming header's top at 30, the offset
            // is -18: the container moves up 18 pixels so its bottom meets that header. The
            // position > 0 check leaves the first header out of this case.
            headerOffset = child.getTop() + parent.getTop() - groupView.getHeight();
            ViewCompat.offsetTopAndBottom(groupView, headerOffset - groupView.getTop());
        } else {
            // Any other row under the probe keeps the container aligned with the list's top.
            headerOffset = parent.getTop();
            ViewCompat.offsetTopAndBottom(groupView, headerOffset - groupView.getTop());
        }

    }
}
