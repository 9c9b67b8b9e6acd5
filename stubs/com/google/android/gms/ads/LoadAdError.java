/*
 * Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK), used as a type only.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
