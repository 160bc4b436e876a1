/*
 * Fills the activity's string fields from the resources of the source view's context, after the
 * base binding has attached the board views and buttons. The one-argument constructor uses the
 * window's decor view as the source.
 */
package com.soldetix.soldetix;

import android.content.res.Resources;
import android.view.View;

public class UnitUsersActivity_ViewBinding extends UnitUsersBoardViewActivity_ViewBinding {
	public UnitUsersActivity_ViewBinding(UnitUsersActivity target) { this(target, target.getWindow().getDecorView()); }

	public UnitUsersActivity_ViewBinding(UnitUsersActivity target, View source) {
		super(target, source);

		Resources r = source.getContext().getResources();

		target.USERS_COLUMN_NAME = r.getString(R.string.unit_users_users_column);
		target.DELETE_COLUMN_NAME = r.getString(R.string.unit_users_delete_column);
		target.NEWLINE = r.getString(R.string.newline);
		target.OPEN_BRACKET = r.getString(R.string.open_bracket);
		target.EMERGENCY_PERMISSION = r.getString(R.string.user_permission_emergency);
		target.USER_PERMISSION = r.getString(R.string.user_permission_user);
		target.FULL_PERMISSION = r.getString(R.string.user_permission_full);
		target.CLOSE_BRACKET = r.getString(R.string.close_bracket);
	}
}
