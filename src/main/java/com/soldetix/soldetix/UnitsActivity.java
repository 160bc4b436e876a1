package com.soldetix.soldetix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for lists of units owned or viewed by the user
 */
abstract class UnitsActivity extends DreamfactoryAppActivity implements AppRecyclerViewAdapter.ItemClickListener {

    /**
     * Title of the page
     */
    @BindView(R.id.textview_units_title)
    TextView         titleText;

    /**
     * Recycle view of units
     */
    @BindView(R.id.recyclerview_units)
    RecyclerView     recyclerView;

    /**
     * Adapter for this list of units
     */
    AppRecyclerViewAdapter   recyclerViewAdapter;

    /**
     * List of unit names
     */
    List<String>     unitNames = new ArrayList<>();

    /**
     * Unit row for current unit
     */
    int unitRow;

    /**
     * Called when the activity is starting.
     * @param savedInstanceState saved state from a previous invocation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_units);
        setupUnitsRecyclerView();
        try {
            // If units or currentUnit are not loaded yet, the exception is swallowed and unitRow
            // keeps its default of 0.
            unitRow = App.getInstance().units.findUnitIndex(App.getInstance().currentUnit.id);
        } catch(Exception e) {
          /*  Ignore */
        }
    }

    /**
    * Update the page
    */
    @Override
    void updatePage() {
        setTitle();
        populateUnitsRecyclerView();
    }

    /**
    * Set the page title
    */
    abstract void setTitle();

    /**
     * Set up the recycler view for the units
     */
    void setupUnitsRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Keep unitNames as the same list object, because populateUnitsRecyclerView clears and
        // refills it in place and then only notifies the adapter.
        recyclerViewAdapter = new AppRecyclerViewAdapter(this, R.mipmap.purple_hydraguard, unitNames);
        recyclerViewAdapter.setClickListener(this);
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Populate the the recycler view with the units
     */
    void populateUnitsRecyclerView() {
        try {
            List<Unit> units = App.getInstance().units.units;
            // The list is cleared before it is refilled, so repeated updatePage calls don't
            // duplicate rows. If units is null, the throw at the line above leaves the previous
            // names on screen.
            unitNames.clear();
            for (Unit unit : units) {
                unitNames.add(displayUnit(unit));
            }
            recyclerViewAdapter.notifyDataSetChanged();
        }
        catch(Exception e) {
            // The list may have been cleared before the failure, so the adapter is told.
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Get the string to display on the list for a unit
     * @param unit Unit
     * @return Unit name
     */
    String displayUnit(Unit unit) {
        // Subclasses override this to change the row text without touching the list logic.
        return unit.fullName();
    }

    /**
     * Remember the row of the tapped on unit
     * @param view Tapped on view
     * @param position Position of the tapped on view
     */
    @Override
    public void onClickItem(View view, int position) {
        // This only records the row. The tap opens nothing here.
        this.unitRow = position;
    }

    /**
     * Called when the Done button is clicked
     */
    @OnClick(R.id.button_donegradient)
    void onClickDone() {
        // Done leaves the page without saving anything in this class.
        Navigator.redirectToSettings(this);
    }
}
