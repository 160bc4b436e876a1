/*
 * Binds a list of (id, text) pairs to draggable cards for DragListView. Each card is inflated from
 * layoutId, shows the pair's text in R.id.text and reports the pair's id. The adapter works on the
 * caller's list itself, and each ViewHolder reads the adapter's grab-handle and long-press
 * settings when it is created.
 */
package com.soldetix.soldetix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * One board column: a card per pair, showing pair.second, with pair.first as its id.
 */
class ItemAdapter extends DragItemAdapter<Pair<Long, String>, ItemAdapter.ViewHolder> {

    private int layoutId;
    private int grabHandleId;
    private boolean dragOnLongPress;

    ItemAdapter(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {

        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        // The list is kept, not copied: the board changes it in place.
        setItemList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.textView.setText(mItemList.get(position).second);
    }

    @Override
    public long getItemId(int position) {

        // Ids come straight from pair.first; a null first throws a NullPointerException when
        // unboxed to long.
        return mItemList.get(position).first;
    }

    // The grab view, grabHandleId, starts a drag.
    class ViewHolder extends DragItemAdapter.ViewHolder {

        TextView textView;

        ViewHolder(View itemView) {
            // The holder is an inner class, so it can hand the adapter's grab handle and
            // long-press setting to DragItemAdapter.
            super(itemView, grabHandleId, dragOnLongPress);

            // The inflated layout needs a TextView with id text, or onBindViewHolder fails on
            // null.
            textView = itemView.findViewById(R.id.text);
        }
    }
}
