/*
 * Fetches a forecast over the network, parses it into the shared forecastList and shows it. The
 * first entry fills the header and sets the screen colour, and the whole list feeds the
 * RecyclerView. loadForecast shows the loader and queues a GET. On success it runs readForecast,
 * showFeed and showCurrentForecast in that order; a network failure or a JSONException shows the
 * retry text, whose tap loads again. The infinity switch picks which of two adapters showFeed
 * builds over the same list.
 */
package drarara.wethr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flask.colorpicker.ColorPickerView;
import com.zcw.togglebutton.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen: the current forecast at the top, the hourly feed below it, and the settings
 * drawer. Its views are bound by Main_ViewBinding.
 */
public class Main extends AppCompatActivity {

    DrawerLayout navLayout;
    RelativeLayout relativeLayout;
    ImageView iconView;
    NavigationView navigation;
    NavigationView calendarNavMenu;
    TextView dayTextView;
    TextView dateTextView;
    TextView timeTextView;
    TextView temperatureTextView;
    TextView summaryTextView;
    TextView locationTextView;
    TextView debugTextView;
    View topBackupView;
    View bottomBackupView;
    RelativeLayout loadingLayout;
    TextView termsTextView;
    TextView wethrTextView;
    TextView retryTextView;
    RecyclerView dailyForecastRecyclerView;
    TextView infinityTextView;
    ColorPickerView colorPickerView;
    RecyclerView colorViewerRecyclerView;
    ToggleButton infinitySwitch;
    ToggleButton tempSwitch;
    ToggleButton timeStampSwitch;
    ToggleButton rainIndicatorSwitch;
    ToggleButton feedbackToggleSwitch;
    ToggleButton ellipsisToggleSwitch;
    TextView maxTemp;
    TextView minTemp;
    TextView feedbackTextView;
    RelativeLayout feedbackRelativeLayout;
    TextView ellipsisTextView;
    RelativeLayout ellipsisRelativeLayout;

    /**
     * Hourly forecasts followed by the ones extrapolated from daily data, oldest first.
     */
    static ArrayList<Forecast> forecastList = new ArrayList<>();

    // Six hex digits, like Forecast.color: the first forecast's colour once one is loaded.
    String color = new Forecast().color;

    /**
     * Set only by the infinity switch, and read by showFeed on every later load as well.
     */
    boolean isInfinite;

    /**
     * Kept from bind so onDestroy can clear the view fields.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Finds Main_ViewBinding, which fills the view fields above.
        unbinder = ButterKnife.bind(this);

        dailyForecastRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paints the default colour until a forecast arrives.
        setColor(color);

        infinitySwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Stored first so that a load finishing later also builds the chosen adapter.
                isInfinite = on;
                // InfiniteFeedAdapter needs at least one forecast to wrap around.
                if (!forecastList.isEmpty()){
                    showFeed();
                }
            }
        });

        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadForecast();
            }
        });

        feedbackRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Main.this, FeedbackActivity.class);
                // Passes the colour last set by setColor, so the feedback screen matches the
                // current forecast, or the default if none has loaded.
                intent.putExtra("color", color);
                startActivity(intent);
            }
        });

        loadForecast();
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super clears the view fields; both listeners check isDestroyed so they
        // never touch them afterwards.
        unbinder.unbind();
        super.onDestroy();
    }

    public void loadForecast(){
        // Each attempt hides the retry text and shows the loader; one of the two listeners later
        // hides the loader again.
        retryTextView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getString(R.string.forecast_api_url), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The views are unbound once the screen is destroyed.
                        if (isDestroyed()){
                            return;
                        }
                        try{
                            readForecast(response);
                            showFeed();
                            // The header shows the earliest entry, which also sets the screen
                            // colour.
                            showCurrentForecast(forecastList.get(0));
                            loadingLayout.setVisibility(View.GONE);
                        }catch (JSONException e){
                            Log.e("JSONException", e.toString());
                            // A malformed body is handled like a network failure: the loader goes
                            // and retry appears.
                            showRetry();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError", "loadForecast " + error);
                if (!isDestroyed()){
                    showRetry();
                }
            }
        });

        // Shares one queue across screens; Volley delivers both listeners on the main thread.
        NetworkSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fills forecastList from the hourly points, extends it a day at a time from each daily point
     * that starts after it, then sets rain codes and time labels.
     */
    static void readForecast(JSONObject response) throws JSONException {
        // The list is static and shared with the adapters, so it is emptied first and a reload
        // replaces rather than appends.
        forecastList.clear();

        JSONArray hourly = response.getJSONObject("hourly").getJSONArray("data");
        for (int i = 0; i < hourly.length(); i++){
            forecastList.add(new Forecast(hourly.getJSONObject(i)));
        }

        JSONArray daily = response.getJSONObject("daily").getJSONArray("data");
        for (int i = 0; i < daily.length(); i++){
            JSONObject day = daily.getJSONObject(i);
            // Daily times are in seconds and Forecast.time in milliseconds, hence the factor of
            // 1000. A day is added only if it starts after the current last entry, so days
            // overlapping the hourly span are skipped and each added day extends the list. Needs
            // at least one hourly point, since the last entry is read here.
            if (day.getLong("time")*1000 > forecastList.get(forecastList.size()-1).time){
                ArrayList<Forecast> dayForecasts = Forecast.extrapolateHourlyForecastsFromDailyObject(day);
                // Null when the day lacks a field: that day is left out.
                if (dayForecasts != null){
                    forecastList.addAll(dayForecasts);
                }
            }
        }

        // Runs over the finished list, so rain codes see the hourly and extrapolated entries as
        // one sequence.
        Forecast.generateAdditionalForecastData();
    }

    private void showFeed(){
        // A fresh adapter each time, both kinds reading the same list.
        dailyForecastRecyclerView.setAdapter(isInfinite ? new InfiniteFeedAdapter(this, forecastList)
                : new FeedAdapter(this, forecastList));
    }

    private void showCurrentForecast(Forecast forecast){
        Date date = new Date(forecast.time);
        // Day name and date come from the entry's millisecond time in the default locale and time
        // zone.
        dayTextView.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(date));
        dateTextView.setText(new SimpleDateFormat("MMMM d", Locale.getDefault()).format(date));
        timeTextView.setText(forecast.timeText);
        temperatureTextView.setText(getTemperatureString(forecast.temperature));
        summaryTextView.setText(forecast.summary);
        // Also repaints the background and drawer for this forecast.
        setColor(forecast.color);
    }

    private void showRetry(){
        loadingLayout.setVisibility(View.GONE);
        retryTextView.setVisibility(View.VISIBLE);
    }

    private void setColor(String color){
        this.color = color;
        // The colour is six hex digits without '#', so "3366CC" is parsed as "#3366CC".
        relativeLayout.setBackgroundColor(Color.parseColor("#" + color));
        navigation.setBackgroundColor(Color.parseColor("#" + getNavDrawerColor(color)));
    }

    static String getTemperatureString(double temperature){
        // Math.round rounds half up, so 3.6 gives "4°" and -2.5 gives "-2°".
        return Math.round(temperature) + "\u00B0";
    }

    /**
     * The drawer's shade of a colour: each channel of the six hex digits at four fifths, given
     * back as six hex digits without '#'.
     */
    static String getNavDrawerColor(String color){
        int rgb = Integer.parseInt(color, 16);
        int red = (rgb >> 16 & 0xFF)*4/5;
        int green = (rgb >> 8 & 0xFF)*4/5;
        int blue = (rgb & 0xFF)*4/5;
        // Each channel is cut to four fifths with integer division. For "3366CC": 0x33 = 51
        // becomes 40, 0x66 = 102 becomes 81, and 0xCC = 204 becomes 163, giving "2851A3". %06X
        // pads the result to six digits.
        return String.format("%06X", red << 16 | green << 8 | blue);
    }
}
