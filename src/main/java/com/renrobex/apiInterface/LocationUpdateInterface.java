/*
 * This is a single-method listener; the implementer gets each fix as an android Location.
 */
package com.renrobex.apiInterface;

import android.location.Location;

/**
 * Receives each location fix that LocationService takes.
 */
public interface LocationUpdateInterface {
    void updateLoc(Location location);
}
