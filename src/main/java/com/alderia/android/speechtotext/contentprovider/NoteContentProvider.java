package com.alderia.android.speechtotext.contentprovider;

import notes.storage.NoteDatabaseHelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashSet;

public class NoteContentProvider extends ContentProvider {

    /**
     * Created in onCreate and shared by every operation; each call asks it for a writable database
     * rather than keeping one.
     */
    private NoteDatabaseHelper databaseHelper;

    /**
     * Static, so the URI patterns are registered once for all instances; an unmatched URI yields
     * NO_MATCH (-1), which every switch sends to its default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.alderia.android.speechtotext.contentprovider", "todolist", 10);
        uriMatcher.addURI("com.alderia.android.speechtotext.contentprovider", "todolist" + "/#", 20);
    }

    /**
     * Base URI that insert appends the new row id to.
     */
    public static final Uri contentUri = Uri.parse("content://com.alderia.android.speechtotext.contentprovider/todolist");

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        int rowsDeleted;
        switch (uriType){
            case 10:
                rowsDeleted = database.delete("note", selection, selectionArgs);
                break;
            case 20:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)){
                    rowsDeleted = database.delete("note",
                            "_id" +"="+id,null);
                } else {
                    rowsDeleted = database.delete("note",
                            "_id" + "="+ id + " and " + selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers are notified even when zero rows were deleted.
        getContext().getContentResolver().notifyChange(uri,null);
        return rowsDeleted;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Only the table URI accepts inserts; a row URI is rejected. The returned URI is contentUri
     * plus the id SQLiteDatabase.insert reports, which is -1 when the insert does not happen.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        long id;
        switch (uriType){
            case 10:
                id = database.insert("note", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri,null);
        return Uri.parse(contentUri + "/" + id);
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new NoteDatabaseHelper(getContext());
        return false;
    }

    @Override
    public void shutdown() {
        databaseHelper.close();
    }

    /**
     * The projection is checked first, so an unknown column fails before the database is opened. A
     * row URI adds its id as a WHERE term that SQLiteQueryBuilder combines with the caller's
     * selection; sort order passes through and no grouping is applied.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        checkProjection(projection);
        queryBuilder.setTables("note");
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case 10:
                break;
            case 20:
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, null,null,sortOrder);
        // Ties the cursor to the queried URI so later notifyChange calls on it can prompt a
        // reload.
        cursor.setNotificationUri(getContext().getContentResolver(),uri);
        return cursor;
    }

    /**
     * Mirrors delete: a table URI updates by the caller's selection alone, while a row URI
     * prepends the _id filter and drops selectionArgs when no selection is given.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        int rowsUpdated;
        switch (uriType){
            case 10:
                rowsUpdated =database.update("note", values, selection, selectionArgs);
                break;
            case 20:
                String id = uri.getLastPathSegment();
                if(TextUtils.isEmpty(selection)){
                    rowsUpdated = database.update("note",values,
                            "_id" + "=" + id,null);
                } else {
                    rowsUpdated = database.update("note", values,
                            "_id" + "=" + id + " and " + selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
    /**
     * Allows only items, slashed, noteTitle and _id. A null projection skips the check and is
     * passed on to select every column. Duplicates in the request are harmless because both sides
     * become sets.
     */
    private void checkProjection(String[] projection){
        String[] available = {"items",
                "slashed", "noteTitle", "_id"};

        if (projection != null){
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            if (!availableColumns.containsAll(requestedColumns)){
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

}
