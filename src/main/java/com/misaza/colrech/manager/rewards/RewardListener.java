package com.misaza.colrech.manager.rewards;

/**
 * Receives the points granted by an ad network or offer wall.
 */
public interface RewardListener
{
    /**
     * onRewardGranted follows a watched ad, onPointsEarned follows offer-wall completions.
     */
    void onRewardGranted(final int points);
    /**
     * MainActivity and RouletteActivity add points from either method to the balance.
     */
    void onPointsEarned(final int points);
}
