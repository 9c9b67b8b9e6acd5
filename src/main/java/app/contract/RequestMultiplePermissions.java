/*
 * Turns an array of permission names into a request intent, and turns the returned extras into a
 * map from each name to whether it was granted. Before any request, getSynchronousResult checks
 * every permission. It answers at once when the input is empty or all permissions are already
 * held. Otherwise it returns null, and the answer comes instead from createIntent and then
 * parseResult. Both of those use the same permissions extra key.
 */
package app.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.b_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import app.collections.ArrayUtils;
import app.collections.CollectionUtils;
import app.collections.MapUtils;
import app.ranges.RangeUtils;
import app.tuples.KeyValuePair;
import app.tuples.PairFactory;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {

    /**
     * Holds the intent-building step so it can be called without a Context.
     */
    public static final RequestMultiplePermissionsCompanion companion = new RequestMultiplePermissionsCompanion();

    public static final class RequestMultiplePermissionsCompanion {


        /**
         * Puts the whole array, in its original order, under the permissions extra. parseResult
         * reads that same key back and pairs it with the grant-results array.
         */
        public final Intent createIntent(String[] input) {
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            return intent;
        }

        private RequestMultiplePermissionsCompanion() {
        }
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        return companion.createIntent(input);
    }

    @Override
    public ActivityResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        // An empty request is answered at once with an empty map, so no intent is built for it.
        if (input.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(MapUtils.emptyMap());
        }
        boolean allGranted = true;
        for (String permission : input) {
            // The scan stops at the first permission whose check differs from PERMISSION_GRANTED,
            // and the whole request then falls through to the null result.
            if (b_2.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) {
            return null;
        }
        int mapCapacity = RangeUtils.atLeast(MapUtils.mapCapacity(input.length), 16);
        LinkedHashMap<String, Boolean> linkedHashMap = new LinkedHashMap<>(mapCapacity);
        // Duplicate names collapse into one key, and LinkedHashMap keeps them in the order of
        // their first occurrence in the input. Every value is true, because this point is reached
        // only when all permissions are held.
        for (String element : input) {
            KeyValuePair<String, Boolean> pair = PairFactory.of(element, true);
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
        return new ActivityResultContract.SynchronousResult<>(linkedHashMap);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A failed or cancelled launch, a null intent, or a missing extra all give an empty map
        // rather than null.
        if (resultCode != Activity.RESULT_OK) {
            return MapUtils.emptyMap();
        }
        if (intent == null) {
            return MapUtils.emptyMap();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return MapUtils.emptyMap();
        }
        Collection collection = new ArrayList(grantResults.length);
        for (int next : grantResults) {
            // A grant code of 0 (PERMISSION_GRANTED) becomes true, and any other code becomes
            // false. For example, [0, -1] becomes [true, false].
            collection.add(Boolean.valueOf(next == 0));
        }
        Iterable zip = CollectionUtils.zip(ArrayUtils.toList(permissions), (Collection) collection);
        return MapUtils.toMap(zip);
    }
}
