/*
 * Starts the launcher activity and prints the toolbar title and one line per grid tile, marking
 * the chosen one, instead of asserting anything.
 */
package com.drarovex.androidtools.colorfulphonecall;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * Not part of the test run: README's start command. Starts the app as the launcher does and prints
 * what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Makes Settings.canDrawOverlays answer true before the launcher activity starts.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = TestApp.launch();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = grid.getAdapter();
        StringBuilder screen = new StringBuilder("== " + ((Toolbar) activity.findViewById(R.id.toolbar_main)).getTitle() + " ==\n");
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Holders are created and bound directly from the adapter, not taken from the laid-out
            // grid, so every position is printed, including rows off screen.
            RecyclerView.ViewHolder tile = adapter.createViewHolder(grid, adapter.getItemViewType(position));
            adapter.bindViewHolder(tile, position);
            TextView caller = tile.itemView.findViewById(R.id.tvCaller);
            View chosen = tile.itemView.findViewById(R.id.imChoosen);
            // A holder without tvCaller is printed as an ad row. Others print as e.g. "tile  3
            // <caller padded to 7>  <- chosen".
            screen.append(caller == null ? "[ad row]\n" : String.format("tile %2d  %-7s%s%n", position, caller.getText(),
                    chosen.getVisibility() == View.VISIBLE ? "  <- chosen" : ""));
        }
        System.out.print(screen);
    }
}
