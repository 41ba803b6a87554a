/*
 * Stand-in for osmdroid's map controller interface (obfuscated name b): a(zoom) sets the zoom
 * level, b(point) moves the centre.
 */
package org.osmdroid.api;

import org.osmdroid.util.GeoPoint;

public interface b {

    void a(int zoom);

    void b(GeoPoint center);
}
