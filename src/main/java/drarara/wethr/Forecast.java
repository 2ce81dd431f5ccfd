package drarara.wethr;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One hourly forecast point. time holds epoch milliseconds.
 */
public class Forecast {

    long time;
    String summary;
    String icon;
    double temperature;
    boolean isAccurate;
    String timeText;

    /**
     * Entries that are not raining keep RAIN_INDIC_NONE (-1). Raining entries get 0 to 3 from
     * generateAdditionalForecastData.
     */
    int rainCode = RAIN_INDIC_NONE;
    public static final int RAIN_INDIC_START = 0;
    public static final int RAIN_INDIC_END = 2;
    public static final int RAIN_INDIC_RAINING = 1;
    public static final int RAIN_INDIC_ISOLATED = 3;
    public static final int RAIN_INDIC_NONE = -1;

    String color = "FF00FF";

    public Forecast(){

    }

    public Forecast(long time, String summary, String icon, double temperature){
        this.time = time;
        this.summary = summary;
        this.icon = icon;
        this.temperature = temperature;
    }

    public Forecast(JSONObject jObject) {
        try{
            // Seconds to milliseconds, e.g. 1500000000 becomes 1500000000000.
            this.time = jObject.getLong("time")*1000;
            this.summary = jObject.getString("summary");
            this.icon = jObject.getString("icon");
            this.temperature = jObject.getDouble("temperature");

            // Reached only if all four fields parsed. On a JSONException, any fields read before
            // the failure keep their values and isAccurate stays false.
            this.isAccurate = true;

        }catch (JSONException e){
            Log.e("JSONException", e.toString());
        }
    }

    /**
     * rainCode and timeText are not copied, so the copy has RAIN_INDIC_NONE and a null timeText
     * until regenerated.
     */
    public Forecast (Forecast forecast){
        this.color = forecast.color;
        this.time = forecast.time;
        this.summary = forecast.summary;
        this.icon = forecast.icon;
        this.temperature = forecast.temperature;
        this.isAccurate = forecast.isAccurate;
    }

    public boolean isRaining(){
        // icon must be non-null; only the exact string "rain" counts.
        return icon.equals("rain");
    }

    /**
     * Works in place on Main.forecastList in three passes: raining flag, rain position, time
     * label.
     */
    public static void generateAdditionalForecastData(){
        int i;

        for (i = 0; i < Main.forecastList.size(); i++){
            //Set default rain code to rain - highest priority
            Forecast forecast = Main.forecastList.get(i);

            boolean isRaining = forecast.isRaining();

            if (isRaining){
                forecast.rainCode = RAIN_INDIC_RAINING;
            }
        }
        for (i = 0; i < Main.forecastList.size(); i++) {
            Forecast forecast = Main.forecastList.get(i);

            //We assume there is rain, check all rain possibilities
            boolean isRaining = forecast.isRaining();

            if (isRaining){
                // At the list ends there is no neighbour to check. Rain at index 0 is START and
                // rain at the last index is END, even with one entry.
                if (i == 0){
                    //Rain at the beginning of list
                    //We assume this is the first point of The Rain
                    forecast.rainCode = RAIN_INDIC_START;
                }else if (i == Main.forecastList.size()-1) {
                    //Rain at the end of list
                    //We assume this is the last point of The Rain
                    forecast.rainCode = RAIN_INDIC_END;
                }else{
                    //We are in between beginning and end of list so we can compare with other rain data
                    boolean isRainingPreviously = Main.forecastList.get(i-1).isRaining();
                    boolean isRainingNext = Main.forecastList.get(i+1).isRaining();

                    if (isRainingPreviously && isRainingNext){
                        //It was raining before and will be raining after, we must be in the center of The Rain
                        forecast.rainCode = RAIN_INDIC_RAINING;
                    }else if (isRainingPreviously && !isRainingNext){
                        //It was raining before but will not be the next hour, we've found the end of The Rain
                        forecast.rainCode = RAIN_INDIC_END;
                    }else if (!isRainingPreviously && isRainingNext){
                        //No rain before, but will be soon, we've found the start to The Rain
                        forecast.rainCode = RAIN_INDIC_START;
                    }else if (!isRainingPreviously && !isRainingNext){
                        //It is raining now but not the time before and next
                        forecast.rainCode = RAIN_INDIC_ISOLATED;
                    }
                }
            }
        }
        for (i = 0; i < Main.forecastList.size(); i++) {
            Forecast forecast = Main.forecastList.get(i);

            //Add supplemental time texts
            forecast.timeText = getTimeString(forecast.time);
        }
    }

    /**
     * Returns 24 hourly forecasts, or null if a JSON field is missing.
     */
    public static ArrayList<Forecast> extrapolateHourlyForecastsFromDailyObject(JSONObject jObject){

        //Returns null if fails
        ArrayList<Forecast> outList = new ArrayList<>();

        try{
            //Get needed data to work with
            long time = jObject.getLong("time");

            //Gather temp high and low
            double tempHigh = jObject.getDouble("temperatureHigh");
            double tempLow = jObject.getDouble("temperatureLow");

            //Grab temperature of the last known forecast to start our data from
            double prevTemp = Main.forecastList.get(Main.forecastList.size()-1).temperature;

            //Generate Our extrapolated 24 hour temperature list
            double[] tempList = extrapolateTwentyFourHourList(prevTemp, tempHigh, tempLow);

            //Describe Forecasts
            String summary = jObject.getString("summary");
            String icon = jObject.getString("icon");

            //Create extrapolated hourly forecasts, time in milliseconds
            for (int i = 0; i < tempList.length; i++){
                // time is in seconds, so hour i adds i*3600 before scaling. With time 1000, hour 2
                // becomes 8200000 ms.
                Forecast forecast = new Forecast((time + (i*60*60)) * 1000L, summary, icon, tempList[i]);
                outList.add(forecast);
            }
        }catch (JSONException e){
            Log.e("JSONException", e.toString());
            outList = null;
        }

        return outList;
    }

    /**
     * Three 8-hour curves: previous to low, low to high, high to the daily average. E.g. prev 10,
     * low 6, high 20: hours 0-7 go from 10 toward 6, hours 8-15 from 6 toward 20, hours 16-23 from
     * 20 toward 13.
     */
    private static double[] extrapolateTwentyFourHourList(double prevTemp, double tempHigh, double tempLow){

        double dailyAvgTemp = (tempHigh + tempLow)/2;

        //Initialize double array to hold new extrapolated forecast data
        double[] tempList = new double[24];

        //When going up, add first, got down, subtract first
        double firstEightHoursDif = tempLow - prevTemp;//+ if low higher than prev. Else -
        double secondEightHoursDif = tempHigh - tempLow;
        double thirdEightHoursDif = dailyAvgTemp - tempHigh;//+ if dailyAvg higher than tempHigh. Else -

        for (int i = 0; i < tempList.length; i++){
            int ofEight = i%8;

            if (i < 8){
                tempList[i] = getTempForHour(prevTemp, firstEightHoursDif, ofEight);
            }else if (i < 16){
                tempList[i] = getTempForHour(tempLow, secondEightHoursDif, ofEight);
            }else{
                tempList[i] = getTempForHour(tempHigh, thirdEightHoursDif, ofEight);
            }
        }

        return tempList;
    }

    public static String getTimeString(long timeStamp){
        //Generate time string from object's time stamp
        //Example: 8:00 PM
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        String time = "";

        // Uses the default time zone. Hour 0 shows as 12 AM and 13 as 1 PM; minutes are
        // zero-padded, e.g. 8:05 PM.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        boolean isAM;
        if (hour < 12){
            isAM = true;
        }else{
            isAM = false;
        }
        hour = hour%12;
        if (hour == 0){
            hour = 12;
        }

        int minute = calendar.get(Calendar.MINUTE);
        time += hour + ":" + (minute < 10 ? ("0" + minute) : minute);

        return time + " " + (isAM ? "AM" : "PM");
    }

    private static double getTempForHour(double baseTemp, double dif, int ofEight){
        // Half-sine ease: ofEight 0 gives baseTemp, 4 gives baseTemp + dif/2, and 7 about baseTemp
        // + 0.96*dif.
        return (((0.5*Math.sin(((ofEight-4)/8.0f)*Math.PI))+0.5)*dif) + baseTemp;
    }
}
