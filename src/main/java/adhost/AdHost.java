/*
 * Lets an ad ask its host whether ads may run, and for a context.
 */
package adhost;

import android.content.Context;

/**
 * What every ad wrapper asks of the screen that hosts it.
 */
public interface AdHost {

    boolean isAdEnabled();

    Context getContext();
}
