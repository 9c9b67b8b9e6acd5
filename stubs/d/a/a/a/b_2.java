/*
 * Stand-in for the animation technique enum of the view animations library used by the old
 * splash library (obfuscated d.a.a.a.b_2; no registry serves it), with the techniques called.
 */
package d.a.a.a;

public enum b_2 {
    SlideInDown,
    FadeIn
}
