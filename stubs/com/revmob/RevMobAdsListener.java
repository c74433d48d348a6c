package com.revmob;

/**
 * Stand-in for the RevMob SDK's ads listener (not served): the session and rewarded video events.
 */
public interface RevMobAdsListener {

    void onRevMobAdClicked();

    void onRevMobAdNotReceived(String message);

    void onRevMobRewardedVideoCompleted();

    void onRevMobRewardedVideoLoaded();

    void onRevMobRewardedVideoStarted();

    void onRevMobSessionNotStarted(String message);

    void onRevMobSessionStarted();
}
