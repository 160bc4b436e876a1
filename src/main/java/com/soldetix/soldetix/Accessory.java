package com.soldetix.soldetix;

/**
 * A valve's link to a meter; meterId 0 means the valve is not attached to any meter.
 */
class Accessory {
    int meterId;
    int valveId;
    String valveName;

    /**
     * Copy constructor, so a moved valve does not share the same object with the list it came
     * from.
     */
    Accessory(Accessory a) {
        meterId = a.meterId;
        valveId = a.valveId;
        valveName = a.valveName;
    }

    Accessory(Unit valve) {
        meterId = 0;
        valveId = valve.id;
        valveName = valve.fullName();
    }

    Accessory(Unit meter, Unit valve) {
        meterId = meter.id;
        valveId = valve.id;
        valveName = valve.fullName();
    }
}
