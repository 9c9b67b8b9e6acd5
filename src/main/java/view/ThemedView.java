/*
 * Contract for views whose colour, contrast partner colour and background handling are driven by
 * theme code.
 */
package view;

/**
 * A view that is coloured by the theme.
 */
public interface ThemedView {

    int getColor();

    int getContrastWithColor();

    void setColorType(int colorType);

    void setContrastWithColor(int contrastWithColor);

    void setBackgroundAware(int backgroundAware);
}
