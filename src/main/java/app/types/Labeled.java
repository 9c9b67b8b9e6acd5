/*
 * Element that also exposes a string label through getLabel.
 */
package app.types;

public interface Labeled<T> extends Element {
    String getLabel();
}
