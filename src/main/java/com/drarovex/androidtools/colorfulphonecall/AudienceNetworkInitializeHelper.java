package com.drarovex.androidtools.colorfulphonecall;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK once for the process and logs how its start ended.
 */
public class AudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {

    /**
     * Starting is skipped when the SDK already reports itself started, so calling this from every
     * entry point starts it only once per process.
     */
    static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializeHelper())
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // The result message is only logged; a failed start changes nothing else here.
        Log.d(AudienceNetworkAds.TAG, result.getMessage());
    }
}
