package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads' reward (an ad service that cannot be had here). */
public interface RewardItem {
    String getType();

    int getAmount();
}
