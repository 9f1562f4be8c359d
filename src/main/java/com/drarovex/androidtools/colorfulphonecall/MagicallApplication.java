/*
 * Tracks in a static flag whether a screen of the app is in the foreground, and starts services
 * when the process starts. The flag is correct only if screens call activityResumed and
 * activityPaused from their own resume and pause. On start-up, processes other than the main one
 * get their own WebView data folder, AudienceNetworkInitializeHelper.initialize is called at once,
 * and the MoPub SDK starts about 800 ms later.
 */
package com.drarovex.androidtools.colorfulphonecall;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

public class MagicallApplication extends Application {
private static boolean activityVisible;
    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
    public static boolean isActivityVisible() {
        return activityVisible;
    }
    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // From API 28, WebView data cannot be shared between processes of one app. Only processes
        // whose name differs from the package name get a suffix.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName( this ) ;
            if (!getPackageName().equals( processName )) {
                WebView.setDataDirectorySuffix( processName ) ;
            }
        }
        AudienceNetworkInitializeHelper.initialize(this);
        // This Handler is created in onCreate, so it uses the main looper and the SDK starts on
        // the main thread.
        Handler handler = new Handler() ;
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                MoPub.initializeSdk(getApplicationContext(),
                        sdkConfigBuilder.build(),
                        initSdkListener());
            }
        },800 ) ;
    }
    final SdkConfiguration.Builder sdkConfigBuilder =
            new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");

    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
            }
        };
    }
}
