package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK's injected model (not served): InjectedFactory builds its Item.
 */
public class InjectedModel {

    public static class Item {
    }
}
