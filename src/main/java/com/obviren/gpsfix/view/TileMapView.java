/*
 * Draws the tiles around a location at zoom 16. setLocation stores the location and invalidates.
 * onDraw converts the location to tile coordinates, draws every tile that overlaps the view around
 * that centre, and then draws the accuracy circle and a centre dot. While attached, the view is
 * registered with TileManager, and each onTileUpdated call triggers a fresh draw that picks up
 * newly arrived tiles.
 */
package com.obviren.gpsfix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.obviren.gpsfix.app.TileManager;
import com.obviren.gpsfix.tiles2.TileCache;
import com.obviren.gpsfix.tiles2.TileKey;
import com.obviren.gpsfix.tiles2.TileMath;
import com.obviren.gpsfix.tiles2.TilePoint;

/**
 * A small map centred on a location: the tiles around it at one fixed zoom, the accuracy circle
 * and the centre. Tiles come from TileManager, which tells this view when one arrives.
 */
public class TileMapView extends View implements TileCache.TileUpdateListener {

    static final int ZOOM = 16;

    private final Paint accuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Location location;

    public TileMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 64 of 255 keeps the accuracy circle translucent over the tiles, while the centre
        // dot is opaque.
        accuracyPaint.setColor(Color.argb(64, 33, 150, 243));
        centrePaint.setColor(Color.rgb(21, 101, 192));
    }

    public void setLocation(Location location) {
        this.location = location;
        invalidate();
    }

    private TileManager getTileManager() {
        return TileManager.getInstance(getContext().getApplicationContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is paired with the removal in onDetachedFromWindow, so a detached view
        // gets no further redraw requests.
        getTileManager().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getTileManager().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTileUpdated() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (location == null) {
            return;
        }
        final TileManager manager = getTileManager();
        final int tileSize = manager.getTileSize();
        final TilePoint centre = TileMath.toTileXY(location.getLatitude(), location.getLongitude(), ZOOM);
        final float centreX = getWidth() / 2f;
        final float centreY = getHeight() / 2f;

        // The tiles whose squares overlap the view, the centre's tile among them.
        final int minX = (int) Math.floor(centre.getX() - centreX / tileSize);
        final int maxX = (int) Math.floor(centre.getX() + centreX / tileSize);
        final int minY = (int) Math.floor(centre.getY() - centreY / tileSize);
        final int maxY = (int) Math.floor(centre.getY() + centreY / tileSize);
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                final TileKey key = TileMath.normalizeTile(x, y, ZOOM);
                // A null entry, such as a tile not yet loaded, is skipped and leaves that square
                // blank until an onTileUpdated call redraws.
                final TileCache.CacheEntry entry = manager.getTile(key);
                if (entry != null) {
                    // The raw x and y place the tile, while the normalized key is used only for
                    // the lookup. For x 100 and a centre x of 100.5, the tile's left edge sits 128
                    // pixels left of the view centre.
                    canvas.drawBitmap(entry.getBitmap(),
                            centreX + (float) ((x - centre.getX()) * tileSize),
                            centreY + (float) ((y - centre.getY()) * tileSize), null);
                    // Each entry obtained from getTile is released once it has been drawn.
                    manager.release(entry);
                }
            }
        }

        final float radius = TileMath.metersToPixels(location.getLatitude(), location.getLongitude(),
                ZOOM, location.getAccuracy(), tileSize);
        canvas.drawCircle(centreX, centreY, radius, accuracyPaint);
        // The centre dot has a radius of four density-independent pixels.
        canvas.drawCircle(centreX, centreY, 4 * getResources().getDisplayMetrics().density, centrePaint);
    }
}
