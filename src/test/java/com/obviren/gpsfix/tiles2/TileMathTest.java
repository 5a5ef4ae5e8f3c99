/*
 * Checks TileMath against hand-worked values: tile coordinates from latitude and longitude, tile
 * indices wrapped into 0 to 2^zoom - 1, and metres turned into pixels.
 */
package com.obviren.gpsfix.tiles2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The worked values in TileMath's comments. */
@RunWith(RobolectricTestRunner.class)
public class TileMathTest {

    @Test
    public void toTileXY() {
        // At zoom 1 there are 2 tiles per axis, so latitude 0, longitude 0 sits on their shared
        // corner (1, 1).
        TilePoint p = TileMath.toTileXY(0, 0, 1);
        assertEquals(1.0, p.getX(), 1e-9);
        assertEquals(1.0, p.getY(), 1e-9);
        assertEquals(1 << 15, TileMath.toTileXY(0, 13.4, 16).getY(), 1e-6); // lat 0: y = n/2
        assertEquals(0.0, TileMath.toTileXY(10, -180, 3).getX(), 1e-9);
    }

    @Test
    public void normalizeTileWrapsIntoZoomRange() {
        // At zoom 2 indices run 0 to 3: -1 wraps to 3, 5 to 1, and -5 to 3 because -5 + 8 = 3.
        assertEquals(3, TileMath.normalizeTile(-1, 0, 2).getPoint().x);
        assertEquals(1, TileMath.normalizeTile(5, 0, 2).getPoint().x);
        assertEquals(3, TileMath.normalizeTile(0, -5, 2).getPoint().y);
        TileKey edge = TileMath.normalizeTile(4, 4, 2); // 2^zoom itself wraps to 0
        assertEquals(0, edge.getPoint().x);
        assertEquals(0, edge.getPoint().y);
        assertEquals(2, edge.getZoom());
    }

    @Test
    public void oneDegreeAtEquatorIsA360thOfATileAtZoom0() {
        // 111195.08 m is one degree of longitude at the equator. At zoom 0 one 256-pixel tile
        // spans 360 degrees, so that is 256/360 ≈ 0.711 px, and zoom 16 multiplies it by 65536.
        assertEquals(256f / 360, TileMath.metersToPixels(0, 0, 0, 111195.08f, 256), 1e-4);
        assertEquals(256f / 360 * (1 << 16), TileMath.metersToPixels(0, 0, 16, 111195.08f, 256), 1e-1);
    }
}
