// Stand-in for the rewarded ad's reward item.
package com.google.android.gms.ads.reward;

/**
 * Lacks getType and getAmount, which the SDK's RewardItem has.
 */
public interface RewardItem {
}
