/*
 * SQLite helper for the tile byte cache, a database file in the app's cache directory at schema
 * version 1. Table a maps the text primary key a to the non-null blob b, so each key holds one
 * row.
 */
package com.obviren.gpsfix.tiles2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

final class TileDatabaseHelper extends SQLiteOpenHelper {

    public TileDatabaseHelper(Context context) {
        super(context, new File(context.getCacheDir(), "a").getAbsolutePath(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE a (a TEXT PRIMARY KEY, b BLOB NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
