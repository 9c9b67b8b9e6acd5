/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK): an empty request
 * built by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
