package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (an ad service that cannot be had here). It carries
 * nothing; the stand-in rewarded video ignores it.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
