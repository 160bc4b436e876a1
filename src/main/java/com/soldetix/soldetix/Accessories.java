package com.soldetix.soldetix;

import java.util.ArrayList;

/**
 * Builds one link per valve, in list order, for the valves column; none is attached to a meter
 * yet.
 */
class Accessories {
    ArrayList<Accessory> links = new ArrayList<>();

    Accessories(ArrayList<Unit> valves) {
        for (Unit u : valves) {
            links.add(new Accessory(u));
        }
    }
}
