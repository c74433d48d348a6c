package com.nativex.monetization.business.reward;

/**
 * Stand-in for the NativeX SDK's reward (not served): one redeemed amount.
 */
public class Reward {

    private final double amount;

    public Reward(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }
}
