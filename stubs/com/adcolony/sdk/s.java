package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK's reward (not served): the amount a shown ad gives.
 */
public class s {

    private final int amount;

    s(int amount) {
        this.amount = amount;
    }

    public int a() {
        return amount;
    }
}
