/*
 * Opens puntify.db at version 1. When the database is first created, it makes the recipe_detail
 * table with six text columns. The onUpgrade body is empty.
 */
package dorlevia.puntify.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local favourites database: one row in recipe_detail for each recipe the user liked.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "puntify.db";
    private static final int DATABASE_VERSION = 1;

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a key or unique, so the same recipe_id can be inserted more than once.
        // Lookups only test whether a matching row exists.
        db.execSQL("CREATE TABLE recipe_detail (recipe_id TEXT, recipe_name TEXT,"
                + " chef_name TEXT, likes TEXT, recipe_image TEXT, yt_link TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
