/*
 * Stand-in for com.PinkiePie, the marker the app's ad code calls where the Google Mobile Ads
 * load and show calls stood. It does nothing: no ad is ever requested or shown.
 */
package com;

public class PinkiePie {

    public static void DianePie() {
    }
}
