/*
 * Stand-in for osmdroid's tile source factory (obfuscated name e): a holds the default tile
 * source. The stand-in map draws no tiles, so a source is only a name.
 */
package org.osmdroid.tileprovider.tilesource;

public final class e {

    public static final e a = new e("Mapnik");

    private final String name;

    private e(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
