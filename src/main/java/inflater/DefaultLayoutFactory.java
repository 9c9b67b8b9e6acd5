/*
 * A LayoutInflater.Factory2 that creates no views itself, so the inflater falls back to its own
 * view construction for every tag.
 */
package inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Leaves the views to the default inflation.
 */
public class DefaultLayoutFactory implements LayoutInflater.Factory2 {

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The older overload forwards with a null parent, so both entry points answer alike.
        return onCreateView(null, name, context, attrs);
    }
}
