package com.soldetix.soldetix;

import android.os.Bundle;
import android.widget.Toast;

import androidx.core.util.Pair;

import butterknife.BindString;

import java.util.ArrayList;
import java.util.List;

/**
 * Board layout: column 0 lists all valves, columns 1 to meters.size() are one per meter, and the
 * last column deletes. metersValves.get(i) backs board column i + 1.
 */
public class AccessoryActivity extends UnitUsersBoardViewActivity {

    @BindString(R.string.accessories_valves_column)   String VALVES_COLUMN_NAME;
    @BindString(R.string.accessories_delete_column)   String DELETE_COLUMN_NAME;

    ArrayList<Unit> valves;
    ArrayList<Unit> meters;
    ArrayList<ArrayList<Accessory>> metersValves;

    static final int VALVES_COLUMN = 0;
    static final int METERS_COLUMN = 1;

    // --------------------------------- App Lifecycle --------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBoardView(R.layout.cardview_boardview_unit);
    }

    @Override
    void setTitle() {
        titleText.setText(R.string.accessories_title);
    }


    // ------------------------- On Drag Item Ended ------------------------------------

    @Override
    boolean canDropItemAtPositionFn(int fromColumn, int toColumn) {
        return toColumn != VALVES_COLUMN;
    }

    /**
     * Order matters: the valve is taken out of its source list before it is added to the target,
     * and the board is fixed up afterwards.
     */
    @Override
    void onItemDragEndedFn(int fromColumn, int fromRow, int toColumn, int toRow) {
        try {

            if (isSamePosition(fromColumn, fromRow, toColumn, toRow)) return;
            // A meter may hold only one valve. The drop is moved back to where it came from and
            // nothing else runs.
            if (removeSecondValveOnMeter(fromColumn, fromRow, toColumn, toRow)) return;

            boolean isCopy = isCopy(fromColumn, toColumn);
            boolean isDeleted = isDelete(toColumn);

            MyLog.d(classFn("On Drag Ended")
                    + "(" + fromRow + ", " + fromColumn + ") -> (" + toRow + ", " + toColumn + ")");

            MyLog.d(classFn("On Drag Ended") + "isCopy = " + isCopy
                    + ", isDelete = " + isDeleted + ", Num Cols = " + numColumns);

            // Removes the valve from the source column's data list.
            Accessory aValve = valveFromRowColumn(fromColumn, fromRow);
            MyLog.d(classFn("On Drag Ended") + "Valve = " + aValve);

            // A drop on the delete column only removes the valve from its source; it is not added
            // anywhere.
            if (!isDeleted) {
                valveToColumn(toColumn, aValve);
            }

            // The valves column is a palette: dragging out of it puts a fresh copy back at the
            // same row.
            if (isCopy) {
                copyBackToValveColumnOnBoard(fromColumn, fromRow, aValve);
            }

            if (isDelete(toColumn)) {
                deleteItemOnBoard(fromColumn, toColumn, toRow);
            }

            updateColumnCounts(fromColumn, toColumn);
        } catch (Exception e) {
            MyLog.e(classFn("On Drag Ended") + e);
        }
    }

    boolean isCopy(int fromColumn, int toColumn) {
        return (fromColumn == VALVES_COLUMN)  &&  (toColumn != VALVES_COLUMN);
    }

    /**
     * Reads the target column's count after the board has placed the drop, so a count above one
     * means the meter already had a valve.
     */
    boolean removeSecondValveOnMeter(int fromColumn, int fromRow, int toColumn, int toRow) {
        if (isSecondValveOnMeter(toColumn)) {
            boardView.moveItem(toColumn, toRow, fromColumn, fromRow, false);
            updateColumnCounts(fromColumn, toColumn);
            Toast.makeText(this, R.string.accessories_one_valve_per_meter, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    boolean isSecondValveOnMeter(int toColumn) {
        int nItems = boardView.getAdapter(toColumn).getItemCount();
        return nItems > 1;
    }

    boolean isDelete(int toColumn) {
        return (toColumn == (numColumns - 1));
    }

    /**
     * Each board item needs its own id, so numItems is bumped here as in columnItems.
     */
    void copyBackToValveColumnOnBoard(int toColumn, int toRow, Accessory aValve) {
        Pair item = new Pair<>((long) numItems++, aValve.valveName);
        boardView.addItem(toColumn, toRow, item, false);
    }


    // ------------------------- Populate Data ------------------------------------

    @Override
    void getBoardData() {
        try {
            clearBoardView();

            valves =  new ArrayList(App.getInstance().units.getMyValves());
            meters =  new ArrayList(App.getInstance().units.getMyMeters());

            metersValves = new ArrayList<>();

            for (Unit u : meters) {
                ArrayList<Accessory> oneMetersValves = new ArrayList<>();
                if (u.hasValve()) {
                    Unit v = App.getInstance().units.findUnit(u.valveId);
                    Accessory a = new Accessory(u, v);
                    oneMetersValves.add(a);
                }

                metersValves.add(oneMetersValves);
            }

            populateBoard();
        } catch (Exception e) {
            MyLog.e(classFn("Get Board Data") + e);
        }
    }

    /**
     * Column indices depend on this order: valves, then meters, then delete.
     */
    void populateBoard() {
        addValvesColumnToBoard();
        addMeterColumnsToBoard();
        addDeleteColumnToBoard();
    }

    void addValvesColumnToBoard() {
        Accessories  theValves = new Accessories(valves);
        addColumnToBoard(theValves.links, VALVES_COLUMN_NAME);
    }

    void addMeterColumnsToBoard() {
        for (int i = 0;  i < meters.size();  ++i) {
            Unit u = meters.get(i);
            addColumnToBoard(metersValves.get(i), u.fullName());
        }
    }

    void addDeleteColumnToBoard() {
        addColumnToBoard(null, DELETE_COLUMN_NAME);
    }

    void addColumnToBoard(List<Accessory> valves, String headerText) {
        ArrayList valuesItems = columnItems(valves);
        addColumnToBoard(valuesItems, R.layout.cardview_boardview_unit, headerText);
    }

    /**
     * A null list gives an empty column, as for the delete column. Ids come from numItems, so they
     * stay unique across all columns.
     */
    ArrayList<Pair<Long, String>> columnItems(List<Accessory> accessories) {
        ArrayList items = new ArrayList<>();
        if (accessories == null) return items;

        for (Accessory aValve : accessories) {
            long id = numItems++;
            items.add(new Pair(id, aValve.valveName));
        }
        return items;
    }

    // ---------------------------- Upload Data -----------------------------------------

    @Override
    boolean uploadData() {
        try {
            ArrayList<Accessory> all = new ArrayList<>();
            for (ArrayList<Accessory> oneMetersValves : metersValves) {
                all.addAll(oneMetersValves);
            }
            MyLog.d(classFn("Upload Valves") + all);
            App.getInstance().units.setAccessories(all);
            App.getInstance().pgDreamfactory.setAccessories();
            return true;
        } catch (Exception e) {
            MyLog.e(classFn("Upload Valves") + e);
            return false;
        }
    }

    /**
     * Leaves the page only once the accessories are confirmed set; otherwise the spinner stops so
     * the user can try again.
     */
    @Override
    public void dreamfactoryJobDoneCallback(PipeGuardianDreamfactory.Job job) {
        super.dreamfactoryJobDoneCallback(job);
        if (job == PipeGuardianDreamfactory.Job.SET_ACCESSORIES) {
            if (App.getInstance().pgDreamfactory.areAccessoriesSet()) {
                Navigator.redirectToSettings(this);
            } else {
                showProgressSpinner(false);
            }
        }
    }


    // ----------------------------------------------------------------

    Accessory valveFromRowColumn(int column, int row) {
        List<Accessory> valves = valvesFromColumn(column);
        Accessory aValveObject = valves.get(row);
        valves.remove(row);
        return aValveObject;
    }

    List<Accessory> valvesFromColumn(int from) {
        int idx = boardColumnToMeterIndex(from);
        Accessories theValves = new Accessories(valves);
        return (from == VALVES_COLUMN) ? theValves.links : metersValves.get(idx);
    }

    void valveToColumn(int to, Accessory valve) {
        int idx = boardColumnToMeterIndex(to);
        Accessory a = new Accessory(valve);
        a.meterId = meters.get(idx).id;
        metersValves.get(idx).add(a);
    }

    /**
     * Column 0 is the valves column, so meter columns start at 1. The valves column maps to -1,
     * which valvesFromColumn computes but does not use.
     */
    int boardColumnToMeterIndex(int column) {
        return column - METERS_COLUMN;
    }
}
