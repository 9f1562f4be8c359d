/*
 * A Robolectric test that saves background 90 as the choice, starts the holiday screen and checks
 * its grid: 26 adapter items, with the chosen mark on position 3 and not on position 0. TestApp's
 * helpers save the choice, run pending work and read a tile's mark visibility.
 */
package com.drarovex.androidtools.colorfulphonecall;

import static com.drarovex.androidtools.colorfulphonecall.TestApp.chosenMark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.androidtools.colorfulphonecall.specialholidays.SpecialForTetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void holidayScreenShowsItsTilesAndTheChosenOne() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MagicallApplication);
        TestApp.setChosenBackground(90);

        SpecialForTetActivity activity = Robolectric.buildActivity(SpecialForTetActivity.class).setup().get();
        // Pending work is run first so the grid has laid out its tiles before they are read.
        TestApp.idle();

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // 25 holiday backgrounds, ids 87 to 111, plus one more adapter item, the same extra item
        // as the main grid's 87 + 1.
        assertEquals(25 + 1, grid.getAdapter().getItemCount());
        // Holiday ids start at 87, so id 90 is tile 3.
        assertEquals(View.VISIBLE, chosenMark(grid, 3));
        assertEquals(View.INVISIBLE, chosenMark(grid, 0));
    }
}
