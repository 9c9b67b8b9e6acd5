/*
 * Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK), used as a type only.
 */
package com.google.android.gms.ads;

public class AdError {
}
