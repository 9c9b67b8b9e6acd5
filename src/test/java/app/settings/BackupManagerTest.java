/*
 * Checks BackupManager's recognition of backup files and intents, its sort summary text and its
 * size formatting. It uses the singleton and real files in the app's cache directory.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

    private final BackupManager backup = BackupManager.getInstance();

    @Test
    public void recognisesBackupsByTypeAndName() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File backupFile = new File(dir, "notes.eznotes");
        // A backup file needs both the extension and at least one byte of content. The empty file
        // with the same extension and the non-empty text file are both rejected.
        Files.write(backupFile.toPath(), new byte[] { 1 });
        File emptyBackup = new File(dir, "empty.eznotes");
        emptyBackup.createNewFile();
        File text = new File(dir, "notes.txt");
        Files.write(text.toPath(), new byte[] { 1 });

        assertTrue(backup.isBackupFile(backupFile));
        assertFalse(backup.isBackupFile(emptyBackup));
        assertFalse(backup.isBackupFile(text));

        Uri file = Uri.fromFile(backupFile);
        // A view intent on a backup file passes with either the custom type or the zip type. An
        // octet-stream text file and a send intent carrying plain text do not.
        assertTrue(backup.isBackupIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(file, "application/vnd.eznotes.backup")));
        assertTrue(backup.isBackupIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(file, "application/zip")));
        assertFalse(backup.isBackupIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(text), "application/octet-stream")));
        assertFalse(backup.isBackupIntent(new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "plain text")));
    }

    @Test
    public void sortSummaryFollowsTheSortSettings() {
        // The default is oldest first by date modified. setNotesSortDate switches the direction
        // and setNotesSort switches between modified and created, each without changing the other.
        assertEquals("Oldest first by date modified", backup.getSortSummary());
        backup.setNotesSortDate("1");
        assertEquals("Newest first by date modified", backup.getSortSummary());
        backup.setNotesSort("1");
        assertEquals("Newest first by date created", backup.getSortSummary());
        backup.setNotesSortDate("2");
        assertEquals("Oldest first by date created", backup.getSortSummary());
    }

    @Test
    public void formatsSizes() {
        // Units step by 1000, shown with one rounded decimal: 1,250,000 gives 1.3M, a whole
        // 2,000,000 drops the ".0" to give 2M, and values below 1000 print as the plain number.
        assertEquals("999", backup.formatSize(999));
        assertEquals("1.5K", backup.formatSize(1500));
        assertEquals("2M", backup.formatSize(2000000));
        assertEquals("1.3M", backup.formatSize(1250000));
    }
}
