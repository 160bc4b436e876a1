// Stand-in for the DragListView library: a board of columns whose cards can be dragged between them.
package com.woxthebox.draglistview;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** One column's cards. Keeps the list it is given, not a copy, and changes it in place. */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mItemList;

    public DragItemAdapter() { setHasStableIds(true); }

    /**
     * Only stores the list here; the library's version also calls notifyDataSetChanged.
     */
    public void setItemList(List<T> itemList) { mItemList = itemList; }

    @Override public int getItemCount() { return mItemList.size(); }

    T removeItem(int pos) {
        T item = mItemList.remove(pos);
        notifyItemRemoved(pos);
        return item;
    }

    void addItem(int pos, T item) {
        mItemList.add(pos, item);
        notifyItemInserted(pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /** A long press on the view with id handleResId starts a drag on the board that shows this card. */
        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            // With dragOnLongPress false no drag ever starts in this stub; the library starts one
            // on touching the handle.
            if (dragOnLongPress)
                itemView.findViewById(handleResId).setOnLongClickListener(v -> {
                    ViewParent p = itemView.getParent();
                    while (p != null && !(p instanceof BoardView))
                        p = p.getParent();
                    return p != null && ((BoardView) p).startDrag(this);
                });
        }
    }
}
