/*
 * The detector is fed every touch the RecyclerView sees, and a click fires when it reports a tap
 * over a row.
 */
package recycler.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a RecyclerView row into onItemClick with the row's view and adapter position.
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only onSingleTapUp returns true, so the detector reports true on the up event of a tap
        // and false for drags, flings and long presses.
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public abstract void onItemClick(RecyclerView parent, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean tapped = gestureDetector.onTouchEvent(e);
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && tapped) {
            int position = rv.getChildAdapterPosition(child);
            // A row that is being removed or not yet laid out has no adapter position and gets no
            // click.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(recyclerView, child, position);
            }
        }
        // Never claims the gesture, so scrolling and the rows' own click handlers keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
