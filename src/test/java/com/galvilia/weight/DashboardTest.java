/*
 * Drives MainActivity's dashboard under Robolectric, with a metric profile for Ana stored before
 * each test. The tests cover the value panels and their two-decimal formatting, the chart
 * switches, the mood chart, deletion from the list through the action mode, the empty state, the
 * add menu and the review prompt. The dashboard fragment is found by the tag TAG, and its views
 * are read directly.
 */
package com.galvilia.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        Host.connect();
        // Unit 0 is metric; height 1.80 and target 75 give the values that the panel tests expect.
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
    }

    private static MainFragment dashboard(MainActivity main) {
        // Looked up in the platform FragmentManager, not the support one, under the tag TAG.
        return (MainFragment) main.getFragmentManager().findFragmentByTag("TAG");
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void panelsAndListShowTheEntries() {
        Host.entry(2, 82.5, 21, 1);
        Host.entry(1, 81.0, 20, 0);
        MainActivity main = Host.dashboard();
        // The newest entry, 81.0, is the current weight, shown with two decimals.
        assertEquals("81.00", Host.text(main, R.id.txt_actual_weight));
        assertEquals("75.00", Host.text(main, R.id.txt_aim));
        // Weight minus target: 81 − 75 = 6.
        assertEquals("6.00", Host.text(main, R.id.txt_missing));
        // 81 ÷ 1.80² = 81 ÷ 3.24 = 25.00.
        assertEquals("25.00", Host.text(main, R.id.txt_bmi));
        // The newest entry's mood, 0, reads as good.
        assertEquals(main.getString(R.string.good), Host.text(main, R.id.txt_mood));
        ListView list = (ListView) main.findViewById(R.id.listmain);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping the BMI panel opens a dialog that repeats the same value.
        main.findViewById(R.id.dashboard_bmi).performClick();
        AlertDialog bmi = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(bmi.isShowing());
        assertEquals("25.00", ((TextView) bmi.findViewById(R.id.tv_bmi_value)).getText().toString());
    }

    @Test
    public void imperialPanelsCompareTheWeightWithTheTarget() {
        Host.profile("Ana", 1, 1.80, 75, 1, 1);
        Host.entry(1, 70.0, 20, 0);
        MainActivity main = Host.dashboard();
        // 70 kg ÷ 0.45359237 ≈ 154.32 lb; the 75 kg target likewise becomes 165.35 lb.
        assertEquals("154.32", Host.text(main, R.id.txt_actual_weight));
        assertEquals("165.35", Host.text(main, R.id.txt_aim));
        // BMI is worked out from kilograms and metres whatever the display unit: 70 ÷ 3.24 ≈
        // 21.60.
        assertEquals("21.60", Host.text(main, R.id.txt_bmi));
        // Below the target, the missing-weight label reads undergoal.
        assertEquals(main.getString(R.string.undergoal), Host.text(main, R.id.txt_missing_text));
    }

    @Test
    public void rangeDialogAndSpinnerSwitchTheChart() {
        Host.entry(40, 84.0, 22, 2);
        Host.entry(1, 81.0, 20, 0);
        MainActivity main = Host.dashboard();
        // chart1 is the chart shown by default.
        assertTrue(shown(main, R.id.chart1));

        main.findViewById(R.id.btn_settings).performClick();
        // The settings button opens a list dialog; its third item switches the view to the other
        // chart.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Idling lets the dialog's posted work run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.chart));
        assertFalse(shown(main, R.id.chart1));

        ((Spinner) main.findViewById(R.id.chart_option)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner option 1 hides that chart as well.
        assertFalse(shown(main, R.id.chart));
    }

    @Test
    public void moodPanelOpensTheMoodChartOfTheLast30Days() {
        Host.entry(40, 84.0, 22, 2);
        Host.entry(3, 82.0, 21, 1);
        Host.entry(1, 81.0, 20, 0);
        MainActivity main = Host.dashboard();
        main.findViewById(R.id.dashboard_mood).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent is inspected first and then replayed into a real Graph activity so its
        // percentages can be read.
        assertEquals(Graph.class.getName(), intent.getComponent().getClassName());
        Graph graph = Robolectric.buildActivity(Graph.class, intent).setup().get();
        // Only the last 30 days count: moods 1 and 0 give 50% each, and the mood-2 entry at 40
        // falls outside that range, so bad reads 0.0%.
        assertEquals("50.0%", ((TextView) graph.findViewById(R.id.tv_good_value)).getText().toString());
        assertEquals("50.0%", ((TextView) graph.findViewById(R.id.tv_normal_value)).getText().toString());
        assertEquals("0.0%", ((TextView) graph.findViewById(R.id.tv_bad_value)).getText().toString());
    }

    @Test
    public void longPressThenDeleteRemovesTheEntry() {
        Host.entry(2, 82.5, 21, 1);
        Host.entry(1, 81.0, 20, 0);
        MainActivity main = Host.dashboard();
        ListView list = (ListView) main.findViewById(R.id.listmain);
        // Builds row 0 directly to pass to the long-click listener, which starts the fragment's
        // action mode.
        View row = list.getAdapter().getView(0, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        dashboard(main).mActionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again after the delete instead of reusing the earlier reference.
        list = (ListView) main.findViewById(R.id.listmain);
        assertEquals(1, list.getAdapter().getCount());
        // The current weight falls back to 82.50, so row 0 was the newest entry, 81.0.
        assertEquals("82.50", Host.text(main, R.id.txt_actual_weight));
    }

    @Test
    public void withoutEntriesTheNoEntriesLayoutShows() {
        MainActivity main = Host.dashboard();
        // With no entries, the list view is absent and the fragment's root is a plain
        // RelativeLayout.
        assertNull(main.findViewById(R.id.listmain));
        View page = dashboard(main).getView();
        assertEquals(RelativeLayout.class, page.getClass());
    }

    @Test
    public void optionsMenuAddOpensTheEntryForm() {
        Host.entry(1, 81.0, 20, 0);
        MainActivity main = Host.dashboard();
        shadowOf(main).clickMenuItem(R.id.add);
        assertEquals(Insert_Weight_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewPromptShowsAtTheTenthLaunch() {
        Host.entry(1, 81.0, 20, 0);
        // Presets the launch counter to 9; the first dashboard launch below shows no dialog, and
        // the next one shows the review prompt.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("launchercounter", 9).commit();
        Host.dashboard();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Host.dashboard();
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(review.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.couldyou), shadowOf(review).getMessage().toString());
    }
}
