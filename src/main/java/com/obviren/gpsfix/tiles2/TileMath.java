package com.obviren.gpsfix.tiles2;

import android.graphics.Point;

public final class TileMath {

    /**
     * Transforms lat/lon to tile(floating)
     */
    public static TilePoint toTileXY(double latitude, double longitude, int zoom) {
        double latRad = latitude * (Math.PI / 180.0);
        // 2^zoom tiles per axis; zoom must stay within 0..30 for the int shift.
        double n = 1 << zoom;
        double xTile = (longitude + 180.0) / 360.0 * n;
        // Web Mercator. Latitude 0 gives y = n/2, and longitude 0 at zoom 1 gives x = 1.0.
        double yTile = (1.0 - (Math.log(Math.tan(latRad) + 1.0/(Math.cos(latRad)))) / Math.PI) / 2.0 * n;
        return new TilePoint(xTile, yTile);
    }

    public static float metersToPixels(double latitude, double longitude, int zoom, float meters, final int tileSize) {
        TilePoint centerTilesXY = toTileXY(latitude, longitude, zoom);
        // 111195.08... is the number of metres per degree at the equator
        double edgeLng = longitude + meters / (111195.08372419141 * Math.cos(Math.PI * latitude / 180));
        if (edgeLng > 180.0) {
            edgeLng = edgeLng - 360.0;
        }
        if (edgeLng < -180.0) {
            edgeLng = 360.0 + edgeLng;
        }
        // Tile-x distance times tileSize, the short way round the world when the edge was wrapped;
        // abs makes the direction irrelevant. At the equator 111195 m is 1°, which is 1/360 of a
        // tile at zoom 0.
        return Math.abs((float) (Math.IEEEremainder(toTileXY(latitude, edgeLng, zoom).getX() - centerTilesXY.getX(), 1 << zoom) * tileSize));
    }

    /**
     * Wraps tile x and y into the range 0 until 2^zoom.
     */
    public static TileKey normalizeTile(int x, int y, int zoom) {
        // E.g. zoom 2: x = -1 becomes 3 and x = 5 becomes 1. The loops handle any offset.
        final int tilesAvailableForZoom = 1 << zoom;
        while (x < 0) {
            x += tilesAvailableForZoom;
        }
        while (x >= tilesAvailableForZoom) {
            x -= tilesAvailableForZoom;
        }
        while (y < 0) {
            y += tilesAvailableForZoom;
        }
        while (y >= tilesAvailableForZoom) {
            y -= tilesAvailableForZoom;
        }
        return new TileKey(new Point(x, y), zoom);
    }


}
