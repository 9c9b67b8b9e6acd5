/*
 * A self-typed theme interface that only reports a background colour.
 */
package theme;

/**
 * A theme that gives its colours.
 */
public interface AppTheme<T extends AppTheme<T>> {

    int getBackgroundColor(boolean resolve, boolean inverse);
}
