package app.settings;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback class to handle item move and swipe action.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    private final SwipeListener listener;
    private final boolean swipeEnabled;

    /**
     * Initialize {@link SwipeCallback}.
     *
     * @param listener The callback to be associated with.
     * @param swipeEnabled Set whether swipe action is enabled.
     */
    public SwipeCallback(SwipeListener listener, boolean swipeEnabled) {
        this.listener = listener;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are always 0, so rows are never moved by dragging. Swiping works in both
        // horizontal directions, and only when enabled.
        if (isItemViewSwipeEnabled()) {
            return makeMovementFlags(0,
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        // With all flags zero, no swipe can start.
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Matches the zero drag flags, so a long press starts nothing.
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c,
                            @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Fades the row as it slides: alpha = 1 - |dX| / width. For example, dX = -270 on a 1080
        // px list gives 0.75, and a full-width swipe reaches 0.
        if (isItemViewSwipeEnabled() && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            viewHolder.itemView.setAlpha(1
                    - (Math.abs(dX) / recyclerView.getWidth()));
        }

        // Runs after the alpha change so the default translation is still drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        if (listener != null) {
            // Positions come from getAdapterPosition and can be RecyclerView.NO_POSITION (-1)
            // while the adapter is updating.
            listener.onMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        // Every move is reported as accepted.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Interface for listening drag and swipe events.
     */
    public interface SwipeListener {

        /**
         * Call when the items are moved.
         *
         * @param fromPosition The starting position.
         * @param toPosition The ending position.
         */
        void onMoved(int fromPosition, int toPosition);

        /**
         * Call when an item is dismissed.
         *
         * @param position The index of the dismissed item.
         */
        void onItemSwiped(int position);
    }
}
