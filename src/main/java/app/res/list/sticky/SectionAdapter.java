package app.res.list.sticky;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the adapters whose lists are split into sections under headers.
 */
public abstract class SectionAdapter<VH extends SectionAdapter.SectionViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * A row of a sectioned list. isStickyHeader is set on the holder that
     * {@link StickyHeaderDecoration} pins above the list.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        /**
         * A plain field that defaults to false. Whoever pins a holder sets it, and nothing here
         * resets it.
         */
        public boolean isStickyHeader;

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
