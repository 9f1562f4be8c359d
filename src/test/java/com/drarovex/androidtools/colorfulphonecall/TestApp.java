package com.drarovex.androidtools.colorfulphonecall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app's preference names and the ways they reach its screens. */
public final class TestApp {
    /**
     * These must equal the names the app uses, because the tests write and read its preferences
     * directly.
     */
    public static final String PREFS = "com.drarovex.androidtools.colorfulphonecall.defaultvalues";
    public static final String BG = "com.drarovex.androidtools.colorfulphonecall.bg";

    private TestApp() {
    }

    /** Runs what the main thread has due, a few frames included (layout, scrolling). */
    public static void idle() {
        // Advances the paused main looper by 50 ms, so messages posted with a delay inside that
        // span run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void setChosenBackground(int id) {
        // commit, not apply, so the value is on disk before the activity under test reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, 0).edit().putInt(BG, id).commit();
    }

    /** Starts the activity the manifest names as the launcher, as the phone's launcher does. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The package restricts resolution to this app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The visibility of a grid tile's chosen mark. */
    public static int chosenMark(RecyclerView grid, int position) {
        // The tile must be laid out, or the view holder is null.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imChoosen).getVisibility();
    }
}
