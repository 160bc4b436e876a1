/*
 * Abstract base for a drag-and-drop board screen with save and cancel buttons. It sets the layout,
 * configures the BoardView and forwards drag ends and drop checks to subclass hooks. onResume runs
 * setTitle and then getBoardData, so the board is rebuilt every time the screen resumes.
 * Subclasses add columns through addColumnToBoard, which raises numColumns by one per column. Save
 * calls uploadData only when gotDownloads is true, and cancel returns to settings.
 */
package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.OnClick;

import com.woxthebox.draglistview.BoardView;

import java.util.ArrayList;

abstract class UnitUsersBoardViewActivity extends DreamfactoryAppActivity {
	@BindView(R.id.boardview_units_users) BoardView boardView;
	@BindView(R.id.textview_units_users_title) TextView titleText;
	@BindView(R.id.linearlayout_save_cancel_gradient_buttons) LinearLayout saveCancelLinearLayout;
	@BindView(R.id.progressbar_save_cancel_gradient) ProgressBar progressBar;

	//Number of columns on the board, and counter used for item ids
	int numColumns;
	/**
	 * Only incremented in these classes, so every card created while the activity lives gets a
	 * distinct id.
	 */
	int numItems;

	//=================
	//LIFE CYCLE
	//=================

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_units_users_boardview);
	}

	@Override protected void onResume() {
		super.onResume();
		setTitle();
		getBoardData();
		// Hides the spinner, which may still be showing from an earlier save.
		showProgressSpinner(false);
	}

	//=================
	//SETUP BOARD VIEW
	//=================

	void setupBoardView(int resourceId) {
		boardView.setSnapToColumnsWhenScrolling(true);
		boardView.setSnapToColumnWhenDragging(true);
		boardView.setSnapDragItemToTouch(true);
		// The dragged card uses the layout the subclass passes in, so it looks like the cards in
		// the columns.
		boardView.setCustomDragItem(new MyDragItem(this, resourceId));
		boardView.setSnapToColumnInLandscape(false);
		boardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);
		boardView.setBoardListener(new BoardView.BoardListener() {
			@Override public void onItemDragStarted(int column, int row) { }

			@Override public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) { }

			// Header counts are refreshed while a card crosses columns, not only when the drag
			// ends.
			@Override public void onItemChangedColumn(int oldColumn, int newColumn) { updateColumnCounts(oldColumn, newColumn); }

			@Override public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow) {
				onItemDragEndedFn(fromColumn, fromRow, toColumn, toRow);
			}
		});
		boardView.setBoardCallback(new BoardView.BoardCallback() {
			// Every card may be dragged; whether a drop is allowed depends only on the two
			// columns, via canDropItemAtPositionFn.
			@Override public boolean canDragItemAtPosition(int column, int row) { return true; }

			@Override public boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow) {
				return canDropItemAtPositionFn(oldColumn, newColumn);
			}
		});
	}

	abstract void setTitle();

	//=====================
	//ABSTRACT METHODS
	//=====================

	abstract void onItemDragEndedFn(int fromColumn, int fromRow, int toColumn, int toRow);

	abstract boolean canDropItemAtPositionFn(int fromColumn, int toColumn);

	//=====================
	//UTILS
	//=====================

	boolean isSamePosition(int fromColumn, int fromRow, int toColumn, int toRow) {
		return fromColumn == toColumn && fromRow == toRow;
	}

	void updateColumnCounts(int fromColumn, int toColumn) {
		updateColumnCount(fromColumn);
		updateColumnCount(toColumn);
	}

	void updateColumnCount(int column) {
		//Update item column counts
		View header = boardView.getHeaderView(column);
		// The count comes from the column adapter, so it reflects the board rather than any data
		// list.
		TextView itemCountText = header.findViewById(R.id.item_count);
		int numItemsInColumn = boardView.getAdapter(column).getItemCount();
		itemCountText.setText(String.valueOf(numItemsInColumn));
	}

	void deleteItemOnBoard(int fromColumn, int toColumn, int toRow) {
		MyLog.d(classFn("Delete Item") + "(" + toRow + ", " + toColumn + ")");
		// The card is removed at its drop position, because by now the board has already moved it
		// there.
		boardView.removeItem(toColumn, toRow);
		updateColumnCounts(fromColumn, toColumn);
	}

	//-----------------
	//POPULATE BOARD
	//-----------------

	void clearBoardView() {
		// Always removes index 0, since the remaining columns shift left. The loop is driven by
		// numColumns, so that field must match the number of columns on the board.
		while (numColumns > 0) {
			boardView.removeColumn(0);
			numColumns--;
		}
	}

	abstract void getBoardData();

	void addColumnToBoard(ArrayList<Pair<Long, String>> columnItems, int layoutId, String headerName) {
		ItemAdapter listAdapter = new ItemAdapter(columnItems, layoutId, R.id.item_layout, true);
		// columnItems must not be null, because its size seeds the header count; an empty column
		// needs an empty list.
		View header = columnHeader(headerName, columnItems.size());
		boardView.addColumnList(listAdapter, header, false);
		numColumns++;
	}

	//Column header
	View columnHeader(String headerName, int itemCount) {
		//Inflate header
		View header = View.inflate(this, R.layout.cardview_column_header, null);
		//Set header text to be the column title
		((TextView) header.findViewById(R.id.text)).setText(headerName);
		((TextView) header.findViewById(R.id.item_count)).setText(String.valueOf(itemCount));

		return header;
	}

	//=================
	//SAVE/CANCEL BUTTONS
	//=================

	@OnClick(R.id.button_save_cancel_gradient_save)
	void onClickSave() {
		// uploadData runs only when gotDownloads returns true, and the spinner shows only when
		// uploadData then returns true.
		if (gotDownloads() && uploadData())
			showProgressSpinner(true);
	}

	void showProgressSpinner(boolean show) {
		ProgressSpinnerUtils.showSpinner(this, saveCancelLinearLayout, progressBar, show);
	}

	@OnClick(R.id.button_save_cancel_gradient_cancel)
	void onClickCancel() { Navigator.redirectToSettings(this); }

	abstract boolean uploadData();
}
