package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Unity Ads SDK, which no registry here serves. It holds only the calls the app
 * makes: nothing is ever ready, so show is never reached with an ad and shows nothing.
 */
public final class UnityAds {
    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        // Always false in this stub, unlike Unity Ads, which returns true once the placement's ad
        // has loaded.
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
