/*
 * Gathers ten feature objects into one list in a fixed order, starting with DataOperations and
 * ending with FileTools, for callers that need the whole set at once.
 */
package app.billing;

import com.pranavpandey.android.dynamic.billing.model.DynamicFeature;
import com.alderia.android.speechtotext.dynamic.billing.feature.DataOperations;
import com.alderia.android.speechtotext.dynamic.billing.feature.DynamicColor;
import com.alderia.android.speechtotext.dynamic.billing.feature.EditorFormat;
import com.alderia.android.speechtotext.dynamic.billing.feature.EditorSketch;
import com.alderia.android.speechtotext.dynamic.billing.feature.EditorVoiceNotes;
import com.alderia.android.speechtotext.dynamic.billing.feature.Feature;
import com.alderia.android.speechtotext.dynamic.billing.feature.FileTools;
import com.alderia.android.speechtotext.dynamic.billing.feature.NoteColor;
import com.alderia.android.speechtotext.dynamic.billing.feature.RemoveAds;
import com.alderia.android.speechtotext.dynamic.billing.feature.RenameFolders;
import com.alderia.android.speechtotext.dynamic.billing.feature.RestrictedFolders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeatureCatalog {

    /**
     * Every call constructs new feature instances and a new list, so a caller may sort, add to or
     * remove from its result without affecting any other caller or later call.
     */
    public static List<DynamicFeature> getFeatures() {

        // Arrays.asList alone gives a fixed-size list whose add and remove throw
        // UnsupportedOperationException, and copying it into an ArrayList removes that limit. The
        // result can be returned as List<DynamicFeature> only because Feature is a subtype of
        // DynamicFeature.
        return new ArrayList<>(Arrays.asList(new Feature[]{
                new DataOperations(),
                new RemoveAds(),
                new RestrictedFolders(),
                new RenameFolders(),

                new DynamicColor(),
                new NoteColor(),
                new EditorFormat(),
                new EditorSketch(),
                new EditorVoiceNotes(),
                new FileTools()}));
    }
}
