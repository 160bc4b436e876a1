package com.soldetix.soldetix;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class AccessoryActivity_ViewBinding extends UnitUsersBoardViewActivity_ViewBinding {

    /**
     * Uses the window's decor view as the source for resources.
     */
    public AccessoryActivity_ViewBinding(AccessoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AccessoryActivity_ViewBinding(AccessoryActivity target, View source) {
        super(target, source);

        Context context = source.getContext();
        Resources r = context.getResources();

        target.VALVES_COLUMN_NAME = r.getString(R.string.accessories_valves_column);
        target.DELETE_COLUMN_NAME = r.getString(R.string.accessories_delete_column);
    }
}
