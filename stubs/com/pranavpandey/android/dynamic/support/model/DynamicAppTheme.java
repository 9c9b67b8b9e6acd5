/*
 * Stand-in for the vendor theme model of the Dynamic Support library (no registry serves it):
 * the colours, corner size and type of a theme, and their JSON form.
 */
package com.pranavpandey.android.dynamic.support.model;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import theme.AppTheme;
import utils.DarkUtils;

public class DynamicAppTheme implements AppTheme<DynamicAppTheme> {

    private final JSONObject values;

    public DynamicAppTheme() {
        values = new JSONObject();
    }

    public DynamicAppTheme(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            parsed = new JSONObject();
        }
        values = parsed;
    }

    private DynamicAppTheme put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public DynamicAppTheme setBackgroundColor(int color, boolean generate) {
        return put("backgroundColor", color);
    }

    public DynamicAppTheme setSurfaceColor(int color, boolean generate) {
        return put("surfaceColor", color);
    }

    public DynamicAppTheme setPrimaryColor(int color, boolean generate) {
        return put("primaryColor", color);
    }

    public DynamicAppTheme setTintPrimaryColor(int color) {
        return put("tintPrimaryColor", color);
    }

    public DynamicAppTheme setAccentColor(int color, boolean generate) {
        return put("accentColor", color);
    }

    public DynamicAppTheme setErrorColor(int color) {
        return put("errorColor", color);
    }

    public DynamicAppTheme setCornerSize(float cornerSize) {
        return put("cornerSize", (double) cornerSize);
    }

    public DynamicAppTheme setType(int type) {
        return put("type", type);
    }

    public int getBackgroundColor() {
        return values.optInt("backgroundColor", Color.WHITE);
    }

    @Override
    public int getBackgroundColor(boolean resolve, boolean inverse) {
        return getBackgroundColor();
    }

    public int getSurfaceColor() {
        return values.optInt("surfaceColor", getBackgroundColor());
    }

    public int getPrimaryColor() {
        return values.optInt("primaryColor", Color.DKGRAY);
    }

    public int getAccentColor() {
        return values.optInt("accentColor", getPrimaryColor());
    }

    public float getCornerSize() {
        return (float) values.optDouble("cornerSize", 0);
    }

    public int getType() {
        return values.optInt("type", 0);
    }

    public boolean isBackgroundAware() {
        return true;
    }

    public boolean isDarkTheme() {
        return DarkUtils.isDark(getBackgroundColor());
    }

    public String toJsonString() {
        return values.toString();
    }
}
