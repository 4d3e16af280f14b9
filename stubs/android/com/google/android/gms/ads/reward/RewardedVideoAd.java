package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for Google Mobile Ads' rewarded video (an ad service that cannot be had here). */
public interface RewardedVideoAd {
    void loadAd(String adUnitId, AdRequest request);

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    boolean isLoaded();

    void show();
}
