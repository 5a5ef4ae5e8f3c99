/*
 * Immutable pair of fractional tile coordinates: both values are fixed in the constructor and only
 * read afterwards.
 */
package com.obviren.gpsfix.tiles2;

/**
 * A point in tile units: the integer part is the tile, the fraction the place within it.
 */
public final class TilePoint {
    private final double x;
    private final double y;

    public TilePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
