package com.fyber;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Fyber SDK's start (not served): takes the app id, user id and security token.
 */
public class Fyber {

    private final String appId;
    private String userId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * The token is ignored; Fyber signs currency requests with it.
     */
    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public void start() {
        Log.i("Fyber", "start " + appId + " for " + userId);
    }
}
