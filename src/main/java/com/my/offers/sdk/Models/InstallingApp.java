package com.my.offers.sdk.Models;

/**
 * An imported offer's app whose install is waiting to be confirmed, with the time it was tapped.
 */
public class InstallingApp {
    public String packageName;
    public long timestamp;

    /**
     * Neither value is checked; a null package name is kept as given.
     */
    public InstallingApp(String packageName, long timestamp) {
        this.packageName = packageName;
        this.timestamp = timestamp;
    }
}
