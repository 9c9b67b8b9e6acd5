/*
 * Stand-in for the splash configuration of the old splash library (obfuscated d.e.a.a.f.a; no
 * registry serves it): the background colour and its reveal, the logo and the title, each with
 * its animation, as set by the splash activity.
 */
package d.e.a.a.f;

import d.a.a.a.b_2;

public class a {

    public int backgroundColor;
    public int revealDuration;
    public int revealX;
    public int revealY;
    public int logo;
    public int logoDuration;
    public b_2 logoTechnique;
    public String title;
    public int titleColor;
    public float titleSize;
    public int titleDuration;
    public b_2 titleTechnique;

    /** Background colour resource. */
    public void E(int color) {
        backgroundColor = color;
    }

    /** Duration in ms of the background reveal. */
    public void z(int duration) {
        revealDuration = duration;
    }

    /** Side the background reveal starts from: 1 right, 2 left (across), 3 top, 4 bottom (down). */
    public void G(int flag) {
        if (flag <= 2) {
            revealX = flag;
        } else {
            revealY = flag;
        }
    }

    /** Logo drawable resource. */
    public void F(int drawable) {
        logo = drawable;
    }

    /** Duration in ms of the logo animation. */
    public void A(int duration) {
        logoDuration = duration;
    }

    public void B(b_2 technique) {
        logoTechnique = technique;
    }

    public void H(String text) {
        title = text;
    }

    /** Title colour resource. */
    public void I(int color) {
        titleColor = color;
    }

    /** Title size in sp. */
    public void J(float size) {
        titleSize = size;
    }

    /** Duration in ms of the title animation. */
    public void C(int duration) {
        titleDuration = duration;
    }

    public void D(b_2 technique) {
        titleTechnique = technique;
    }
}
