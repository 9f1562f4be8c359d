/*
 * Tests the background preview screen. A holiday tile opens the preview for a background that must
 * be downloaded: the preview fetches the video into the app's colorphonecall folder and plays it
 * from there, and on apply it returns RESULT_OK so the grid marks the tile. A bundled background
 * plays from raw resources with no fetch and hands its URI on to the contacts screen. A fetch with
 * nothing served leaves no file, shows the download-failed toast and keeps the stored choice.
 * setUp routes https through the in-memory SERVED map, runs AsyncTasks inline and empties the
 * folder, so each test sees only its own downloads.
 */
package com.drarovex.androidtools.colorfulphonecall.Main;

import static com.drarovex.androidtools.colorfulphonecall.TestApp.chosenMark;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.BgUtils;
import com.drarovex.androidtools.colorfulphonecall.R;
import com.drarovex.androidtools.colorfulphonecall.TestApp;
import com.drarovex.androidtools.colorfulphonecall.specialholidays.SpecialForTetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /** What the https addresses answer in these tests; any other address fails. */
    private static final Map<String, byte[]> SERVED = new HashMap<>();
    /**
     * The folder PreviewActivity downloads into, built from the data directory and package name;
     * tests look up files such as bg91 in it.
     */
    private File folderApp;

    @Before
    public void setUp() {
        // A JVM accepts setURLStreamHandlerFactory only once and throws an Error on a second call.
        // The catch lets later tests go on with the factory already installed, which reads the
        // same static SERVED map.
        try {
            // Returning null for every protocol but https leaves those protocols to the JVM's
            // default handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new URLConnection(url) {
                        // There is nothing to open, because the body comes straight from SERVED.
                        @Override
                        public void connect() {
                        }

                        @Override
                        public InputStream getInputStream() throws IOException {
                            // The key is the full URL string, so an entry must match the app's
                            // address exactly, e.g. BgUtils.Bg91Url.
                            byte[] body = SERVED.get(url.toString());
                            // An unserved address throws here, which is how
                            // failedFetchWritesAndSavesNothing makes the download fail.
                            if (body == null) {
                                throw new IOException("not served: " + url);
                            }
                            return new ByteArrayInputStream(body);
                        }
                    };
                }
            });
        } catch (Error alreadyInstalled) {
            // Installed by an earlier test of this run.
        }
        // SERVED is static, so entries left by an earlier test would still answer without this
        // clear.
        SERVED.clear();
        // AsyncTask work runs on the calling thread, so a download finishes during activity setup
        // or the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        folderApp = new File(Environment.getDataDirectory(), "data/" + RuntimeEnvironment.getApplication().getPackageName() + "/colorphonecall");
        // The ternary avoids iterating a null listing when the folder does not exist yet; only its
        // direct files are removed.
        for (File file : folderApp.exists() ? folderApp.listFiles() : new File[0]) {
            file.delete();
        }
    }

    /**
     * Builds the preview with a "position" extra and takes it through create, start and resume.
     */
    private static PreviewActivity preview(int position) {
        return Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("position", position)).setup().get();
    }

    /**
     * The URI string the preview's VideoView was given, as Robolectric's shadow recorded it.
     */
    private static String played(Activity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.vvPreview)).getVideoURIString();
    }

    @Test
    public void holidayTileIsFetchedAppliedAndMarked() throws Exception {
        TestApp.setChosenBackground(0);
        SpecialForTetActivity grid = Robolectric.buildActivity(SpecialForTetActivity.class).setup().get();
        // Lets the grid lay out, so view holders exist for findViewHolderForAdapterPosition.
        TestApp.idle();
        RecyclerView tiles = grid.findViewById(R.id.recycler_view);
        tiles.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The tile starts the preview for a result; its intent carries position 90, which the
        // later checks tie to file bg91.
        ShadowActivity.IntentForResult started = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(90, started.intent.getIntExtra("position", -1));

        byte[] video = {1, 2, 3, 4};
        // The body must be served before the preview is built, because with the inline executor
        // the download runs during setup.
        SERVED.put(BgUtils.Bg91Url, video);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, started.intent).setup().get();
        TestApp.idle();
        assertArrayEquals(video, Files.readAllBytes(new File(folderApp, "bg91").toPath()));
        assertEquals(new File(folderApp, "bg91").getPath(), played(activity));

        // Apply must finish the preview with RESULT_OK for the grid to mark the tile.
        activity.findViewById(R.id.btnApply).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not pass the result back by itself; receiveResult hands it to the grid,
        // and the idle lets the grid redraw.
        shadowOf(grid).receiveResult(started.intent, Activity.RESULT_OK, null);
        TestApp.idle();
        assertEquals(View.VISIBLE, chosenMark(tiles, 3));
    }

    @Test
    public void bundledBackgroundPlaysWithoutFetchAndGoesToContacts() {
        PreviewActivity activity = preview(0);
        String bundled = "android.resource://" + activity.getPackageName() + "/" + R.raw.bg1;
        assertEquals(bundled, played(activity));
        // A bundled background must not create any download.
        assertFalse(folderApp.exists() && folderApp.list().length > 0);

        // The contacts button passes the same bundled URI on as "bgPathLocal".
        activity.findViewById(R.id.btnSetContacts).performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetBgContactsActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(bundled, contacts.getStringExtra("bgPathLocal"));
    }

    @Test
    public void failedFetchWritesAndSavesNothing() {
        // Background 7 is stored first, so the last assertion shows the failed fetch did not
        // overwrite it. Position 20 maps to file bg21, just as 90 maps to bg91.
        TestApp.setChosenBackground(7);
        PreviewActivity activity = preview(20);
        TestApp.idle();
        assertFalse(new File(folderApp, "bg21").exists());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        // With no file, apply stays disabled.
        assertFalse(activity.findViewById(R.id.btnApply).isEnabled());
        assertEquals(7, activity.getSharedPreferences(TestApp.PREFS, 0).getInt(TestApp.BG, 0));
    }
}
