/*
 * Fetches current weather for a latitude and longitude off the main thread and hands ten display
 * strings to a callback. placeIdTask passes the request template and its first two parameters to
 * WeatherWeekForecast.getWeatherJSON in the background. Back on the main thread it reads fields
 * from the returned JSON and formats them. A failure in fetching or in reading any field ends
 * without a callback.
 */
package com.zenvinex.gps.maptracker.free19;

import android.os.AsyncTask;
import android.util.Log;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather {

    /**
     * Metric units, so temp is in degrees Celsius and wind speed in metres per second; the
     * placeholders come in the order latitude, longitude.
     */
    private final static String OPEN_WEATHER_MAP_URL = "https://api.openweathermap.org/data/2.5/weather?lat=%s&lon=%s&units=metric";

    public interface AsyncResponse {
        void processFinish(String temperature, String sunrise, String sunset, String humidity, String pressure,
                           String updatedOn, String cloudiness, String wind, String description, String city);
    }

    public static class placeIdTask extends AsyncTask<String, Void, JSONObject> {

        public AsyncResponse delegate = null;//Call back interface

        public placeIdTask(AsyncResponse asyncResponse) {
            delegate = asyncResponse;//Assigning call back interface through constructor
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonWeather = null;
            try {
                // Any exception is logged and leaves the result null, which onPostExecute skips.
                jsonWeather = WeatherWeekForecast.getWeatherJSON(OPEN_WEATHER_MAP_URL, params[0], params[1]);
            } catch (Exception e) {
                Log.d("Error", "Cannot process JSON results", e);
            }

            return jsonWeather;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (json != null) {
                try {
                    JSONObject main = json.getJSONObject("main");
                    JSONObject sys = json.getJSONObject("sys");

                    // Two decimals in the default locale plus a degree sign, e.g. 21.456 gives
                    // 21.46°.
                    String temperature = String.format("%.2f", main.getDouble("temp")) + "\u00B0";
                    // The JSON times are Unix seconds, so they are multiplied by 1000 for the
                    // millisecond Date constructor.
                    String sunrise = WeatherWeekForecast.placeIdTask.formatTime(new Date(sys.getLong("sunrise") * 1000));
                    String sunset = WeatherWeekForecast.placeIdTask.formatTime(new Date(sys.getLong("sunset") * 1000));
                    String humidity = main.getString("humidity") + "%";
                    String pressure = main.getString("pressure") + " hPa";
                    String updatedOn = DateFormat.getDateTimeInstance().format(new Date(json.getLong("dt") * 1000));
                    String cloudiness = json.getJSONObject("clouds").getString("all") + "%";
                    String wind = json.getJSONObject("wind").getString("speed") + " m/s";
                    // Only the first entry of the weather array supplies the description.
                    String description = json.getJSONArray("weather").getJSONObject(0).getString("description");
                    String city = json.getString("name");

                    //hand the results to the callback
                    delegate.processFinish(temperature, sunrise, sunset, humidity, pressure,
                            updatedOn, cloudiness, wind, description, city);
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
