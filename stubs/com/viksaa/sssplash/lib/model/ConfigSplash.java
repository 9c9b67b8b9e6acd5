/*
 * Stand-in for the splash configuration of the old splash library, AwesomeSplash's ConfigSplash
 * (no registry serves it): the background colour and its reveal, the logo and the title, each
 * with its animation technique, as set by the splash activity.
 */
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

public class ConfigSplash {

    public int backgroundColor;
    public int revealDuration;
    public int revealX;
    public int revealY;
    public int logo;
    public int logoDuration;
    public Techniques logoTechnique;
    public String title;
    public int titleColor;
    public float titleSize;
    public int titleDuration;
    public Techniques titleTechnique;

    /** Background colour resource. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Duration in ms of the background reveal. */
    public void setAnimCircularRevealDuration(int duration) {
        revealDuration = duration;
    }

    /** Side the background reveal starts from: 1 right, 2 left (across), 3 top, 4 bottom (down). */
    public void setRevealFlag(int flag) {
        if (flag <= 2) {
            revealX = flag;
        } else {
            revealY = flag;
        }
    }

    /** Logo drawable resource. */
    public void setLogoSplash(int drawable) {
        logo = drawable;
    }

    /** Duration in ms of the logo animation. */
    public void setAnimLogoSplashDuration(int duration) {
        logoDuration = duration;
    }

    public void setAnimLogoSplashTechnique(Techniques technique) {
        logoTechnique = technique;
    }

    public void setTitleSplash(String text) {
        title = text;
    }

    /** Title colour resource. */
    public void setTitleTextColor(int color) {
        titleColor = color;
    }

    /** Title size in sp. */
    public void setTitleTextSize(float size) {
        titleSize = size;
    }

    /** Duration in ms of the title animation. */
    public void setAnimTitleDuration(int duration) {
        titleDuration = duration;
    }

    public void setAnimTitleTechnique(Techniques technique) {
        titleTechnique = technique;
    }
}
