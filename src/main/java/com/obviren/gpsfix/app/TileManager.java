/*
 * Process-wide holder of one TileCache. getInstance creates it on the first call, and later calls
 * ignore their context. Readers call getTile, which returns null while a tile is being fetched,
 * draw the entry, then hand it back to release so that eviction may pool its bitmap. Views
 * register weakly held listeners that hear when a fetched tile enters the cache. Listeners that
 * were garbage-collected are dropped whenever the list is walked. Memory-trim callbacks on the
 * context empty the cache.
 */
package com.obviren.gpsfix.app;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;

import com.obviren.gpsfix.tiles2.TileCache;
import com.obviren.gpsfix.tiles2.TileKey;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TileManager {

    private static final String TAG = TileManager.class.getSimpleName();

    static TileManager instance;

    TileCache tileCache;
    /**
     * Weak references let a listener be collected without calling removeListener. Dead entries are
     * pruned in onTileUpdated, addListener and removeListener.
     */
    List<WeakReference<TileCache.TileUpdateListener>> listeners = new ArrayList<>();

    private TileManager(Context context) {
        // The cache's single listener fans each update out to every live registered listener, in
        // registration order.
        tileCache = new TileCache(context, new TileCache.TileUpdateListener() {
            @Override
            public void onTileUpdated() {
                for (Iterator<WeakReference<TileCache.TileUpdateListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    WeakReference<TileCache.TileUpdateListener> listenerReference = iterator.next();
                    TileCache.TileUpdateListener listener = listenerReference.get();
                    if (listener != null) {
                        listener.onTileUpdated();
                    } else {
                        iterator.remove();
                    }
                }

            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                Log.d(TAG, "onTrimMemory, level = " + level);
                // Levels from RUNNING_MODERATE upward, which include UI_HIDDEN, BACKGROUND and
                // COMPLETE, clear the memory cache.
                if(level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
                    tileCache.clearCache();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * Only the context from the first call is kept, by TileCache and by the trim callback.
     */
    public static TileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TileManager.class) {
                if (instance == null)
                    instance = new TileManager(context);
            }
        }
        return instance;
    }

    /**
     * On a hit the entry is marked in draw and must come back through release. On a miss this
     * returns null and a background fetch is started.
     */
    public TileCache.CacheEntry getTile(TileKey key) {
        return tileCache.requestTile(key);
    }

    public void release(TileCache.CacheEntry entry) {
        // Locks the TileCache object, the same monitor used by entryRemoved and requestTile, so
        // clearing the flag cannot interleave with an eviction deciding whether to pool the
        // bitmap.
        synchronized (tileCache) {
            entry.setInDraw(false);
        }
    }

    public void addListener(TileCache.TileUpdateListener listener) {
        for (Iterator<WeakReference<TileCache.TileUpdateListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<TileCache.TileUpdateListener> listenerReference = iterator.next();
            TileCache.TileUpdateListener existListener = listenerReference.get();
            // The comparison is by identity, so adding the same listener object twice keeps one
            // entry. The early return skips pruning of any entries after it.
            if (existListener == listener) {
                return;
            }
            if (existListener == null) {
                iterator.remove();
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(TileCache.TileUpdateListener listener) {
        for (Iterator<WeakReference<TileCache.TileUpdateListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<TileCache.TileUpdateListener> listenerReference = iterator.next();
            TileCache.TileUpdateListener existListener = listenerReference.get();
            // Only the first match is removed, and the scan stops there. Dead references after it
            // stay until a later walk.
            if (existListener == listener) {
                iterator.remove();
                return;
            }
            if (existListener == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the tile edge size in pixels from the tile source.
     */
    public int getTileSize() {
        return tileCache.getTileSize();
    }

    /**
     * Same effect as a trim callback: every entry is evicted, and bitmaps not in draw go to the
     * pool.
     */
    public void trimMemory() {
        tileCache.clearCache();
    }

    /**
     * Returns null when the pool is empty. TileFetchTask decodes into the returned bitmap through
     * inBitmap.
     */
    public Bitmap getReusableBitmap() {
        return tileCache.getPooledBitmap();
    }
}
