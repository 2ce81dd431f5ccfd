/*
 * Unit tests of Forecast's derived data, worked on Main's shared static list. They check rain
 * codes from icon sequences, the 24 hourly entries extrapolated from a daily object with their
 * time labels, and the null or inaccurate results of missing fields. Each test clears the list
 * first because the Forecast methods under test work on it.
 */
package drarara.wethr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest {

    static Forecast forecast(String icon) {
        return new Forecast(0, "", icon, 10);
    }

    @Test public void rainCodesAtTheListEndsAndInBetween() {
        Main.forecastList.clear();
        // Index 0 starts rain at the list head, 3 is isolated between dry entries, and 5 to 7 is a
        // run of three. Index 9, after a dry entry, is marked as an end because it closes the
        // list.
        for (String icon : new String[]{"rain", "rain", "cloudy", "rain", "clear-day", "rain", "rain", "rain", "cloudy", "rain"}) {
            Main.forecastList.add(forecast(icon));
        }
        Forecast.generateAdditionalForecastData();
        int[] expected = {Forecast.RAIN_INDIC_START, Forecast.RAIN_INDIC_END, Forecast.RAIN_INDIC_NONE,
                Forecast.RAIN_INDIC_ISOLATED, Forecast.RAIN_INDIC_NONE, Forecast.RAIN_INDIC_START,
                Forecast.RAIN_INDIC_RAINING, Forecast.RAIN_INDIC_END, Forecast.RAIN_INDIC_NONE, Forecast.RAIN_INDIC_END};
        for (int i = 0; i < expected.length; i++) assertEquals("at " + i, expected[i], Main.forecastList.get(i).rainCode);

        // A single raining entry is both ends; the start wins.
        Main.forecastList.clear();
        Main.forecastList.add(forecast("rain"));
        Forecast.generateAdditionalForecastData();
        assertEquals(Forecast.RAIN_INDIC_START, Main.forecastList.get(0).rainCode);
    }

    @Test public void extrapolatedDayFollowsTheCurveWithHourlyTimes() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Main.forecastList.clear();
        Main.forecastList.add(forecast("clear-day"));
        // Time 1000 s, low 6, high 20; the list holds one entry built with 10.
        ArrayList<Forecast> day = Forecast.extrapolateHourlyForecastsFromDailyObject(new JSONObject(
                "{time: 1000, summary: 'Windy', icon: 'wind', temperatureHigh: 20, temperatureLow: 6}"));

        assertEquals(24, day.size());
        // The curve begins at 10, falls to the low of 6 at hour 8 and climbs to the high of 20 at
        // hour 16; hour 4 sits halfway at 8.
        assertEquals(10, day.get(0).temperature, 1e-9);
        assertEquals(6, day.get(8).temperature, 1e-9);
        assertEquals(20, day.get(16).temperature, 1e-9);
        assertEquals(8, day.get(4).temperature, 1e-9);
        assertEquals(1000000L, day.get(0).time);
        // Times step by an hour from the daily time in milliseconds: 1,000,000 + 2 × 3,600,000 =
        // 8,200,000.
        assertEquals(8200000L, day.get(2).time);
        assertEquals("Windy", day.get(23).summary);
        // 1,000,000 ms is 16 min 40 s past midnight UTC, and the label drops the seconds.
        assertEquals("12:16 AM", Forecast.getTimeString(day.get(0).time));
        assertEquals("1:05 PM", Forecast.getTimeString(13 * 3600000L + 5 * 60000L));
    }

    @Test public void missingFieldsGiveNullDayOrInaccurateHour() throws Exception {
        Main.forecastList.clear();
        Main.forecastList.add(forecast("clear-day"));
        // Without temperatureLow the whole day is null.
        assertNull(Forecast.extrapolateHourlyForecastsFromDailyObject(new JSONObject(
                "{time: 1000, summary: 'Windy', icon: 'wind', temperatureHigh: 20}")));

        Forecast hour = new Forecast(new JSONObject("{time: 5, summary: 'Clear', icon: 'clear-day'}"));
        // A missing temperature still builds the hour, flagged only as not accurate.
        assertFalse(hour.isAccurate);
        assertEquals(5000L, hour.time);
        assertEquals("clear-day", hour.icon);
    }
}
