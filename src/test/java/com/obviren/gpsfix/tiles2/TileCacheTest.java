/*
 * Tests TileManager's tile caching against a local HTTP server. setUp starts the server on a free
 * port and writes its URL template to the tile_url preference. The handler counts requests per
 * z/x/y key in hits and answers with the status and body fields, which a test may change mid-run.
 * The listener counts update notifications. The TileManager singleton is cleared by reflection
 * before and after each test, so each test gets a fresh manager for its own application.
 */
package com.obviren.gpsfix.tiles2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import EMAIL.MHB18.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.*;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import com.obviren.gpsfix.MainActivity;
import com.obviren.gpsfix.app.TileManager;
import com.obviren.gpsfix.view.ProviderCardView;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/** Tiles from a local server, through TileManager's memory cache and the SQLite cache. */
@RunWith(RobolectricTestRunner.class)
public class TileCacheTest {
    private static final int ZOOM = 16; // TileMapView.ZOOM
    private static final double LAT = 52.52, LON = 13.405;

    private final Context context = RuntimeEnvironment.getApplication();
    /** Requests per cache key "z/x/y". */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final AtomicInteger updates = new AtomicInteger();
    // Held here: TileManager keeps listeners weakly.
    private final TileCache.TileUpdateListener listener = updates::incrementAndGet;
    /**
     * Both status and body are volatile because the server thread reads them while the test thread
     * changes them.
     */
    private volatile int status = 200;
    private HttpServer server;
    private byte[] png;
    private volatile byte[] body;

    @Before
    public void setUp() throws Exception {
        resetTileManager();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", out);
        // A blank 256 by 256 PNG, the size of one tile. It is the default body and is kept in png
        // to compare stored blobs against.
        png = body = out.toByteArray();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Strips the leading slash and the .png suffix, so "/16/3/4.png" counts under
            // "16/3/4", the same form as the database key.
            hits.merge(exchange.getRequestURI().getPath().replaceAll("^/|\\.png$", ""), 1, Integer::sum);
            // A length of -1 sends no body, which is what a non-200 reply gets.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // commit, not apply, so the URL is stored before TileManager is first created.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("tile_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/{z}/{x}/{y}.png").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        resetTileManager();
    }

    /** The singleton is static, so it outlives each test's application unless dropped. */
    private static void resetTileManager() throws Exception {
        java.lang.reflect.Field instance = TileManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void cardMapDownloadsStoresTellsAndThenDrawsFromMemory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TileManager manager = TileManager.getInstance(context);
        manager.addListener(listener);
        ProviderCardView card = activity.findViewById(R.id.cvNetwork);
        Location location = new Location("network");
        location.setLatitude(LAT);
        location.setLongitude(LON);
        location.setAccuracy(25);
        card.updateLocation(location);
        View map = card.findViewById(R.id.map);
        // The view may not be laid out after setup; it is then forced to 480 by 240 pixels so the
        // tile range below is not empty.
        if (map.getWidth() == 0) {
            map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
            map.layout(0, 0, 480, 240);
        }
        // Drawing the map is what is expected to request the tiles missing from the cache.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);

        // The tiles whose squares overlap the view.
        TilePoint centre = TileMath.toTileXY(LAT, LON, ZOOM);
        // Half the view in tile units: at 480 by 240, halfW = 240/256 = 0.9375 and halfH = 120/256
        // = 0.46875.
        float halfW = map.getWidth() / 2f / 256, halfH = map.getHeight() / 2f / 256;
        Set<String> expected = new HashSet<>();
        // Rows and columns run from floor(centre - half) to floor(centre + half). With halfW
        // 0.9375 that is 3 columns when the centre's fraction lies in 0.0625 to 0.9375, else 2.
        // With halfH 0.46875 it is 1 row when the fraction lies in 0.46875 to 0.53125, else 2.
        for (int y = (int) Math.floor(centre.getY() - halfH); y <= (int) Math.floor(centre.getY() + halfH); y++)
            for (int x = (int) Math.floor(centre.getX() - halfW); x <= (int) Math.floor(centre.getX() + halfW); x++)
                expected.add(ZOOM + "/" + x + "/" + y);
        // The centre tile must be in the set, as a check on the range arithmetic.
        assertTrue(expected.contains(ZOOM + "/" + (int) centre.getX() + "/" + (int) centre.getY()));

        // Exactly one update per tile: waiting for at least that many and then asserting equality
        // shows no tile was announced twice.
        await(() -> updates.get() >= expected.size());
        assertEquals(expected.size(), updates.get());
        // Only these tiles may be requested, and each stored blob must equal the served PNG byte
        // for byte.
        assertEquals(expected, hits.keySet());
        Map<String, byte[]> rows = rows();
        assertEquals(expected, rows.keySet());
        for (byte[] blob : rows.values()) assertArrayEquals(png, blob);

        // A second draw must be served from memory: the total request count stays at one per tile
        // and no new update arrives.
        map.draw(canvas);
        Thread.sleep(300); // time for any fetch that a miss would have queued
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected.size(), hits.values().stream().mapToInt(Integer::intValue).sum());
        assertEquals(expected.size(), updates.get());
    }

    @Test
    public void tileInDatabaseIsServedWithServerStopped() throws Exception {
        // With the server stopped, the tile can only come from the row inserted below.
        server.stop(0);
        TileDatabaseHelper helper = new TileDatabaseHelper(context);
        ContentValues values = new ContentValues();
        // The key goes in column a and the PNG in column b of table a, the same layout that rows()
        // reads back.
        values.put("a", ZOOM + "/3/4");
        values.put("b", png);
        helper.getWritableDatabase().insert("a", null, values);
        helper.close();
        TileManager manager = TileManager.getInstance(context);
        manager.addListener(listener);
        TileKey key = new TileKey(new Point(3, 4), ZOOM);

        // The first call is expected to miss and return null; once the one update arrives, the
        // second call must find a 256-pixel bitmap, which is handed back with release.
        assertNull(manager.getTile(key));
        await(() -> updates.get() == 1);
        TileCache.CacheEntry entry = manager.getTile(key);
        assertEquals(256, entry.getBitmap().getWidth());
        manager.release(entry);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the real decoder: legacy mode makes a bitmap of any bytes
    public void failedOrUndecodableDownloadCachesNothingTellsNoOneAndIsRetried() throws Exception {
        status = 404;
        TileManager manager = TileManager.getInstance(context);
        manager.addListener(listener);
        TileKey key = new TileKey(new Point(5, 6), ZOOM);

        // A 404 must leave getTile null and be fetched again: two or more hits for one key show a
        // failure is not cached, and no update or row may come of it.
        await(() -> manager.getTile(key) == null && hits.getOrDefault(ZOOM + "/5/6", 0) >= 2);
        assertEquals(0, updates.get());
        assertTrue(rows().isEmpty());

        // A success status with a body that is no image: nothing is stored, so it is fetched again.
        status = 200;
        body = "<html>busy</html>".getBytes();
        TileKey other = new TileKey(new Point(7, 8), ZOOM);
        await(() -> manager.getTile(other) == null && hits.getOrDefault(ZOOM + "/7/8", 0) >= 2);
        assertTrue(rows().isEmpty());
    }

    private Map<String, byte[]> rows() {
        Map<String, byte[]> rows = new HashMap<>();
        TileDatabaseHelper helper = new TileDatabaseHelper(context);
        // Collects every row of table a as key to blob; the helper is closed in finally even if
        // the query fails.
        try (Cursor c = helper.getReadableDatabase().query("a", new String[] {"a", "b"}, null, null, null, null, null)) {
            while (c.moveToNext()) rows.put(c.getString(0), c.getBlob(1));
        } finally {
            helper.close();
        }
        return rows;
    }

    /** Idles the main looper, where fetch results land, until done; at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Checked before each sleep, so a condition that never holds fails the test after 10 s
            // instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
