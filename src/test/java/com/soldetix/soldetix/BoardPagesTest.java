/*
 * Tests the drag-and-drop board pages reached from Settings, both shown in a BoardView: users on
 * units, and valves on meters. Helpers find a column's RecyclerView through its header's parent
 * and compute touch points in board coordinates. A drag is a long press followed by synthetic move
 * and up events, after which StartApp.follow lets the page settle. Each test checks the board's
 * cards, then the CloudServer's records after Save, and some reload through download to check the
 * app's own model.
 */
package com.soldetix.soldetix;

import static com.soldetix.soldetix.SettingsPagesTest.OWNER;
import static com.soldetix.soldetix.SettingsPagesTest.download;
import static com.soldetix.soldetix.SettingsPagesTest.open;
import static com.soldetix.soldetix.SettingsPagesTest.unitUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.BoardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

/**
 * The board pages opened from Settings: users dragged onto units, valves onto meters.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardPagesTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // Reseeds the cloud server and resets the client's static state before every test.
        cloud = AppDriver.freshCloud();
    }

    private static RecyclerView column(BoardView board, int column) {
        // Assumes each column's layout has the header's parent holding the RecyclerView as its
        // second child.
        return (RecyclerView) ((ViewGroup) board.getHeaderView(column).getParent()).getChildAt(1);
    }

    private static View card(BoardView board, int column, int row) {
        RecyclerView.ViewHolder holder = column(board, column).findViewHolderForAdapterPosition(row);
        // Null when the row is out of range or has no laid-out view holder.
        return holder == null ? null : holder.itemView;
    }

    private static String text(BoardView board, int column, int row) {
        return ((TextView) card(board, column, row).findViewById(R.id.text)).getText().toString();
    }

    private static int count(BoardView board, int column) {
        return column(board, column).getAdapter().getItemCount();
    }

    /** The middle of the card at the row, or just below the column's last card, in board coordinates. */
    private static float[] spot(BoardView board, int column, int row) {
        RecyclerView list = column(board, column);
        int[] at = new int[2], origin = new int[2];
        board.getLocationInWindow(origin);
        list.getLocationInWindow(at);
        View card = card(board, column, row), last = card(board, column, count(board, column) - 1);
        // With no card at the target row, the point is one pixel below the column's last card, so
        // the drop appends; an empty column falls back to y = 1.
        float y = card != null ? (card.getTop() + card.getBottom()) / 2f : last != null ? last.getBottom() + 1 : 1;
        // x is the list's centre, measured from the board's left edge; y is the card's middle
        // shifted by the list's offset from the board's top.
        return new float[]{at[0] - origin[0] + list.getWidth() / 2f, at[1] - origin[1] + y};
    }

    private static void touch(BoardView board, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        board.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A long press on the card; the finger then moves, scrolling the board at its edges, and lifts over the row. */
    private static void drag(BoardView board, int fromColumn, int fromRow, int toColumn, int toRow) throws Exception {
        // The long click starts the drag of that card; the assert fails the test if the card does
        // not handle it.
        assertTrue(card(board, fromColumn, fromRow).findViewById(R.id.item_layout).performLongClick());
        float[] at = spot(board, toColumn, toRow);
        // While the target column lies off the board, the finger is held at the left or right edge
        // so the board scrolls, and the spot is measured again after each move, at most 20 times.
        for (int i = 0; i < 20 && (at[0] < 0 || at[0] >= board.getWidth()); i++, at = spot(board, toColumn, toRow))
            touch(board, MotionEvent.ACTION_MOVE, at[0] < 0 ? 0 : board.getWidth() - 1, at[1]);
        // Fails when the column is still off the board after the scroll attempts.
        assertTrue(at[0] >= 0 && at[0] < board.getWidth());
        touch(board, MotionEvent.ACTION_MOVE, at[0], at[1]);
        touch(board, MotionEvent.ACTION_UP, at[0], at[1]);
        // Lets the drop's handlers, any dialog and any toast settle before the caller asserts.
        StartApp.follow((Activity) board.getContext());
    }

    @Test
    public void usersDroppedOnUnitsGetAPermissionAndAreSavedAndADropOnTheUsersColumnIsRefused() throws Exception {
        Activity page = open(R.id.textview_settings_unit_users);
        BoardView board = page.findViewById(R.id.boardview_units_users);
        assertEquals("Main valve (PG-1002)", ((TextView) board.getHeaderView(2).findViewById(R.id.text)).getText());
        assertEquals("Carla Cruz\ncarla@example.com\n[Emergency]", text(board, 1, 1));
        // A drag within column 0 swaps its first two cards and keeps its count at 2.
        drag(board, 0, 0, 0, 1);
        assertEquals("Ben Baker\nben@example.com", text(board, 0, 0));
        assertEquals(2, count(board, 0));

        // Dropping the first user onto column 2 adds a card that shows [Emergency].
        drag(board, 0, 0, 2, 0);
        assertEquals("Ben Baker\nben@example.com\n[Emergency]", text(board, 2, 0));
        // Dropping the card on its own place opens the permission dialog; choosing the user option
        // gives the U permission checked after Save.
        drag(board, 2, 0, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.radiobutton_user_permission_user).performClick();
        StartApp.follow(page);
        // Dropping a card from column 1 onto column 3 adds nothing there; after Save that user no
        // longer has a record on unit 1001.
        drag(board, 1, 1, 3, 0);
        assertEquals(0, count(board, 3));
        // Save returns to Settings and writes the board to the cloud server.
        Activity settings = SettingsPagesTest.press(page, R.id.button_save_cancel_gradient_save);

        assertTrue(settings instanceof SettingsActivity);
        assertEquals("U", unitUser(cloud, 1002, "ben@example.com").getString("permission"));
        assertNull(unitUser(cloud, 1001, "carla@example.com"));
        assertEquals("O", unitUser(cloud, 1001, OWNER).getString("permission"));
        // download reloads the units from the cloud server, so the saved permission is also
        // checked in the app's model.
        download();
        assertEquals("U", App.getInstance().units.findUnit(1002).users.get(0).permission);
    }

    @Test
    public void aUserDroppedOnAUnitTwiceIsOneCardAndAMovedOneKeepsItsPermission() throws Exception {
        Activity page = open(R.id.textview_settings_unit_users);
        BoardView board = page.findViewById(R.id.boardview_units_users);

        // This user already has a card in column 1; the drop must not add a second one.
        drag(board, 0, 0, 1, 0);
        drag(board, 1, 1, 2, 0);

        assertEquals(1, count(board, 1));
        // The card kept its Full permission.
        assertEquals("Ben Baker\nben@example.com\n[Full]", text(board, 1, 0));
        // The moved card keeps its Emergency permission in its new column.
        assertEquals("Carla Cruz\ncarla@example.com\n[Emergency]", text(board, 2, 0));
        // The header's item count follows the column's card count.
        assertEquals("1", ((TextView) board.getHeaderView(2).findViewById(R.id.item_count)).getText());
    }

    @Test
    public void aValveDroppedOnAMeterIsLinkedAndSavedAndASecondOneRefused() throws Exception {
        // A valve_id of 0 gives the accessories page an empty meter column, as the count check
        // confirms.
        cloud.units.get(1001).put("valve_id", 0);
        Activity page = open(R.id.textview_settings_accessories);
        BoardView board = page.findViewById(R.id.boardview_units_users);
        assertEquals(0, count(board, 1));

        // The valve card moves from column 0 into the meter's column, leaving one card in column
        // 0.
        drag(board, 0, 0, 1, 0);
        assertEquals("Main valve (PG-1002)", text(board, 1, 0));
        assertEquals(1, count(board, 0));
        drag(board, 0, 0, 1, 1);
        // A second valve on the same meter is refused with this toast.
        assertEquals(page.getString(R.string.accessories_one_valve_per_meter), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(board, 1));
        // Nothing reaches the cloud before Save.
        assertEquals(0, cloud.units.get(1001).getInt("valve_id"));
        Activity settings = SettingsPagesTest.press(page, R.id.button_save_cancel_gradient_save);

        assertTrue(settings instanceof SettingsActivity);
        // After Save, the meter's valve_id is the dropped valve's unit id.
        assertEquals(1002, cloud.units.get(1001).getInt("valve_id"));
        download();
        assertEquals(1002, App.getInstance().units.findUnit(1001).valveId);
    }
}
