package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for Google Mobile Ads (an ad service that cannot be had here). Its rewarded video
 * answers a load later on the main looper as loaded; showing it opens, starts, completes, rewards
 * one coin and closes, each callback posted in turn. No ad is fetched or shown.
 */
public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    private static class StandInRewardedVideoAd implements RewardedVideoAd, RewardItem {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            handler.post(() -> {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            loaded = false;
            handler.post(() -> listener.onRewardedVideoAdOpened());
            handler.post(() -> listener.onRewardedVideoStarted());
            handler.post(() -> listener.onRewardedVideoCompleted());
            handler.post(() -> listener.onRewarded(this));
            handler.post(() -> listener.onRewardedVideoAdClosed());
        }

        @Override
        public String getType() {
            return "coin";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
