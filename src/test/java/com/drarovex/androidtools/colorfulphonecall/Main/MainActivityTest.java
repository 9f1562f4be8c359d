/*
 * Two Robolectric tests of MainActivity, each started through TestApp.launch. The first clicks
 * tile 5, checks the preview intent, saves 5 the way Apply would and returns the result, so the
 * mark moves from 0 to 5. The second denies overlay access and checks that the camera permission
 * request and the overlay settings page were both started, and then that the holiday button opens
 * the holiday screen.
 */
package com.drarovex.androidtools.colorfulphonecall.Main;

import static com.drarovex.androidtools.colorfulphonecall.TestApp.chosenMark;
import static com.drarovex.androidtools.colorfulphonecall.TestApp.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.androidtools.colorfulphonecall.R;
import com.drarovex.androidtools.colorfulphonecall.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    @Config(qualifiers = "h1000dp")
    public void gridOpensThePreviewAndFollowsTheChosenBackground() throws Exception {
        // Overlay access is granted, so no settings page is started during launch.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // 87 backgrounds plus one more adapter item.
        assertEquals(87 + 1, grid.getAdapter().getItemCount());
        // No background has been saved yet, so the default 0 carries the mark.
        assertEquals(View.VISIBLE, chosenMark(grid, 0));

        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(5, preview.intent.getIntExtra("position", -1));

        // Saves 5 the way PreviewActivity's Apply would before the result is delivered.
        TestApp.setChosenBackground(5);
        // receiveResult matches the started intent to find its request code; the result code is
        // not read by onActivityResult.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, null);
        // Lets the item changes run before the marks are read.
        TestApp.idle();
        assertEquals(View.VISIBLE, chosenMark(grid, 5));
        assertEquals(View.INVISIBLE, chosenMark(grid, 0));
    }

    @Test
    public void holidayButtonAndMissingOverlayPermissionOpenTheirScreens() throws Exception {
        // With overlay access denied, launch must open the overlay settings page.
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = launch();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btnHoliday).performClick();
        assertEquals("com.drarovex.androidtools.colorfulphonecall.specialholidays.SpecialForTetActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
