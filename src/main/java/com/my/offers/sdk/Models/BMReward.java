package com.my.offers.sdk.Models;

/**
 * One reward from the REWARDS answer; amount is in the wall's currency.
 */
public class BMReward {
    /**
     * Filled by Gson from the answer; 0 when the key is absent.
     */
    public int amount;
}
