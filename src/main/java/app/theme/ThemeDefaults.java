/*
 * Source-retained annotation holding theme constants: a default padding of one unit converted by
 * UnitUtils.toPixels, and the name of the UTF-8 encoding.
 */
package app.theme;

import encoding.Encoding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unit.UnitUtils;

@Retention(RetentionPolicy.SOURCE)
public @interface ThemeDefaults {

    @interface DimensionDefaults {
        int defaultPadding = UnitUtils.toPixels(1.0f);
    }

    String charsetName = Encoding.UTF8.name();
}
