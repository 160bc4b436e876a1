// Stand-in for the DragListView library: a board of columns whose cards can be dragged between them.
package com.woxthebox.draglistview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Columns side by side in a horizontal scroller; each column is its header above a list of its adapter's cards.
 * The drag view floats above them while a card is dragged; the card moves when it is dropped.
 */
public class BoardView extends FrameLayout {
    public interface BoardListener {
        void onItemDragStarted(int column, int row);
        /**
         * This stub never calls onItemChangedPosition, while the library reports each row change
         * during a drag.
         */
        void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow);
        void onItemChangedColumn(int oldColumn, int newColumn);
        void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow);
    }

    public interface BoardCallback {
        boolean canDragItemAtPosition(int column, int row);
        boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow);
    }

    public enum ColumnSnapPosition { CENTER }

    private final HorizontalScrollView scroller;
    private final LinearLayout columns;
    private boolean snapToColumnsWhenScrolling, snapToColumnWhenDragging, snapDragItemToTouch, snapToColumnInLandscape;
    private ColumnSnapPosition columnSnapPosition;
    private DragItem dragItem;
    private BoardListener boardListener;
    private BoardCallback boardCallback;
    /** The dragged card's start position; dragColumn is -1 when no drag is under way. */
    private int dragColumn = -1, dragRow;

    public BoardView(Context context) { this(context, null); }

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new HorizontalScrollView(context);
        columns = new LinearLayout(context);
        scroller.addView(columns, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The snap settings are only stored here, while the library uses them to snap scrolling and
     * dragging to columns.
     */
    public void setSnapToColumnsWhenScrolling(boolean snap) { snapToColumnsWhenScrolling = snap; }
    public void setSnapToColumnWhenDragging(boolean snap) { snapToColumnWhenDragging = snap; }
    public void setSnapDragItemToTouch(boolean snap) { snapDragItemToTouch = snap; }
    public void setCustomDragItem(DragItem dragItem) { this.dragItem = dragItem; }
    public void setSnapToColumnInLandscape(boolean snap) { snapToColumnInLandscape = snap; }
    public void setColumnSnapPosition(ColumnSnapPosition position) { columnSnapPosition = position; }
    public void setBoardListener(BoardListener listener) { boardListener = listener; }
    public void setBoardCallback(BoardCallback callback) { boardCallback = callback; }

    /** Appends a column, two thirds of the screen wide. */
    public void addColumnList(DragItemAdapter adapter, View header, boolean hasFixedItemSize) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setHasFixedSize(hasFixedItemSize);
        list.setAdapter(adapter);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(header);
        column.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        columns.addView(column, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 2 / 3, LayoutParams.MATCH_PARENT));
    }

    /** Later columns shift down by one. */
    public void removeColumn(int column) { columns.removeViewAt(column); }

    public View getHeaderView(int column) { return column(column).getChildAt(0); }

    public DragItemAdapter getAdapter(int column) { return (DragItemAdapter) list(column).getAdapter(); }

    /**
     * This stub ignores scrollToItem, while the library scrolls to the added item when it is true.
     */
    public void addItem(int column, int row, Object item, boolean scrollToItem) { getAdapter(column).addItem(row, item); }

    public void removeItem(int column, int row) { getAdapter(column).removeItem(row); }

    public void replaceItem(int column, int row, Object item, boolean scrollToItem) {
        removeItem(column, row);
        addItem(column, row, item, scrollToItem);
    }

    public void moveItem(int fromColumn, int fromRow, int toColumn, int toRow, boolean scrollToItem) {
        addItem(toColumn, toRow, getAdapter(fromColumn).removeItem(fromRow), scrollToItem);
    }

    private ViewGroup column(int column) { return (ViewGroup) columns.getChildAt(column); }

    private RecyclerView list(int column) { return (RecyclerView) column(column).getChildAt(1); }

    /** Called by a card's long press; the drag view starts over the pressed card. */
    boolean startDrag(DragItemAdapter.ViewHolder holder) {
        int column = columns.indexOfChild((View) holder.itemView.getParent().getParent());
        int row = holder.getAdapterPosition();
        if (dragColumn >= 0 || column < 0 || row < 0 || !boardCallback.canDragItemAtPosition(column, row))
            return false;
        dragColumn = column;
        dragRow = row;
        View dragView = dragItem.dragView;
        dragItem.onBindDragView(holder.itemView, dragView);
        dragItem.onMeasureDragView(holder.itemView, dragView);
        dragItem.onStartDragAnimation(dragView);
        Rect card = new Rect();
        holder.itemView.getDrawingRect(card);
        offsetDescendantRectToMyCoords(holder.itemView, card);
        dragView.setX(card.left);
        dragView.setY(card.top);
        addView(dragView);
        boardListener.onItemDragStarted(column, row);
        return true;
    }

    /** While dragging, every touch moves the drag view (scrolling near the edges); lifting the finger drops the card. */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        if (dragColumn < 0)
            return super.dispatchTouchEvent(event);
        float x = event.getX(), y = event.getY();
        View dragView = dragItem.dragView;
        dragView.setX(x - dragView.getMeasuredWidth() / 2f);
        dragView.setY(y - dragView.getMeasuredHeight() / 2f);
        int action = event.getActionMasked();
        int edge = getWidth() / 8;
        if (action == MotionEvent.ACTION_MOVE && x > getWidth() - edge)
            scroller.scrollBy(edge, 0);
        else if (action == MotionEvent.ACTION_MOVE && x < edge)
            scroller.scrollBy(-edge, 0);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag(action == MotionEvent.ACTION_UP, x, y);
            // Lets the pressed card and the scroller forget this gesture.
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
        }
        return true;
    }

    /** Drops the card on the column and row under (x, y) if the callback allows it; otherwise it stays where it was. */
    private void endDrag(boolean drop, float x, float y) {
        int fromColumn = dragColumn, fromRow = dragRow, toColumn = fromColumn, toRow = fromRow;
        dragColumn = -1;
        float cx = x - scroller.getLeft() + scroller.getScrollX() - columns.getLeft();
        float cy = y - scroller.getTop() - columns.getTop();
        for (int c = 0; drop && c < columns.getChildCount(); c++) {
            View column = columns.getChildAt(c);
            if (cx < column.getLeft() || cx >= column.getRight())
                continue;
            RecyclerView list = list(c);
            int row = rowAt(list, cy - column.getTop() - list.getTop());
            // In its own column the card can go no further than the last row.
            row = Math.max(0, Math.min(row, getAdapter(c).getItemCount() - (c == fromColumn ? 1 : 0)));
            if (boardCallback.canDropItemAtPosition(fromColumn, fromRow, c, row)) {
                toColumn = c;
                toRow = row;
            }
        }
        if (toColumn != fromColumn || toRow != fromRow)
            moveItem(fromColumn, fromRow, toColumn, toRow, false);
        // The library reports each column change as the drag crosses columns; here it is reported
        // once, on drop.
        if (toColumn != fromColumn)
            boardListener.onItemChangedColumn(fromColumn, toColumn);
        dragItem.onEndDragAnimation(dragItem.dragView);
        removeView(dragItem.dragView);
        boardListener.onItemDragEnded(fromColumn, fromRow, toColumn, toRow);
    }

    /** The row of the first card whose bottom is below y (list coordinates), or the card count. */
    private static int rowAt(RecyclerView list, float y) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (y < card.getBottom())
                return list.getChildAdapterPosition(card);
        }
        return list.getAdapter().getItemCount();
    }
}
