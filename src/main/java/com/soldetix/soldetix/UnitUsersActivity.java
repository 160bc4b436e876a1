/*
 * Lets an owner assign users to their units by dragging cards on a board. Column 0 lists every
 * user, one column per owned unit follows, and the last column discards whatever is dropped on it.
 * getBoardData copies the app's users and owned units into users, units and unitUsers, then
 * populateBoard builds the columns in that order. Each drag end goes through onItemDragEndedFn,
 * which keeps unitUsers in step with the board. uploadData flattens unitUsers into the app's units
 * and asks the server helper to store them; when the SET_UNIT_USERS job reports back, the screen
 * returns to settings or hides the spinner.
 */
package com.soldetix.soldetix;

import android.os.Bundle;

import androidx.core.util.Pair;

import butterknife.BindString;

import com.woxthebox.draglistview.BoardView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class UnitUsersActivity extends UnitUsersBoardViewActivity {
	/**
	 * Unit columns start at UNITS_COLUMN, so unit index is board column minus 1; for example,
	 * board column 3 shows units.get(2).
	 */
	static final int USERS_COLUMN = 0;
	static final int UNITS_COLUMN = 1;

	//Row/column of the user whose permission is being edited
	int selectedRow;
	int selectedColumn;
	/**
	 * Taken from unitUsers without removal when the dialog opens; the dialog callback edits this
	 * object in place, so the upload sees the new permission.
	 */
	UnitUser selectedUser;
	ArrayList<User> users;
	ArrayList<Unit> units;
	/**
	 * One list per entry of units, in the same order; each is the list held by that unit's
	 * users.people, so card moves edit the unit's own list.
	 */
	ArrayList<ArrayList<UnitUser>> unitUsers;

	/**
	 * These strings are set from resources by UnitUsersActivity_ViewBinding; newBoardViewItem
	 * joins the brackets and newline into card text, and displayPermission picks one of the three
	 * permission labels.
	 */
	@BindString(R.string.close_bracket)
	String CLOSE_BRACKET;

	@BindString(R.string.newline)
	String NEWLINE;

	@BindString(R.string.unit_users_delete_column)
	String DELETE_COLUMN_NAME;

	@BindString(R.string.unit_users_users_column)
	String USERS_COLUMN_NAME;

	@BindString(R.string.open_bracket)
	String OPEN_BRACKET;

	@BindString(R.string.user_permission_emergency)
	String EMERGENCY_PERMISSION;

	@BindString(R.string.user_permission_user)
	String USER_PERMISSION;

	@BindString(R.string.user_permission_full)
	String FULL_PERMISSION;

	UserPermissionDialog userPermissionDialog;

	//=================
	// LIFECYCLE
	//=================

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cards and the custom drag item share this layout; the board's data is loaded later,
		// in onResume through getBoardData.
		setupBoardView(R.layout.cardview_boardview_user);
		setupUserPermissionDialog();
	}

	//=================
	//SET TITLE
	//=================

	@Override
	void setTitle() {
		titleText.setText(R.string.unit_users_title);
	}

	//=================
	// SETUP USER PERMISSION DIALOG
	//=================

	void setupUserPermissionDialog() {
		// Runs when a permission is chosen: it writes the permission into selectedUser and redraws
		// that card at the remembered column and row. Any exception is swallowed.
		userPermissionDialog = new UserPermissionDialog(this, permission -> {
			try {
				selectedUser.permission = permission;
				replaceBoardViewUser(selectedUser, selectedColumn, selectedRow);
			}
			catch (Exception e) { }
		});
	}

	//=====================
	//ON DRAG ENDED FN METHOD
	//=====================

	@Override void onItemDragEndedFn(int fromColumn, int fromRow, int toColumn, int toRow) {
		try {
			// A drag that ends where it began acts as a tap. User-column cards carry no
			// permission, so only unit cards open the dialog.
			if (isSamePosition(fromColumn, fromRow, toColumn, toRow)) {
				if (isUserColumn(fromColumn))
					return;

				selectedRow = fromRow;
				selectedColumn = fromColumn;
				// isCopy is true so the card stays in its unit list; only its permission may
				// change.
				selectedUser = userFromRowColumn(fromColumn, fromRow, true);
				userPermissionDialog.setChecked(selectedUser);
				userPermissionDialog.show();
			}
			else {
				// Example: dragging from column 0 to column 2 is a copy and keeps the user card.
				// Dropping on column numColumns - 1 is a delete.
				boolean ISCOPY = isCopy(fromColumn, toColumn);
				boolean ISDELETE = isDelete(toColumn);
				MyLog.d(classFn("On Drag Ended") + "(" + fromRow + ", " + fromColumn + ") -> (" + toRow + ", " + toColumn + ")");
				MyLog.d(classFn("On Drag Ended") + "isCopy = " + ISCOPY + ", isDelete = " + ISDELETE + ", Num Cols = " + numColumns);
				// For a move between unit columns, this also removes the user from the source
				// list. For a copy nothing is removed, because the user column's list is rebuilt
				// on each read.
				UnitUser user = userFromRowColumn(fromColumn, fromRow, ISCOPY);
				MyLog.d(classFn("On Drag Ended") + "User = " + user);
				// The board has already moved the card out of the user column, so a fresh card is
				// put back at its old row.
				if (ISCOPY)
					copyBackToUserColumnOnBoard(fromColumn, fromRow, user);

				if (ISDELETE)
					deleteItemOnBoard(fromColumn, toColumn, toRow);
				else {
					// The unit data and default permission are set before sorting, so the redrawn
					// card is the one that gets placed.
					addUnitColumnDataToUnitUser(user, toColumn, toRow);
					putUnitUserInCorrectRow(user, toColumn, toRow);
				}
				updateColumnCounts(fromColumn, toColumn);
			}
			MyLog.d(classFn("On Drag Ended") + "UnitUsers = " + unitUsers);
		}
		catch (Exception e) { }
	}

	//=================
	//BOARD METHODS
	//=================

	boolean isDelete(int toColumn) { return toColumn == numColumns - 1; }

	void copyBackToUserColumnOnBoard(int fromColumn, int fromRow, UnitUser user) {
		Pair<Long, String> backPair = newBoardViewItem(user);
		boardView.addItem(fromColumn, fromRow, backPair, false);
	}

	/**
	 * Stamps the target unit's id and name onto the user. A user with no permission yet, such as
	 * one just copied from the user column, gets "E" and its card is redrawn at the drop position.
	 */
	void addUnitColumnDataToUnitUser(UnitUser u, int toColumn, int toRow) {
		int unitIndex = boardColumnToUnitIndex(toColumn);
		u.unitId = units.get(unitIndex).id;
		u.unitName = units.get(unitIndex).name;
		if (StringUtils.utf8Length(u.permission) == 0) {
			u.permission = "E";
			replaceBoardViewUser(u, toColumn, toRow);
		}
	}

	void replaceBoardViewUser(UnitUser u, int column, int row) {
		Pair<Long, String> uPair = newBoardViewItem(u);
		boardView.replaceItem(column, row, uPair, false);
	}

	/**
	 * Each call takes a new id from numItems, so even a replaced card gets a fresh id. The text is
	 * the name and email, plus a bracketed permission label on a second line when a permission is
	 * set.
	 */
	Pair<Long, String> newBoardViewItem(UnitUser u) {
		String fullNameEmail = u.fullNameEmail();
		if (StringUtils.utf8Length(u.permission) > 0)
			fullNameEmail += NEWLINE + OPEN_BRACKET + displayPermission(u) + CLOSE_BRACKET;

		return new Pair<>((long) numItems++, fullNameEmail);
	}

	/**
	 * The user is not in the column's list at this point, so findCorrectRow searches the list
	 * without it. The card moves from the drop row to that index and the user is inserted at the
	 * same index, keeping board and list aligned before duplicates are merged.
	 */
	void putUnitUserInCorrectRow(UnitUser u, int toColumn, int toRow) {
		List<UnitUser> uUsers = usersFromColumn(toColumn);
		int row = findCorrectRow(uUsers, u);
		boardView.moveItem(toColumn, toRow, toColumn, row, false);
		userToRowColumn(u, toColumn, row);
		removeDuplicates(boardView, toColumn);
	}

	/**
	 * Returns the first index whose sortable name and email is not below u's, ignoring case. For
	 * example, with [adam, carl] and u = bob it returns 1; if u sorts last it returns the list
	 * size.
	 */
	int findCorrectRow(List<UnitUser> uUsers, UnitUser u) {
		int row;
		String uFullNameEmail = u.sortableNameEmail();
		for (row = 0; row < uUsers.size(); row++) {
			String name = uUsers.get(row).sortableNameEmail();
			if (uFullNameEmail.compareToIgnoreCase(name) <= 0)
				break;
		}
		return row;
	}

	/**
	 * Because the list is sorted, entries for the same person sit next to each other. When two
	 * adjacent entries match, the later one is removed from the list and the board. If the earlier
	 * one has emergency permission, it first takes the later one's permission.
	 */
	void removeDuplicates(BoardView boardView, int column) {
		int unitIndex = boardColumnToUnitIndex(column);
		int row = 0;
		UnitUser prevUser = null;
		ListIterator<UnitUser> userIterator = unitUsers.get(unitIndex).listIterator();
		while(userIterator.hasNext()) {
			UnitUser currUser = userIterator.next();
			if (prevUser == null) {
				prevUser = currUser;
				row++;
				continue;
			}
			if (currUser.isSamePerson(prevUser)) {
				if (prevUser.isEmergencyPermission()) {
					prevUser.permission = currUser.permission;
					replaceBoardViewUser(prevUser, column, row - 1);
				}

				userIterator.remove();
				boardView.removeItem(column, row);
			}
			prevUser = currUser;

			row++;
		}
	}

	/**
	 * Unless isCopy, the user is also removed from its unit list, so the list matches the board
	 * after the card leaves. Any failure, such as a row out of range, gives null.
	 */
	UnitUser userFromRowColumn(int column, int row, boolean isCopy) {
		try {
			UnitUser user = usersFromColumn(column).get(row);
			if (!isCopy) {
				int unitIndex = boardColumnToUnitIndex(column);
				unitUsers.get(unitIndex).remove(row);
			}
			return user;
		}
		catch (Exception e) { return null; }
	}

	void userToRowColumn(UnitUser user, int column, int row) {
		List<UnitUser> uUsers = usersFromColumn(column);
		uUsers.add(row, user);
	}

	private List<UnitUser> usersFromColumn(int column) {
		int unitIndex = boardColumnToUnitIndex(column);
		// The user column keeps no stored list; each call wraps users anew, so changes to the
		// returned list are not kept.
		return column == USERS_COLUMN ? new UnitUsers(users).people : unitUsers.get(unitIndex);
	}

	//=================
	//GET BOARD DATA
	//=================

	@Override void getBoardData() {
		try {
			clearBoardView();
			users = new ArrayList<>(App.getInstance().users.people);
			units = new ArrayList<>(App.getInstance().units.getMyUnits());
			unitUsers = new ArrayList<>();
			for (Unit unit : units)
				unitUsers.add(unit.users.people);

			populateBoard();
		}
		catch (Exception e) { }
	}

	void populateBoard() {
		addUsersColumnToBoard();
		addUnitUsersColumnsToBoard();
		addDeleteColumnToBoard();
	}

	void addUsersColumnToBoard() {
		ArrayList<UnitUser> unitUsers = new UnitUsers(users).people;
		addColumnToBoard(unitUsers, USERS_COLUMN_NAME);
	}

	void addUnitUsersColumnsToBoard() {
		// Index u of unitUsers matches units.get(u) and board column u + 1.
		for (int u = 0; u < unitUsers.size(); u++)
			addColumnToBoard(unitUsers.get(u), units.get(u).fullName());
	}

	/**
	 * A null list gives an empty column.
	 */
	void addDeleteColumnToBoard() { addColumnToBoard(null, DELETE_COLUMN_NAME); }

	void addColumnToBoard(List<UnitUser> unitUsers, String title) {
		ArrayList<Pair<Long, String>> itemArray = columnItems(unitUsers);
		addColumnToBoard(itemArray, R.layout.cardview_boardview_user, title);
	}

	ArrayList<Pair<Long, String>> columnItems(List<UnitUser> unitUsers) {
		ArrayList<Pair<Long, String>> itemArray = new ArrayList<>();
		if (unitUsers == null)
			return itemArray;

		for (UnitUser unitUser: unitUsers)
			itemArray.add(newBoardViewItem(unitUser));

		return itemArray;
	}

	String displayPermission(UnitUser u) {
		// Any permission that is neither emergency nor user is shown with the full label.
		return u.isEmergencyPermission() ?
				EMERGENCY_PERMISSION :
				u.isUserPermission() ?
						USER_PERMISSION : FULL_PERMISSION;
	}

	//=================
	//UPLOAD DATA
	//=================

	@Override
	boolean uploadData() {
		// Returning true makes onClickSave show the spinner. Any exception is logged and gives
		// false, so no spinner is shown.
		try {
			ArrayList<UnitUser> allUserUnits = new ArrayList<>();
			for (ArrayList<UnitUser> userUnit : unitUsers)
				allUserUnits.addAll(userUnit);

			MyLog.d(classFn("Upload Unit Users") + allUserUnits);
			App.getInstance().units.setMyUnitUsers(allUserUnits);
			App.getInstance().pgDreamfactory.setUnitUsers();
			return true;
		}
		catch (Exception e) {
			MyLog.e(classFn("Upload Unit Users") + e);
			return false;
		}
	}

	//==================
	//HANDLE SERVER ACTIVITY UPDATES
	//==================

	@Override
	public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
		super.dreamfactoryJobDoneCallback(job);

		if (job == PipeGuardianDreamfactory.Job.SET_UNIT_USERS) {
			if (App.getInstance().pgDreamfactory.areUnitUsersSet())
				Navigator.redirectToSettings(this);
			else
				showProgressSpinner(false);
		}
	}

	//=================
	//MISC
	//=================

	int boardColumnToUnitIndex(int boardColumn) { return boardColumn - UNITS_COLUMN; }

	/**
	 * Cards can never be dropped into the user column; every other column accepts them.
	 */
	@Override boolean canDropItemAtPositionFn(int fromColumn, int toColumn) { return toColumn != USERS_COLUMN; }

	boolean isCopy(int fromColumn, int toColumn) { return fromColumn == USERS_COLUMN && toColumn != USERS_COLUMN; }

	boolean isUserColumn(int fromColumn) { return fromColumn == USERS_COLUMN; }
}
