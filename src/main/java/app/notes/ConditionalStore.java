/*
 * Item store whose isEnabled follows the restricted-folders setting in BackupManager; subclasses
 * still supply the preference key and name.
 */
package app.notes;

import android.content.Context;

import app.settings.BackupManager;

public abstract class ConditionalStore extends ItemStore {

    public ConditionalStore(Context context) {
        super(context);
    }

    @Override
    public boolean isEnabled() {

        return BackupManager.getInstance().isRestrictedFoldersEnabled();
    }
}
