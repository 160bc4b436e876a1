package com.soldetix.soldetix;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Shows one line of text per string, and every row uses the same image.
 */
class AppRecyclerViewAdapter extends RecyclerView.Adapter<AppRecyclerViewAdapter.ViewHolder> {

    private int imageId;
    private List<String> data;
    private LayoutInflater inflater;
    private ItemClickListener clickListener;
    private boolean enableHighlightSelected;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    AppRecyclerViewAdapter(Context context, int imageId, List<String> data) {

        this.inflater = LayoutInflater.from(context);
        this.imageId = imageId;
        // The list is kept, not copied. After changing it, call the adapter's notify methods.
        this.data = data;
    }

    // Create new views (invoked by the layout manager).
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View view = inflater.inflate(R.layout.cardview_recyclerview, parent, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager).
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Get element from your dataset at this position.
        holder.imageView.setImageResource(this.imageId);

        String text = data.get(position);
        holder.textView.setText(text);

        // With highlighting off, the background is left as is.
        if (enableHighlightSelected) {

            int highlight = ContextCompat.getColor(App.getContext(), R.color.alpha_blue);

            int backgroundColor = (selectedPosition == position) ? highlight : Color.WHITE;

            holder.itemView.setBackgroundColor(backgroundColor);
        }
    }

    // Return the size of your dataset (invoked by the layout manager).
    @Override
    public int getItemCount() {

        return data.size();
    }

    // Stores and recycles views as they are scrolled off screen.
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imageview_cardview)
        ImageView imageView;

        @BindView(R.id.textview_cardview)
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            ButterKnife.bind(this, itemView);
        }

        // Moves the selection to the clicked item and notifies the listener.
        @Override
        public void onClick(View view) {

            // Redraws the old row to drop its highlight, then the new row to show it.
            notifyItemChanged(selectedPosition);

            selectedPosition = getLayoutPosition();

            notifyItemChanged(selectedPosition);

            if (clickListener != null)
                clickListener.onClickItem(view, getAdapterPosition());
        }
    }

    // Allows clicks events to be caught.
    void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // Make the selected card view background blue to indicate that it is selected.
    void enableHighlightSelected(boolean value) {

        // Also clears any selection.
        enableHighlightSelected(value, -1);
    }

    void enableHighlightSelected(boolean value, int selectedRecord) {

        this.enableHighlightSelected = value;
        this.selectedPosition = selectedRecord;
    }

    interface ItemClickListener {
        void onClickItem(View view, int position);
    }
}
