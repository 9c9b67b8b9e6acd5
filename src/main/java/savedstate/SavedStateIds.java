package savedstate;

public final class SavedStateIds {

    // View tag id under which the saved state owner is stored.
    public static final int tagId;

    static {
        // Must be a resource id, because View.setTag(int, Object) rejects other keys.
        tagId = 2131297394;
    }
}
