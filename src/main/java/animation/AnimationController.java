/*
 * A singleton that checks the system animator setting and, when animations are off, cuts view
 * animations to zero duration.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.animation.Animation;

/**
 * Plays animations only when the system has them on.
 */
public class AnimationController {

    private static AnimationController instance;

    public static synchronized AnimationController getInstance() {
        if (instance == null) {
            instance = new AnimationController();
        }
        return instance;
    }

    /** Whether the system plays animations (its animator duration scale is not zero). */
    public boolean isEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    /** The animation, made instant when animations are off. */
    public Animation apply(Animation animation) {
        if (animation != null && !isEnabled()) {
            // The animation is changed in place and the same object is returned; a null animation
            // passes through untouched.
            animation.setDuration(0);
        }
        return animation;
    }
}
