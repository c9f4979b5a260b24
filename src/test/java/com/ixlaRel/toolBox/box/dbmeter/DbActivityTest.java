/*
 * Robolectric tests for the decibel meter screen and its two rule classes. A fake microphone
 * source feeds a square wave of adjustable amplitude and counts reads. This lets tests check both
 * the shown level and whether sampling is still running. The activity tests click, key or touch
 * their way through start, stop and leaving the screen. They then wait on real time, because
 * sampling runs on its own thread.
 */
package com.ixlaRel.toolBox.box.dbmeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iwod.sdasf.R;

import org.chart.ChartView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DbActivityTest {
    /** Amplitude of the square wave the microphone hears; 10000 gives 80 dB. */
    private volatile short amplitude = 10000;
    /**
     * Incremented on every microphone read from any thread; assertSamplingStopped compares it over
     * time.
     */
    private final AtomicInteger reads = new AtomicInteger();

    @Before
    public void feedTheMicrophone() {
        // Every AudioRecord made after this reads from this source instead of hardware.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                for (int i = 0; i < size; i++) {
                    // Alternating signs make each squared sample equal the amplitude squared, so
                    // the mean square is the amplitude squared no matter how many samples are
                    // read.
                    data[offset + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                }
                // Reporting a full read keeps the sampler sending a reading each round.
                return size;
            }
        });
    }

    @Test
    public void metersTheMicrophoneUntilClickedAgain() throws Exception {
        DbActivity activity = Robolectric.buildActivity(DbActivity.class).setup().get();
        Button start = activity.findViewById(R.id.bt_start);
        TextView decibel = activity.findViewById(R.id.text_decibel);
        start.performClick();
        assertEquals("Stop", start.getText().toString());
        // Readings are posted from the sampler thread to the main looper, which awaitText pumps
        // while it waits.
        awaitText(decibel, "80 dB");
        assertEquals(Color.RED, decibel.getCurrentTextColor());
        // 80 dB lies in the 61 to 84 band. The first loud reading has no run behind it, so the
        // milder advice shows.
        assertEquals("Noisy", text(activity, R.id.text_suggest));
        assertEquals("Loud: keep your time here short.", text(activity, R.id.text_bewrite));
        assertNotNull(activity.findViewById(R.id.needle).getAnimation());
        ViewGroup curve = activity.findViewById(R.id.left_temperature_curve);
        // The first chart point holds the first reading, 80.
        assertEquals(80f, ((ChartView) curve.getChildAt(0)).getPoints().get(0).y, 0.01f);

        // A zero signal has a mean square of 0; the screen is expected to show it as "0 dB" in
        // white.
        amplitude = 0;
        awaitText(decibel, "0 dB");
        assertEquals(Color.WHITE, decibel.getCurrentTextColor());
        assertEquals("Quiet", text(activity, R.id.text_suggest));

        start.performClick();
        assertEquals("Start", start.getText().toString());
        assertSamplingStopped();
    }

    @Test
    public void backKeyStopsSamplingAndCloses() throws Exception {
        DbActivity activity = Robolectric.buildActivity(DbActivity.class).setup().get();
        activity.findViewById(R.id.bt_start).performClick();
        // A down event and an up event make one full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertSamplingStopped();
    }

    @Test
    public void titleBackTextStopsSamplingAndCloses() throws Exception {
        DbActivity activity = Robolectric.buildActivity(DbActivity.class).setup().get();
        activity.findViewById(R.id.bt_start).performClick();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the title's back text is enough to close the screen.
        activity.findViewById(R.id.titleBarLeftText_break).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
        assertEquals("Start", ((Button) activity.findViewById(R.id.bt_start)).getText().toString());
        assertSamplingStopped();
    }

    @Test
    public void leavingTheScreenStopsSamplingUntilItComesBack() throws Exception {
        ActivityController<DbActivity> controller = Robolectric.buildActivity(DbActivity.class).setup();
        controller.get().findViewById(R.id.bt_start).performClick();
        // Pausing and stopping ends sampling; resuming must then restart it without a click.
        controller.pause().stop();
        assertSamplingStopped();
        controller.start().resume();
        int before = reads.get();
        // 350 ms covers more than three 100 ms intervals, so a running sampler reads at least
        // once.
        Thread.sleep(350);
        assertTrue(reads.get() > before);
        controller.get().findViewById(R.id.bt_start).performClick();
        assertSamplingStopped();
    }

    @Test
    public void recreatingKeepsOneMeter() {
        ActivityController<DbActivity> controller = Robolectric.buildActivity(DbActivity.class).setup();
        controller.recreate();
        // Recreating must leave one fragment, not one restored plus one new.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void asksForTheMicrophonePermission() {
        DbActivity activity = Robolectric.buildActivity(DbActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                request.requestedPermissions);
        assertEquals(1, request.requestCode);
    }

    @Test
    public void levelNamesEachBand() {
        LevelProvider levels = new LevelProvider();
        // Each boundary pair pins down whether 40, 60 and 85 are inclusive.
        assertEquals("Quiet", levels.getLevel(39));
        assertEquals("Normal", levels.getLevel(40));
        assertEquals("Normal", levels.getLevel(60));
        assertEquals("Noisy", levels.getLevel(61));
        assertEquals("Noisy", levels.getLevel(84));
        assertEquals("Harmful", levels.getLevel(85));
    }

    @Test
    public void suggestionGrowsFirmerWhileLoudReadingsGoOn() {
        SuggestionProvider suggestions = new SuggestionProvider();
        String calm = suggestions.getSuggestion(39);
        String fine = suggestions.getSuggestion(40);
        String loud = suggestions.getSuggestion(61);
        String firm = suggestions.getSuggestion(85);
        // Four different texts, one per band of readings.
        assertEquals(4, java.util.Set.of(calm, fine, loud, firm).size());
        // Nine loud updates leave the run at 9, one short of the limit, so 70 still gets the
        // milder advice.
        for (int i = 0; i < 9; i++) {
            suggestions.update(70);
        }
        assertEquals(loud, suggestions.getSuggestion(70));
        suggestions.update(70);
        assertEquals(firm, suggestions.getSuggestion(70));
        // One quieter reading resets the run to 0.
        suggestions.update(50);
        assertEquals(loud, suggestions.getSuggestion(70));
    }

    private static String text(DbActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitText(TextView view, String expected) throws InterruptedException {
        // Waits at most 200 rounds of 10 ms, about two seconds, before the final assert reports
        // the text seen.
        for (int i = 0; i < 200 && !expected.contentEquals(view.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, view.getText().toString());
    }

    private void assertSamplingStopped() throws InterruptedException {
        // The first pause lets a worker caught in its 100 ms sleep finish its last read. After
        // that, no read may occur for 350 ms.
        Thread.sleep(250);
        int before = reads.get();
        Thread.sleep(350);
        assertEquals(before, reads.get());
    }
}
