/*
 * Binds the base activity's views: it finds the title, board, button row and progress bar in the
 * source view, then sets save and cancel click listeners that call onClickSave and onClickCancel.
 * The one-argument constructor uses the window's decor view as the source. unbind clears the
 * target first, so a second call throws IllegalStateException. It then nulls the view fields and
 * removes both listeners.
 */
package com.soldetix.soldetix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.woxthebox.draglistview.BoardView;

public class UnitUsersBoardViewActivity_ViewBinding implements Unbinder {
	private UnitUsersBoardViewActivity target;

	/**
	 * The button views are kept so that unbind can detach their listeners.
	 */
	private View view7f090075;
	private View view7f090074;

	public UnitUsersBoardViewActivity_ViewBinding(UnitUsersBoardViewActivity target) { this(target, target.getWindow().getDecorView()); }

	public UnitUsersBoardViewActivity_ViewBinding(final UnitUsersBoardViewActivity target, View source) {
		this.target = target;

		target.titleText = Utils.findRequiredViewAsType(source, R.id.textview_units_users_title, "field 'titleText'", TextView.class);
		target.boardView = Utils.findRequiredViewAsType(source, R.id.boardview_units_users, "field 'boardView'", BoardView.class);
		target.saveCancelLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_save_cancel_gradient_buttons, "field 'saveCancelLinearLayout'", LinearLayout.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_save_cancel_gradient, "field 'progressBar'", ProgressBar.class);

		view7f090075 = Utils.findRequiredView(source, R.id.button_save_cancel_gradient_save, "method 'onClickSave'");
		// The debouncing listener ignores rapid repeat clicks, so a double tap does not trigger
		// save twice.
		view7f090075.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickSave();
			}
		});
		view7f090074 = Utils.findRequiredView(source, R.id.button_save_cancel_gradient_cancel, "method 'onClickCancel'");
		view7f090074.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickCancel();
			}
		});
	}

	@Override public void unbind() {
		UnitUsersBoardViewActivity t = target;

		// Guards against unbinding twice.
		if (t == null) throw new IllegalStateException("Bindings already cleared.");

		target = null;

		t.titleText = null;
		t.boardView = null;
		t.saveCancelLinearLayout = null;
		t.progressBar = null;

		view7f090075.setOnClickListener(null);
		view7f090075 = null;
		view7f090074.setOnClickListener(null);
		view7f090074 = null;
	}
}
