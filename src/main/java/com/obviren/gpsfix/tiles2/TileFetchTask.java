/*
 * Background job that produces one tile bitmap. It looks up the tile source's cache key in table a
 * and decodes the stored bytes if a row exists. Otherwise it downloads from the source URL,
 * decodes, and stores the bytes when they decode. Decoding reuses a pooled bitmap from the
 * TileManager singleton when one is free. After the try block, the callback receives the bitmap,
 * or null when lookup, download or decode did not produce one.
 */
package com.obviren.gpsfix.tiles2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obviren.gpsfix.app.TileManager;
import com.obviren.gpsfix.tiles.TileSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TileFetchTask implements Runnable {

    private static final String TAG = TileFetchTask.class.getSimpleName();

    interface LoadCallback {
        void onTileLoaded(TileKey tile, Bitmap bitmap);
    }

    private final TileKey tileKey;
    private final LoadCallback listener;
    private final TileDatabaseHelper database;
    private TileSource tileSource;
    private final Context context;

    protected TileFetchTask(TileSource tileSource, TileKey tile, LoadCallback listener, TileDatabaseHelper database, Context context) {
        this.tileSource = tileSource;
        this.tileKey = tile;
        this.listener = listener;
        this.database = database;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap decodedTile = null;

        try {
            String key = tileSource.getCacheKey(tileKey);
            byte[] tileData = null;
            // Matches on the primary key, so at most one row comes back and only its first column
            // is read.
            Cursor cursor = database.getReadableDatabase().query("a", new String[] { "b" }, "a=?", new String[] { key }, null, null, null);
            if (cursor.moveToFirst()) {
                tileData = cursor.getBlob(0);
            }
            cursor.close();
            if (tileData != null) {
                decodedTile = decodeBitmap(tileData);
            } else {
                // The raw downloaded bytes are stored, not the decoded bitmap, and only when they
                // decode, so a body that is no image is fetched again.
                tileData = download();
                decodedTile = decodeBitmap(tileData);
                SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("a", key);
                values.put("b", tileData);
                if (decodedTile != null) {
                    // If another task stored the same key meanwhile, the primary key makes insert
                    // return -1 rather than throw.
                    sqLiteDatabase.insert("a", null, values);
                }
            }
        } catch (OutOfMemoryError error) {

        } catch (Exception e) {
            // Other exceptions are logged. decodedTile keeps any value it already had, so a bitmap
            // decoded before a database failure is still delivered.
            Log.e(TAG, "run", e);
        }

        // Called on this worker thread. TileCache's callback reposts the result to its handler.
        listener.onTileLoaded(tileKey, decodedTile);


    }

    /**
     * Reads the whole response body into memory, 1024 bytes at a time. getInputStream throws an
     * IOException on error statuses, and run logs it.
     */
    private byte[] download() throws IOException {
        String url = tileSource.getUrl(tileKey);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int read;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. With a non-empty buffer a blocking stream does not
            // return 0, so the loop ends only there.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        } finally {
            // The connection is released whether the read succeeds or throws.
            connection.disconnect();
        }
    }

    private Bitmap decodeBitmap(byte[] data) {
        // The task reaches back to the TileManager singleton for its pool. The context matters
        // only if no instance exists yet.
        TileManager manager = TileManager.getInstance(context);
        Bitmap bitmapFromPool = manager.getReusableBitmap();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inBitmap reuse requires a mutable target, so inMutable is set even when no pooled bitmap
        // is available.
        options.inMutable = true;
        if (bitmapFromPool != null) {
            options.inBitmap = bitmapFromPool;
        } else {
            Log.i(TAG, "bitmapFromPool == null, create new");
        }
        // Returns null when the bytes are not a decodable image, which run treats as a failed
        // fetch.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
