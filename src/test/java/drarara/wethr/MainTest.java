/*
 * Robolectric tests of Main against a StubServer serving a forecast file. They cover view binding
 * and unbinding, the parsed list and what the screen shows, the retry path when no server answers,
 * and the infinity switch. Volley delivers on the main looper, so tests poll with idleUntil. The
 * time zone is fixed to UTC so time labels and day names come out the same on any machine.
 */
package drarara.wethr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    StubServer server;

    /** Runs the main looper, where Volley delivers, until the condition holds or 10 s pass. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make up the limit, and each round first runs queued main-thread
        // work.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails rather than returning quietly if the loop ran out.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static StubServer startServer() throws Exception {
        return new StubServer(Paths.get("stubs/forecast.json")).start();
    }

    static Main loaded(ActivityController<Main> controller) throws InterruptedException {
        Main main = controller.get();
        // The loader hides on both success and failure, so this returns either way.
        idleUntil(() -> main.loadingLayout.getVisibility() == View.GONE);
        return main;
    }

    @Before public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After public void tearDown() {
        if (server != null) server.stop();
    }

    @Test public void startBindsEveryViewAndUnbindClearsThem() throws Exception {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        int bound = 0;
        for (Field field : Main.class.getDeclaredFields()) {
            // Only fields of View types count: the 34 bound views, not the list, colour, flag or
            // unbinder.
            if (View.class.isAssignableFrom(field.getType())) {
                assertNotNull(field.getName(), field.get(main));
                bound++;
            }
        }
        assertEquals(34, bound);
        controller.destroy();
        for (Field field : Main.class.getDeclaredFields()) {
            // Unbinding sets each bound field back to null.
            if (View.class.isAssignableFrom(field.getType())) assertNull(field.getName(), field.get(main));
        }
    }

    @Test public void loadShowsHourlyThenExtrapolatedDayWithRainAndTimes() throws Exception {
        server = startServer();
        Main main = loaded(Robolectric.buildActivity(Main.class).setup());

        // Six hourly points; the first daily point starts before the last of them and is left
        // out, the second adds 24 hours.
        assertEquals(30, Main.forecastList.size());
        // Base of the expected times, in milliseconds.
        long day = 1797552000000L;
        assertEquals(day + 8 * 3600000L, Main.forecastList.get(0).time);
        // Entry 6 is the first extrapolated one, 24 hours after the base; the rest step by an hour
        // up to entry 29 at 47 hours.
        assertEquals(day + 24 * 3600000L, Main.forecastList.get(6).time);
        assertEquals(day + 47 * 3600000L, Main.forecastList.get(29).time);
        int[] rain = {Forecast.RAIN_INDIC_NONE, Forecast.RAIN_INDIC_START, Forecast.RAIN_INDIC_RAINING,
                Forecast.RAIN_INDIC_END, Forecast.RAIN_INDIC_NONE, Forecast.RAIN_INDIC_ISOLATED, Forecast.RAIN_INDIC_NONE};
        // Checks only the first seven entries, which cover a start, a run, an end and an isolated
        // point.
        for (int i = 0; i < rain.length; i++) assertEquals(rain[i], Main.forecastList.get(i).rainCode);
        assertEquals("8:00 AM", Main.forecastList.get(0).timeText);
        assertEquals("1:00 PM", Main.forecastList.get(5).timeText);

        assertEquals(30, main.dailyForecastRecyclerView.getAdapter().getItemCount());
        assertEquals("Clear", main.summaryTextView.getText().toString());
        assertEquals("Friday", main.dayTextView.getText().toString());
        // Math.round of the first entry's temperature plus a degree sign.
        assertEquals("4\u00B0", main.temperatureTextView.getText().toString());
        // Position 1 is the rain start, so its row must carry a mark.
        View row = main.dailyForecastRecyclerView.getLayoutManager().findViewByPosition(1);
        assertEquals("9:00 AM", ((android.widget.TextView) row.findViewById(R.id.timeTextView)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.rainImageView)).getDrawable());
    }

    @Test public void failedLoadShowsRetryAndRetryLoads() throws Exception {
        // No server is running, so the first load fails and ends on retry.
        Main main = loaded(Robolectric.buildActivity(Main.class).setup());
        assertEquals(View.VISIBLE, main.retryTextView.getVisibility());

        server = startServer();
        main.retryTextView.performClick();
        // The click shows the loader at once, before any answer.
        assertEquals(View.VISIBLE, main.loadingLayout.getVisibility());
        idleUntil(() -> main.dailyForecastRecyclerView.getAdapter() != null);
        assertEquals(View.GONE, main.retryTextView.getVisibility());
        assertEquals(30, main.dailyForecastRecyclerView.getAdapter().getItemCount());
    }

    @Test public void infinitySwitchWrapsTheFeedAndSwitchesBack() throws Exception {
        server = startServer();
        Main main = loaded(Robolectric.buildActivity(Main.class).setup());

        main.infinitySwitch.performClick();
        FeedAdapter endless = (FeedAdapter) main.dailyForecastRecyclerView.getAdapter();
        assertTrue(endless instanceof InfiniteFeedAdapter);
        // The endless adapter reports the largest int and maps positions onto the list by
        // wrapping: position 31 with 30 entries is entry 1.
        assertEquals(Integer.MAX_VALUE, endless.getItemCount());
        assertSame(Main.forecastList.get(1), endless.getItem(31));

        main.infinitySwitch.performClick();
        // Exactly the base class, not the endless one.
        assertEquals(FeedAdapter.class, main.dailyForecastRecyclerView.getAdapter().getClass());
    }
}
