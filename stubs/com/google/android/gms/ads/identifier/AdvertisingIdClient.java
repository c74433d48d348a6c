package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

/**
 * Stand-in for Play services' AdvertisingIdClient (not served): the device's id comes from its
 * Settings.Secure ANDROID_ID; a device without one fails as a device without Play services does.
 */
public class AdvertisingIdClient {

    /**
     * Allowed on the main thread, where Play services throws IllegalStateException.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            throw new IOException("Google Play services is not available");
        }
        return new Info(id);
    }

    public static final class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
