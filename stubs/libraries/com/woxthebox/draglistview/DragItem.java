// Stand-in for the DragListView library: a board of columns whose cards can be dragged between them.
package com.woxthebox.draglistview;

import android.content.Context;
import android.view.View;

/** Owns the view that follows the finger during a drag; the hooks run at the start and end of each drag. */
public class DragItem {
    final View dragView;

    public DragItem(Context context, int layoutId) { dragView = View.inflate(context, layoutId, null); }

    /**
     * Empty in this stub; the library's default paints the clicked view onto the drag view.
     */
    public void onBindDragView(View clickedView, View dragView) { }
    public void onMeasureDragView(View clickedView, View dragView) { }
    public void onStartDragAnimation(View dragView) { }
    public void onEndDragAnimation(View dragView) { }
}
