/*
 * Decides when to offer a rating dialog from values stored through CacheManager in the
 * "dynamic_rating" group, each key being the prefix plus a base name. getInstance builds one
 * shared object and initializes CacheManager first, and chained setters tune thresholds kept only
 * in memory. Callers run recordLaunch at each start and then showRatingIfNeeded, which opens
 * DynamicRatingDialog only when shouldShowRating passes all four checks. recordReminderResponse
 * saves the answer and restarts the launch count.
 */
package rating;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;

import cache.CacheManager;
import dialog.rating.DynamicRatingDialog;
import rating.callback.RatingCallback;

/**
 * Dynamic App Rating Helper
 * <p>
 * Tracks the first launch time, the number of launches and the last reminder time in CacheManager
 * to decide when the rating dialog should be shown.
 */
public class RatingPrompt {

    /**
     * Created lazily, and getInstance is synchronized so two threads cannot create separate
     * objects.
     */
    private static RatingPrompt instance;
    /**
     * Null selects "adr_key_", and changing the prefix after values are saved points every lookup
     * at new, empty keys.
     */
    private String keyPrefix;
    private int firstLaunchDays;
    /**
     * Compared with >=, so the default of 5 passes on the fifth counted launch.
     */
    private int launchCountThreshold;
    private int reminderDays;

    /**
     * CacheManager must be initialized before any load or save below, and these defaults hold
     * until a setter runs.
     */
    private RatingPrompt(Context context) {
        CacheManager.initializeInstance(context);

        // initialize default values
        firstLaunchDays = 2;
        launchCountThreshold = 5;
        reminderDays = 2;
    }

    private long getFirstLaunchTime() {
        return CacheManager.getInstance().loadLong("dynamic_rating", buildKey("first_launch"), 0L);
    }

    /**
     * The context matters only on the first call, while later calls return the existing object but
     * still reject null.
     */
    public synchronized static RatingPrompt getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("Context should not be null.");
        }

        if (instance == null) {
            instance = new RatingPrompt(context);
        }

        return instance;
    }

    private long getLastReminderTime() {
        // With no stored reminder there is no wait to count, so the interval has passed.
        return CacheManager.getInstance().loadLong("dynamic_rating", buildKey("last_reminder"), 0L);
    }

    private int getLaunchCount() {
        return CacheManager.getInstance().loadInt("dynamic_rating", buildKey("launch_count"), 0);
    }

    /**
     * Elapsed time is now minus startTime, so a startTime of 0 makes it the whole epoch clock and
     * the check passes. With 2 days the limit is 2*24*60*60*1000 = 172800000 ms, and the 1000L
     * turns the last product into a long.
     */
    private boolean hasIntervalElapsed(long startTime, int intervalDays) {
        Date now = new Date();
        long timeElapsed = now.getTime() - startTime;

        return timeElapsed >= intervalDays * 24 * 60 * 60 * 1000L;
    }

    /**
     * Defaults to true, so requests count as enabled until a response saves false.
     */
    private boolean isRequested() {
        return CacheManager.getInstance().loadBoolean("dynamic_rating", buildKey("is_request"), true);
    }

    private void setFirstLaunchTime(long launchTime) {
        CacheManager.getInstance().saveLong("dynamic_rating", buildKey("first_launch"), launchTime);
    }

    private void setLastReminderTime(long reminderTime) {
        CacheManager.getInstance().saveLong("dynamic_rating", buildKey("last_reminder"), reminderTime);
    }

    private void setLaunchCount(int launchCount) {
        CacheManager.getInstance().saveInt("dynamic_rating", buildKey("launch_count"), launchCount);
    }

    private void setRequested(boolean isRequested) {
        CacheManager.getInstance().saveBoolean("dynamic_rating", buildKey("is_request"), isRequested);
    }

    public String getKeyPrefix() {
        if (keyPrefix == null) {
            return "adr_key_";
        } else {
            return keyPrefix;
        }
    }

    /**
     * With no prefix set, "launch_count" becomes "adr_key_launch_count".
     */
    public String buildKey(String baseKey) {
        return getKeyPrefix() + baseKey;
    }

    // Saves the first launch time once and counts launches while requests are enabled.
    public RatingPrompt recordLaunch() {
        // Runs only while the stored time is 0, so the first timestamp is never replaced.
        if (isFirstLaunch()) {
            setFirstLaunchTime(System.currentTimeMillis());
        }

        // Launches stop counting after a decline, and shouldShowRating already fails on
        // isRequested then.
        if (isRequested()) {
            setLaunchCount(getLaunchCount() + 1);
        }

        return this;
    }

    public boolean isLaunchCountReached() {
        int launchCount = getLaunchCount();

        return launchCount >= launchCountThreshold;
    }

    public boolean hasFirstLaunchIntervalPassed() {
        return hasIntervalElapsed(getFirstLaunchTime(), firstLaunchDays);
    }

    public boolean hasReminderIntervalPassed() {
        return hasIntervalElapsed(getLastReminderTime(), reminderDays);
    }

    public boolean isFirstLaunch() {
        return getFirstLaunchTime() == 0;
    }

    public RatingPrompt setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
        return this;
    }

    /**
     * Not persisted, and a threshold of 0 lets the count check pass with no launches counted.
     */
    public RatingPrompt setLaunchCountThreshold(int threshold) {
        launchCountThreshold = threshold;
        return this;
    }

    public RatingPrompt setFirstLaunchDays(int days) {
        firstLaunchDays = days;
        return this;
    }

    public RatingPrompt setReminderDays(int days) {
        reminderDays = days;
        return this;
    }

    public void recordReminderResponse(boolean isRequested) {
        setRequested(isRequested);
        setLastReminderTime(System.currentTimeMillis());
        // Removing the key makes getLaunchCount fall back to 0, so the threshold must be reached
        // again.
        CacheManager.getInstance().delete("dynamic_rating", buildKey("launch_count"));

        // A decline deletes the reminder time just saved, which leaves getLastReminderTime at 0.
        if (! isRequested) {
            CacheManager.getInstance().delete("dynamic_rating", buildKey("last_reminder"));
        }
    }

    /**
     * With the defaults, a first launch three days ago, five counted launches, requests on and no
     * stored reminder give true.
     */
    public boolean shouldShowRating() {
        return isRequested() && hasFirstLaunchIntervalPassed() && isLaunchCountReached() && hasReminderIntervalPassed();
    }

    // Shows the rating dialog when all conditions are met.
    public boolean showRatingIfNeeded(RatingCallback delegate, FragmentActivity activity) {
        // Unlike showRatingDialog, null arguments are reported by returning false.
        if (delegate == null || activity == null) {
            return false;
        }

        if (!shouldShowRating()) {
            return false;
        }

        showRatingDialog(delegate, activity);
        return true;
    }

    /**
     * Skips every check and saves nothing, so the dialog opens whenever both arguments are
     * non-null.
     */
    public void showRatingDialog(RatingCallback delegate, FragmentActivity activity) {
        if (delegate != null && activity != null) {
            DynamicRatingDialog.newInstance()
                    .setDelegate(delegate)
                    .showDialog(activity);
        }
    }
}
