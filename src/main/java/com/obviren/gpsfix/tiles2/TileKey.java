/*
 * Identifies a tile by x/y point and zoom. It keys the LruCache and the pending set and is passed
 * to the tile source. Equality and hashing use only x, y and zoom, never the callback.
 */
package com.obviren.gpsfix.tiles2;

import android.graphics.Point;

public final class TileKey {
    private final Point point;
    private final int zoom;
    private Runnable callback;


    public TileKey(Point point, int zoom) {
        this.point = point;
        this.zoom = zoom;
    }

    public Point getPoint() {
        return this.point;
    }

    public int getZoom() {
        return this.zoom;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        } else if(o == this) {
            return true;
        } else {
            TileKey that = (TileKey)o;
            return this.point.x == that.point.x && this.point.y == that.point.y && this.zoom == that.zoom;
        }
    }

    @Override
    public int hashCode() {
        // Equal keys give equal hashes. Example: zoom 0 at (0,0) gives 37*17*37*37 = 861101.
        return (this.zoom + 37) * 17 * (this.point.x + 37) * (this.point.y + 37);
    }


}
