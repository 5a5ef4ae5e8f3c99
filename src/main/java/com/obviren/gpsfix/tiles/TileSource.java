/*
 * Builds tile download URLs and cache keys from a tile key. create reads the template once, so a
 * later change to the setting only shows up in a newly created TileSource.
 */
package com.obviren.gpsfix.tiles;

import EMAIL.MHB18.R;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obviren.gpsfix.tiles2.TileKey;

/**
 * Where the map tiles come from: a URL template with {z}, {x} and {y}. The template is the
 * key_tile_url setting when it is set, else the default in the resources.
 */
public final class TileSource {
    private static final int TILE_SIZE = 256;

    private final String urlTemplate;

    private TileSource(String urlTemplate) {
        this.urlTemplate = urlTemplate;
    }

    public static TileSource create(Context context) {
        final String urlTemplate = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_tile_url), context.getString(R.string.tile_url));
        return new TileSource(urlTemplate);
    }

    public int getTileSize() {
        return TILE_SIZE;
    }

    public String getUrl(TileKey key) {
        // String.replace swaps every occurrence of a placeholder, and a template without one of
        // them is left unchanged there. With the template {z}/{x}/{y}, zoom 16 and point (33198,
        // 22539) give 16/33198/22539.
        return urlTemplate
                .replace("{z}", Integer.toString(key.getZoom()))
                .replace("{x}", Integer.toString(key.getPoint().x))
                .replace("{y}", Integer.toString(key.getPoint().y));
    }

    /** The key the SQLite cache keeps the tile under: zoom/x/y. */
    public String getCacheKey(TileKey key) {
        return key.getZoom() + "/" + key.getPoint().x + "/" + key.getPoint().y;
    }
}
