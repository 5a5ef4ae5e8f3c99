/*
 * Two-level tile store. An LruCache of decoded bitmaps, sized in bytes, sits in front of
 * TileFetchTask jobs that read the SQLite cache or download. requestTile answers hits at once.
 * Otherwise it queues one fetch per key, tracked in pending. The result is posted back through
 * handler, put in memoryCache and announced to listener. Evicted bitmaps not marked in draw are
 * kept in bitmapPool, so later decodes can reuse their memory via getPooledBitmap.
 */
package com.obviren.gpsfix.tiles2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.Pools;
import android.util.Log;
import android.util.LruCache;

import com.obviren.gpsfix.tiles.TileSource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TileCache {

    private static final String TAG = TileCache.class.getSimpleName();

    /**
     * Two fixed worker threads with an unbounded queue. The queue never fills, and extra fetches
     * wait in line.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Holds keys whose fetch is queued or running. Lookup goes through TileKey.equals, so a fresh
     * key object for the same tile still matches.
     */
    private final Set<TileKey> pending = new HashSet<>();
    private final TileDatabaseHelper database;
    private final Context context;

    /**
     * Указатель на обработчик сообщений.
     */
    private Handler handler = new Handler();


    TileUpdateListener listener;
    private LruCache<TileKey, CacheEntry> memoryCache;
    private TileSource tileSource;
    private Pools.SynchronizedPool<Bitmap> bitmapPool;


    public TileCache(Context context, TileUpdateListener listener) {
        this.listener = listener;
        database = new TileDatabaseHelper(context);
        this.context = context;

        if (tileSource == null) {
            tileSource = TileSource.create(context);
        }

        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 4);
        // memClass is a quarter of the heap limit in bytes and serves as the LRU budget, because
        // sizeOf counts bytes. Example: a 256 MiB limit with 256-pixel tiles gives memClass
        // 67108864 and poolSize 67108864/2/256/256/4 = 128 bitmaps, which is half the budget at 4
        // bytes per pixel.
        final int poolSize = memClass / 2 / tileSource.getTileSize() / tileSource.getTileSize() / 4;
        bitmapPool = new Pools.SynchronizedPool<>(poolSize);
        Log.d(TAG, "Init LruCache with size = " + memClass);
        memoryCache = new LruCache<TileKey, CacheEntry>(memClass) {
            @Override
            protected void entryRemoved(boolean evicted, TileKey key, CacheEntry oldValue, CacheEntry newValue) {
                // Uses the same lock as requestTile's lookup and TileManager.release, so inDraw is
                // read consistently with those writes.
                synchronized (TileCache.this) {
                    // Bitmaps still being drawn are left alone. The others go to bitmapPool, or
                    // are recycled when release returns false.
                    if (!oldValue.isInDraw()) {
                        boolean added = bitmapPool.release(oldValue.bitmap);
                        if (!added) {
                            Log.w(TAG, "bitmapPool is over, recycle");
                            oldValue.bitmap.recycle();
                        }
                    } else {
                        Log.w(TAG, "oldValue.isInDraw = true");
                    }
                }
            }

            @Override
            protected int sizeOf(TileKey key, CacheEntry value) {
                // Counts the bitmap's bytes, matching the byte budget passed to the constructor.
                return value.getBitmap().getByteCount();
            }
        };

    }

    public int getTileSize() {
        return tileSource.getTileSize();
    }

    public TileCache.CacheEntry requestTile(final TileKey tileKey) {
        CacheEntry cacheEntry = null;
        synchronized (TileCache.this) {
            cacheEntry = memoryCache.get(tileKey);
            if (cacheEntry != null) {
                // Once marked, eviction leaves this bitmap out of the pool until release clears
                // the flag.
                cacheEntry.setInDraw(true);
                return cacheEntry;
            }
        }

        // A key already pending gets no second task, and the caller still receives null.
        if (!pending.contains(tileKey)) {
            TileFetchTask tileFetchTask = new TileFetchTask(tileSource, tileKey, new TileFetchTask.LoadCallback() {
                @Override
                public void onTileLoaded(final TileKey tile, final Bitmap bitmap) {
                    // The callback runs on a worker thread. Posting moves the pending removal, the
                    // cache insert and the listener call onto the thread whose looper the handler
                    // was created on.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pending.remove(tile);
                            // A null bitmap only clears pending, so the next request for that key
                            // starts a new fetch.
                            if (bitmap != null) {
                                memoryCache.put(tile, new CacheEntry(bitmap));
                                tile.setCallback(null);
                                listener.onTileUpdated();
                            }
                        }
                    });

                }
            }, database, context);
            executor.execute(tileFetchTask);
            pending.add(tileKey);
            // The key object holds its task, and the callback clears it once the bitmap is cached.
            tileKey.setCallback(tileFetchTask);
        }

        return null;
    }

    public Bitmap getPooledBitmap() {
        return bitmapPool.acquire();
    }

    public void clearCache() {
        Log.d(TAG, "Clear LruCache, size = " + memoryCache.size());
        // evictAll calls entryRemoved for each entry, so bitmaps not in draw move to the pool
        // instead of being dropped.
        memoryCache.evictAll();
    }

    /**
     * Pairs a bitmap with its creation time and the inDraw flag. The code above reads and writes
     * inDraw under the TileCache lock.
     */
    public final class CacheEntry {
        private final Bitmap bitmap;
        private final long timestamp;
        private boolean inDraw;

        protected CacheEntry(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.timestamp = System.currentTimeMillis();
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public boolean isInDraw() {
            return inDraw;
        }

        public void setInDraw(boolean inDraw) {
            this.inDraw = inDraw;
        }
    }


    public interface TileUpdateListener {
        void onTileUpdated();
    }
}
