/*
 * Controls how a dragged row of a drag list looks. When a drag starts it copies the pressed row's
 * text and elevation onto the floating drag view and sizes it to the row plus any padding
 * difference between the two cards. Elevation then animates up to 40 while dragging and back down
 * to 6 on drop, each over 250 ms with deceleration.
 */
package com.soldetix.soldetix;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.woxthebox.draglistview.DragItem;

/** Supports a drag-able list view.
 */
class MyDragItem extends DragItem {

	MyDragItem(Context c, int layoutId) { super(c, layoutId); }

  @Override
  public void onBindDragView(View clickedView, View dragView) {
    CharSequence text = ((TextView) clickedView.findViewById(R.id.text)).
        getText();
    ((TextView) dragView.findViewById(R.id.text)).setText(text);
    CardView dragCard = (CardView) dragView.findViewById(R.id.card);
    CardView clickedCard = (CardView) clickedView.findViewById(R.id.card);
    // Maximum elevation is raised to 40 so the start animation's target fits within it.
    dragCard.setMaxCardElevation(40);
    // Starts from the pressed card's elevation so the lift animation begins where the row already
    // is.
    dragCard.setCardElevation(clickedCard.getCardElevation());
    dragCard.setForeground(clickedView.getResources().getDrawable(
        R.drawable.units_users_cardview_drag_foreground));
  }

  @Override
  public void onMeasureDragView(View clickedView, View dragView) {
    CardView dragCard = (CardView) dragView.findViewById(R.id.card);
    CardView clickedCard = (CardView) clickedView.findViewById(R.id.card);
    // E.g. drag card padding 16 left and right against 8 and 8 on the pressed card gives 8 + 8 =
    // 16, so a 300-pixel row becomes a 316-pixel drag view.
    int widthDiff = dragCard.getPaddingLeft() - clickedCard.getPaddingLeft() +
        dragCard.getPaddingRight() - clickedCard.getPaddingRight();
    int heightDiff = dragCard.getPaddingTop() - clickedCard.getPaddingTop() +
        dragCard.getPaddingBottom() - clickedCard.getPaddingBottom();
    int width = clickedView.getMeasuredWidth() + widthDiff;
    int height = clickedView.getMeasuredHeight() + heightDiff;
    dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    // EXACTLY specs force the drag view to the computed size rather than letting its content
    // choose one.
    int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
        View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
        View.MeasureSpec.EXACTLY);
    dragView.measure(widthSpec, heightSpec);
  }

  @Override
  public void onStartDragAnimation(View dragView) {
    CardView dragCard = (CardView) dragView.findViewById(R.id.card);
    float elevation = dragCard.getCardElevation();
    // ObjectAnimator finds setCardElevation by the property name, animating from the current value
    // to 40.
    ObjectAnimator animator = ObjectAnimator.ofFloat(dragCard,
        "CardElevation", elevation, 40);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.start();
  }

  @Override
  public void onEndDragAnimation(View dragView) {
    CardView dragCard = (CardView) dragView.findViewById(R.id.card);
    float elevation = dragCard.getCardElevation();
    // Animates from whatever elevation the drag reached down to 6.
    ObjectAnimator animator = ObjectAnimator.ofFloat(dragCard,
        "CardElevation", elevation, 6);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.start();
  }

}
