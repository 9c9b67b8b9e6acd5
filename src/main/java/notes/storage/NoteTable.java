/*
 * Holds the SQL for the single note table: creation, and an upgrade that drops the table and
 * recreates it.
 */
package notes.storage;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * This file creates the database table.
 *
 */
public class NoteTable {

    public static void createTable(SQLiteDatabase database) {
        // Each text column is not null, so every insert must supply all three; _id is assigned
        // automatically.
        database.execSQL("create table note(_id integer primary key autoincrement, slashed " +
                "text not null, noteTitle text not null, items text not null);");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(NoteTable.class.getName(), "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drop succeed when the table is missing, and createTable then rebuilds
        // it empty.
        db.execSQL("DROP TABLE IF EXISTS note");
        createTable(db);
    }
}
