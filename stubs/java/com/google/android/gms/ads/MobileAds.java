// Stand-in for the mobile ads SDK's entry point: ads are never served, so initialising does
// nothing and the rewarded video ad never has an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            // The listener is dropped here, so no callback ever fires, unlike the SDK.
            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
            }

            @Override
            public boolean isLoaded() {
                return false;
            }

            @Override
            public void show() {
            }
        };
    }
}
