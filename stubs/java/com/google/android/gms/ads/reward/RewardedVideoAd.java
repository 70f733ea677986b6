// Stand-in for the RewardedVideoAd (MobileAds gives one that never has an ad).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Declares only four of the SDK interface's methods.
 */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
