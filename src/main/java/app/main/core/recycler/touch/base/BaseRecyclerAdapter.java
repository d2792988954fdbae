/*
 * Keeps rows in one list that sizes the RecyclerView. setData and its alias setItems replace the
 * whole list and redraw every row. Subclasses read rows back through getItem.
 */
package app.main.core.recycler.touch.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base holding the rows in items; subclasses bind from items.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> items = new ArrayList<>();

    public T getItem(int position) {
        // A position outside the list makes the list throw IndexOutOfBoundsException.
        return items.get(position);
    }

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getItemCount gives 0 instead of throwing. A
        // non-null list is kept by reference.
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
