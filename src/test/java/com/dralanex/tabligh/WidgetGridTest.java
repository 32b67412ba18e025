/*
 * Robolectric tests for the calendar screen's widget grid, which is kept as a comma-separated id
 * string under the SharedPref key "wiget". Each test starts the app through TestApp and drives
 * tiles of the static CalendarFragment.wigetRecycle by clicks and long clicks. It then checks both
 * the ids shown and the stored string, and two tests check them again after a relaunch. The helper
 * tile idles the main looper before fetching a view holder, and shownIds builds on it, so all grid
 * reads see finished layout. The grid ends with a tile whose Id is 0, which opens a dialog of the
 * widgets not shown.
 */
package com.dralanex.tabligh;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralanex.tabligh.function.SharedPref;
import com.dralanex.tabligh.item.HolderView;
import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.tabligh.view.fragment.CalendarFragment;
import com.dralanex.tabligh.view.fragment.CompassFragment1;
import com.dralanex.tabligh.view.fragment.ConverterFragment;
import com.dralanex.tabligh.view.fragment.EventFragment;
import com.dralanex.tabligh.view.fragment.GanjinehFragment;
import com.dralanex.tabligh.view.fragment.MultiFragment;
import com.dralanex.tabligh.view.fragment.NewsFragment;
import com.dralanex.tabligh.view.fragment.PrayFragment;
import com.dralanex.tabligh.view.fragment.ReminderFragment;
import com.dralanex.tabligh.view.fragment.ZekrFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The calendar's widget grid, kept in SharedPref "wiget" across starts. */
@RunWith(RobolectricTestRunner.class)
public class WidgetGridTest {

    /**
     * The application context, used only to read and seed the "wiget" preference.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsTheDefaultSetAndAPickedWidgetIsKept() {
        TestApp.start();
        // A first start stores the default set, and the grid shows it followed by the Id 0 tile.
        assertEquals("1,2,3,10", SharedPref.getDefaults("wiget", context));
        assertEquals("[1, 2, 3, 10, 0]", shownIds());

        // With four widgets shown, position 4 is the trailing Id 0 tile.
        tile(4).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.wigetRecycle);
        List<String> offered = new ArrayList<>();
        View picked = null;
        // Each dialog row is built through the adapter so that its label can be read. The row
        // labelled like widget 7 (wigetList index 6, since that list is indexed by id minus 1) is
        // kept for the click.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String text = ((TextView) row.findViewById(R.id.wiget_txt)).getText().toString();
            offered.add(text);
            if (text.equals(CalendarFragment.wigetList.get(6).getText())) {
                picked = row;
            }
        }
        // The dialog must offer exactly the widgets that are not on the grid, in id order: 4 to 9
        // and then 11, because 10 is already shown.
        List<String> hidden = new ArrayList<>();
        for (int id : new int[]{4, 5, 6, 7, 8, 9, 11}) {
            hidden.add(CalendarFragment.wigetList.get(id - 1).getText());
        }
        assertEquals(hidden, offered);
        // Picking a widget closes the dialog and appends its id both before the Id 0 tile and at
        // the end of the stored string.
        picked.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[1, 2, 3, 10, 7, 0]", shownIds());
        assertEquals("1,2,3,10,7", SharedPref.getDefaults("wiget", context));

        // After a relaunch the grid must come back from the stored string, with 7 still in the
        // last place before the Id 0 tile.
        TestApp.launch();
        assertEquals("[1, 2, 3, 10, 7, 0]", shownIds());
    }

    @Test
    public void closeRemovesOnlyThatWidgetAcrossStarts() {
        TestApp.start();
        HolderView add = tile(4);
        // A long click on the Id 0 tile must leave its close button hidden, while a long click on
        // a widget's picture or text shows it.
        add.itemView.performLongClick();
        assertEquals(View.GONE, add.itemClose.getVisibility());
        HolderView first = tile(0);
        first.itemPic.performLongClick();
        assertEquals(View.VISIBLE, first.itemClose.getVisibility());
        first.itemClose.performClick();
        // The removed id leaves an empty entry in its slot instead of shifting the rest of the
        // string.
        assertEquals("[2, 3, 10, 0]", shownIds());
        // Removing widget 1 must not touch the 1 of widget 10.
        assertEquals(",2,3,10", SharedPref.getDefaults("wiget", context));
        // The grid is now [2, 3, 10, 0], so position 1 holds widget 3; closing it leaves a second
        // empty slot, giving ",2,,10".
        tile(1).itemtext.performLongClick();
        tile(1).itemClose.performClick();
        assertEquals(",2,,10", SharedPref.getDefaults("wiget", context));

        TestApp.launch();
        // On relaunch the empty entries are skipped, so only 2 and 10 come back, followed by the
        // Id 0 tile.
        assertEquals("[2, 10, 0]", shownIds());
    }

    @Test
    public void eachWidgetOpensItsScreen() {
        // Each widget's expected screen is at index id minus 1; ids 9 and 10 both open
        // GanjinehFragment.
        Class<?>[] screens = {ReminderFragment.class, PrayFragment.class, EventFragment.class,
                CompassFragment1.class, ConverterFragment.class, ZekrFragment.class, MultiFragment.class,
                NewsFragment.class, GanjinehFragment.class, GanjinehFragment.class,
                ApplicationPreferenceFragment.class};
        // Seeding all eleven ids before the start puts widget id at position id minus 1, which the
        // loop asserts.
        SharedPref.setDefaults("wiget", "1,2,3,4,5,6,7,8,9,10,11", context);
        MainActivity activity = TestApp.start();
        for (int id = 1; id <= 11; id++) {
            // The type is reset before each click because widget 1 switches it to "event", and the
            // check below must show what this click alone did.
            ReminderFragment.type = "note";
            HolderView tile = tile(id - 1);
            assertEquals(id, tile.Id);
            tile.itemView.performClick();
            // Idling runs the pending fragment transaction, so that findFragmentById sees the new
            // screen.
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            assertEquals(screens[id - 1], shown.getClass());
            assertTrue(shown.isAdded());
            assertEquals(View.VISIBLE, MainActivity.fragment_holder.getVisibility());
            assertEquals(View.GONE, MainActivity.fragment_holder_cal.getVisibility());
            assertEquals(id == 1 ? "event" : "note", ReminderFragment.type);
            // Back must show the calendar holder again before the next widget is tried.
            activity.onBackPressed();
            assertEquals(View.VISIBLE, MainActivity.fragment_holder_cal.getVisibility());
        }
    }

    /** The widget tile at an adapter position, as the grid lays it out. */
    private static HolderView tile(int position) {
        // Idling first lets pending adapter changes and layout finish.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers may only ask for tiles that are on screen.
        ShadowLooper.idleMainLooper();
        return (HolderView) CalendarFragment.wigetRecycle.findViewHolderForAdapterPosition(position);
    }

    /**
     * Returns the tile Ids in adapter order in List.toString form, for example "[1, 2, 3, 10, 0]".
     * It fails if any tile's label differs from the wigetListshow entry at the same position.
     */
    private static String shownIds() {
        List<Integer> ids = new ArrayList<>();
        RecyclerView grid = CalendarFragment.wigetRecycle;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            ids.add(tile(i).Id);
            assertEquals(CalendarFragment.wigetListshow.get(i).getText(), tile(i).itemtext.getText().toString());
        }
        return ids.toString();
    }
}
