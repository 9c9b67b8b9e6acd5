/*
 * Opens the notes SQLite database through SQLiteOpenHelper and hands table creation and upgrades
 * to NoteTable.
 */
package notes.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This is a helper file for creating the database.
 *
 */
public class NoteDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "notetable.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the note table and
     * every row in it.
     */
    private static final int DATABASE_VERSION = 1;

    public NoteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        NoteTable.createTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NoteTable.upgradeTable(db, oldVersion, newVersion);
    }
}
