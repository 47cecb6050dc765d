/*
 * Exercises CSV export and import end to end under Robolectric. Export goes through the
 * dashboard's send action and a file in external storage. Import arrives from a file picked
 * through the tutorial screen, from a file opened with the app, or from a content URI. Each import
 * is checked by querying the entry table. Imports finish asynchronously, so the tests poll the
 * database or the latest toast through Host.await before asserting. The tutorial pager and the
 * line chart screen are opened as well.
 */
package com.galvilia.weight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import db.DbHelper;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CsvTest {

    @Before
    public void setUp() {
        Host.connect();
    }

    private static List<String> export() throws Exception {
        MainActivity main = Host.dashboard(null);
        main.findViewById(R.id.tv_send).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The export is shared through a chooser that wraps an ACTION_SEND intent; the written
        // file is then read back line by line.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        return Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "csv/weight.csv").toPath(), StandardCharsets.UTF_8);
    }

    private static Cursor entries() {
        // Only user 1's live entries, in date order, so the rows line up with the CSV rows sorted
        // by date.
        return new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select data, weight, mood, notes from entry where iduser=1 and deleted_flag=0 order by data", null);
    }

    private static Uri csv(String... rows) throws Exception {
        File f = File.createTempFile("import", ".csv");
        try (FileWriter w = new FileWriter(f)) {
            // The header names the columns in the order the rows below use them: date, weight,
            // unit, body fat, notes, mood.
            w.write("data;weight;units;bodyfat;notes;mood\n");
            for (String r : rows) w.write(r + "\n");
        }
        // A file URI, as a picker or viewer would pass it.
        return Uri.fromFile(f);
    }

    /** The import's last row updates the entry that already stood on its date. */
    private static void awaitImport() throws Exception {
        // The seeded entry on that date starts at 90.0, so reading 68.0 shows that the import has
        // reached its last row.
        Host.await(() -> Host.query("select weight from entry where data='2014-03-08 08:30:00'").getDouble(0) == 68.0);
    }

    private static void assertImported() {
        Cursor c = entries();
        // Five CSV rows plus the seeded entry still make five, because the last CSV row overwrites
        // the seeded entry instead of adding one.
        assertEquals(5, c.getCount());
        c.moveToFirst();
        assertEquals("2014-03-05 08:30:00", c.getString(0));
        assertEquals(70.0, c.getDouble(1), 0.01);
        assertEquals("old", c.getString(3));
        c.moveToNext();
        // 154 lb × 0.45359237 ≈ 69.85 kg.
        assertEquals(69.85, c.getDouble(1), 0.01);
        c.moveToNext();
        // 11st4 is 11 × 14 + 4 = 158 lb ≈ 71.67 kg, and the mood word Bad is stored as 2.
        assertEquals(71.67, c.getDouble(1), 0.01);
        assertEquals(2, c.getInt(2));
        c.moveToNext();
        // The unit Kg, in mixed case, is read as kilograms.
        assertEquals(66.0, c.getDouble(1), 0.01);
        c.moveToNext();
        assertEquals("2014-03-08 08:30:00", c.getString(0));
        assertEquals(68.0, c.getDouble(1), 0.01);
        assertEquals("updated", c.getString(3));
        // A numeric mood column is stored as given, just as the words Good and Bad are mapped.
        assertEquals(1, c.getInt(2));
    }

    private static Uri importFile() throws Exception {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        // Seeds an entry with weight 90.0 and notes before on the date of the last CSV row; the
        // import must overwrite it.
        new dal.PesoDal(RuntimeEnvironment.getApplication()).createEntry(20.0, "2014-03-08 08:30:00", 90.0, 0, 1, "before", 0, 0, 0, 0.0, "", "0", "phone", 0);
        // The rows mix kilograms, pounds and stone, word and numeric moods, and two entries on one
        // day at different times.
        return csv("05/03/2014, 08:30:00;70;kg;20;old;Good", "06/03/2014, 08:30:00;154;lb;20;;Normal",
                "07/03/2014, 08:30:00;11st4;st;20;;Bad", "07/03/2014, 20:00:00;66;Kg;20;;0", "08/03/2014, 08:30:00;68;kg;19;updated;1");
    }

    @Test
    public void exportsTheEntriesInTheUsersUnit() throws Exception {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(2, 81.5, 20, 0);
        List<String> metric = export();
        // One entry yields two lines: the header and that entry's row.
        assertEquals(2, metric.size());
        // Compares everything after the date column: weight, unit, body fat, empty notes and mood.
        assertEquals("81.5;kg;20;;0", metric.get(1).substring(metric.get(1).indexOf(';') + 1));

        Host.profile("Ana", 1, 1.80, 75, 1, 1);
        List<String> imperial = export();
        // The same entry after the profile's unit changes to 1: 81.5 kg ÷ 0.45359237 ≈ 179.68 lb.
        assertTrue(imperial.get(1), imperial.get(1).contains(";179.68;lb;"));
    }

    @Test
    public void importsACsvPickedWithTheChooser() throws Exception {
        Uri file = importFile();
        MainActivity main = Host.dashboard(null);
        main.findViewById(R.id.iv_importdata).performClick();
        // The import icon leads to the tutorial screen, whose tvDropbox view starts an
        // ACTION_GET_CONTENT picker.
        Tutorial_Main tutorial = Host.follow(main, Tutorial_Main.class);
        tutorial.findViewById(R.id.tvDropbox).performClick();
        Intent pick = shadowOf(tutorial).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeds the test file back as the picker's result, which starts the import.
        shadowOf(tutorial).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        awaitImport();
        assertImported();
        assertEquals(4, Host.query("select count(distinct devicekey) from entry where devicekey!='0'").getInt(0));

        // A second pick whose date lacks the dd/MM/yyyy, HH:mm:ss form is refused with the
        // invalid-format toast.
        shadowOf(tutorial).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(csv("5 March;70;kg;20;;Good")));
        Host.await(() -> tutorial.getString(R.string.invalidformat).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void importsACsvOpenedWithTheApp() throws Exception {
        Uri file = importFile();
        // Opening a CSV with the app hands the dashboard an ACTION_VIEW intent, and a confirmation
        // dialog must be accepted before the import runs.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(file, "text/csv");
        Host.dashboard(view);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted to the main looper before the database is polled.
        shadowOf(Looper.getMainLooper()).idle();
        awaitImport();
        assertImported();
    }

    @Test
    public void aContentImportStopsAtARowItCannotRead() throws Exception {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        // A content URI whose bytes come from the stream registered below, as when another app
        // shares a file.
        Uri shared = Uri.parse("content://com.example.files/weights.csv");
        // The first data row has no space after the comma and is still accepted; the second row's
        // date cannot be read.
        byte[] rows = "data;weight;units;bodyfat;notes;mood\n05/03/2014,08:30:00;70;kg;20;old;Good\n5 March;71;kg;20;;Good\n"
                .getBytes(StandardCharsets.UTF_8);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(shared, () -> new ByteArrayInputStream(rows));
        MainActivity main = Host.dashboard(new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "text/csv"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> ("2 " + main.getString(R.string.inserted)).equals(ShadowToast.getTextOfLatestToast()));
        // The row before the unreadable one is kept.
        assertEquals(70.0, Host.query("select weight from entry where data='2014-03-05 08:30:00'").getDouble(0), 0.001);
    }

    @Test
    public void tutorialPagesPageThrough() {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        MainActivity main = Host.dashboard(null);
        main.findViewById(R.id.iv_importdata).performClick();
        Tutorial_Main tutorial = Host.follow(main, Tutorial_Main.class);
        tutorial.findViewById(R.id.tvuse).performClick();
        MainTabsActivity tabs = Host.follow(tutorial, MainTabsActivity.class);
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        // Four pages, matching the fragment array in MainTabsActivity.
        assertEquals(4, pager.getAdapter().getCount());
        // Moves to the last page, index 3; idling the looper lets the pager settle before the
        // check.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(tabs.findViewById(R.id.iv_hand));
    }

    @Test
    public void lineChartOpensWithTheEntries() {
        Host.profile("Ana", 0, 1.80, 75, 1, 1);
        Host.entry(2, 81.5, 20, 0);
        Host.entry(1, 81.0, 20, 0);
        // setup runs create, start and resume, so the chart is built from the two entries before
        // the assertion.
        GraphView graph = Robolectric.buildActivity(GraphView.class).setup().get();
        // The chart container's first child must be the chart library's GraphicalView.
        assertTrue(((android.view.ViewGroup) graph.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
    }
}
