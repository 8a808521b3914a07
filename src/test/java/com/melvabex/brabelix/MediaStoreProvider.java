/*
 * Serves picture rows for tests from an in-memory SQLite table. onCreate must run first to make
 * the table. addPicture then writes a real PNG file and inserts its path and date, and query
 * answers any URI from that one table. Insert, delete and update change nothing.
 */
package com.melvabex.brabelix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's gallery for tests: the "media" authority over an in-memory table of picture paths,
 * queried with the caller's own selection.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Created in onCreate, so addPicture and query throw a NullPointerException if called before
     * it.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so the rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key, _data text, date_modified integer)");
        return true;
    }

    /**
     * Writes a one-colour PNG at path and lists it in the gallery.
     */
    void addPicture(String path, int color, long modified) throws Exception {
        File file = new File(path);
        // Creates any missing folders so a picture can be written into a new folder; the return
        // value is ignored.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("date_modified", modified);
        db.insert("images", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored: every query reads the images table, with the caller's projection,
        // selection, arguments and sort order passed through unchanged.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
