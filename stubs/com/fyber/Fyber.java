// Stand-in for the Fyber SDK's entry point: keeps what it is started with.
package com.fyber;

import android.app.Activity;

public class Fyber {
    public static final String RELEASE_VERSION_STRING = "stand-in";
    public static Fyber started;
    public final String appId;
    public final Activity activity;
    public String securityToken;
    public boolean notifiesOnCompletion = true;
    public boolean notifiesOnReward = true;

    private Fyber(String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId, activity);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber start() {
        // Only stores this instance in the static started field for a test to read; unlike the
        // real SDK's start, nothing is initialised or contacted.
        started = this;
        return this;
    }

    public Fyber notifyUserOnCompletion(boolean notify) {
        notifiesOnCompletion = notify;
        return this;
    }

    public Fyber notifyUserOnReward(boolean notify) {
        notifiesOnReward = notify;
        return this;
    }
}
