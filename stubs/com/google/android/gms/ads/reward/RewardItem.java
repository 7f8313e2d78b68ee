package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's reward, handed to onRewarded when a rewarded ad has been watched.
 */
public class RewardItem {
}
