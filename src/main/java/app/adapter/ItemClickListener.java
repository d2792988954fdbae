package app.adapter;

/**
 * Row tap callback of the list adapters; it receives the adapter position of the row.
 */
public interface ItemClickListener {
    /**
     * The position may be RecyclerView.NO_POSITION while the row is leaving.
     */
    void onItemClick(int position);
}
