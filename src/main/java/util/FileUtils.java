/*
 * Type and extension tests for intents, URIs and files, which resolve a name and a mime type and
 * then apply one matching rule; app folder lookup; and recursive delete, copy, zip and unzip on
 * java.io streams. Names come from the content provider's display name or the last path segment,
 * and mime types from the intent, the resolver or the extension map.
 */
package util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Files, folders and zip archives, and the types of files handed in.
 */
public class FileUtils {

    /**
     * A type matches the mime type when the name, if known, has the extension; a file of no known
     * type matches by its extension alone.
     */
    private static boolean isMimeType(String type, String name, String mimeType, String extension) {
        // With mimeType application/zip and extension .zip: type application/zip matches with name
        // a.zip or with no name but not with a.txt, no type with a.zip matches, and type
        // application/octet-stream never matches.
        return mimeType.equals(type) ? name == null || name.endsWith(extension)
                : type == null && name != null && name.endsWith(extension);
    }

    private static Uri getIntentUri(Intent intent) {
        // The data URI wins; EXTRA_STREAM covers send intents that carry their file there instead.
        return intent.getData() != null ? intent.getData()
                : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static String getName(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
            }
        }

        // A query failure or an empty cursor ends up here, and for URIs that are not content URIs
        // the last path segment is the only source.
        return uri.getLastPathSegment();
    }

    private static String getType(Context context, Uri uri) {
        String type = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? context.getContentResolver().getType(uri) : null;
        // Only content URIs ask the resolver; other schemes, or a resolver with no answer, use the
        // extension of the last path segment.
        return type != null ? type : getType(uri.getLastPathSegment());
    }

    private static String getType(String name) {
        // Encoding first keeps spaces and similar characters from stopping
        // getFileExtensionFromUrl: "my file.zip" becomes "my%20file.zip", whose extension is zip.
        return name == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name)));
    }

    public static boolean isIntentMimeType(Context context, Intent intent, String mimeType,
            String extension) {
        Uri uri = getIntentUri(intent);
        if (uri == null) {
            return false;
        }

        // A type declared on the intent is preferred over the one resolved from the URI.
        return isMimeType(intent.getType() != null ? intent.getType() : getType(context, uri),
                getName(context, uri), mimeType, extension);
    }

    public static boolean isIntentExtension(Context context, Intent intent, String extension) {
        Uri uri = getIntentUri(intent);
        return uri != null && isUriExtension(context, uri, extension);
    }

    public static boolean isUriMimeType(Context context, Uri uri, String mimeType,
            String extension) {
        return isMimeType(getType(context, uri), getName(context, uri), mimeType, extension);
    }

    public static boolean isUriExtension(Context context, Uri uri, String extension) {
        String name = getName(context, uri);
        // endsWith is case-sensitive, so "A.ZIP" fails a ".zip" test.
        return name != null && name.endsWith(extension);
    }

    public static boolean isFileMimeType(Context context, File file, String mimeType,
            String extension) {
        return isMimeType(getType(file.getName()), file.getName(), mimeType, extension);
    }

    public static boolean isFileExtension(Context context, File file, String extension) {
        return file.getName().endsWith(extension);
    }

    /**
     * A folder of the app's files, made if missing.
     */
    public static String getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // Null only when the folder is missing and cannot be created.
        return dir.exists() || dir.mkdirs() ? dir.getPath() : null;
    }

    /**
     * The app's folder on the shared storage.
     */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir is null when shared storage is unavailable, and internal storage is
        // used then.
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    public static String getBaseName(String name) {
        int index = name.lastIndexOf('.');
        // index > 0 keeps a leading-dot name such as ".nomedia" whole; "a.b.txt" gives "a.b", and
        // a name with no dot comes back as is.
        return index > 0 ? name.substring(0, index) : name;
    }

    public static void delete(File file) {
        // listFiles is null for a plain file, so the loop only runs for folders; children go first
        // because a non-empty folder cannot be deleted, and failures are ignored.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }

        file.delete();
    }

    public static void copy(InputStream input, OutputStream output) throws IOException {
        // Copies in 8 KiB chunks until the end of the stream; neither stream is closed here, so
        // the caller owns both.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Zips the files of a folder, with their paths inside it.
     */
    public static void zip(File dir, File zipFile) throws IOException {
        try (ZipOutputStream output = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // Entry names are relative to dir: dir/a.txt and dir/sub/b.txt become a.txt and
            // sub/b.txt.
            zip(dir, "", output);
        }
    }

    private static void zip(File dir, String path, ZipOutputStream output) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                // Folders add no entry of their own, so an empty folder leaves nothing in the
                // archive.
                zip(file, path + file.getName() + "/", output);
            } else {
                output.putNextEntry(new ZipEntry(path + file.getName()));
                try (InputStream input = new FileInputStream(file)) {
                    copy(input, output);
                }
                output.closeEntry();
            }
        }
    }

    /**
     * Unzips an archive into a folder; a file that is no archive throws.
     */
    public static void unzip(File zipFile, File dir) throws IOException {
        try (ZipFile archive = new ZipFile(zipFile)) {
            for (ZipEntry entry : Collections.list(archive.entries())) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are made first because an archive may list files without
                    // separate folder entries; an existing file at the path is overwritten.
                    file.getParentFile().mkdirs();
                    try (InputStream input = archive.getInputStream(entry);
                            OutputStream output = new FileOutputStream(file)) {
                        copy(input, output);
                    }
                }
            }
        }
    }
}
