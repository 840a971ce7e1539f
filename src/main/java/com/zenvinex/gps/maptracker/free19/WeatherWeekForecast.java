/*
 * Fetches a multi-day forecast for a latitude and longitude and condenses it into at most five
 * days, each with a low, a high and a description. getWeatherJSON downloads and parses the reply
 * and returns null on any failure. placeIdTask calls it in the background and, in onPostExecute,
 * groups the reply's entries by the first ten characters of dt_txt. Results reach the caller
 * through AsyncResponse as four lists sharing indexes, with four empty lists when nothing could be
 * read.
 */
package com.zenvinex.gps.maptracker.free19;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherWeekForecast {

    private static final String OPEN_WEATHER_MAP_API = "YOUR_OPENWEATHERMAP_API_KEY";
    /**
     * String.format fills each %s with lat and then lon, e.g. lat "47.38" and lon "8.52" give
     * ...lat=47.38&lon=8.52&units=metric.
     */
    private final static String OPEN_WEATHER_MAP_URL = "https://api.openweathermap.org/data/2.5/forecast?lat=%s&lon=%s&units=metric";

    /**
     * Uses the fixed forecast URL; the package-private overload accepts any other format with the
     * same two %s slots.
     */
    public static JSONObject getWeatherJSON(String lat, String lon){
        return getWeatherJSON(OPEN_WEATHER_MAP_URL, lat, lon);
    }

    /** Reads the service's resource at urlFormat (filled with lat and lon); null on failure. */
    static JSONObject getWeatherJSON(String urlFormat, String lat, String lon){
        HttpURLConnection connection = null;
        try {
            URL url = new URL(String.format(urlFormat, lat, lon));
            connection = (HttpURLConnection)
                    url.openConnection();

            // The key travels as a request header rather than in the query string.
            connection.addRequestProperty("x-api-key", OPEN_WEATHER_MAP_API);

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));

            StringBuffer json = new StringBuffer(1024);
            String tmp="";
            while((tmp=reader.readLine())!=null)
                json.append(tmp).append("\n");
            reader.close();

            // A body that is not JSON, or that lacks an integer cod, throws and ends in null
            // through the catch below.
            JSONObject data = new JSONObject(json.toString());

            // Any code other than 200 means the request failed
            if(data.getInt("cod") != 200){
                return null;
            }

            return data;
        }catch(Exception e){
            return null;
        }finally {
            // Runs on every path, including both returns and the catch, so a connection that was
            // opened is always released.
            if(connection != null)
                connection.disconnect();
        }
    }

    public interface AsyncResponse {
        /**
         * All four lists hold one entry per day at the same index: day holds the first ten
         * characters of dt_txt, minTemp ends in a degree sign and maxTemp does not.
         */
        void processFinish(ArrayList<String> day, ArrayList<String> minTemp, ArrayList<String> maxTemp, ArrayList<String> weatherDescription);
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
                // params[0] is the latitude and params[1] the longitude; fewer than two arguments
                // throw here, which is caught, and the task yields null.
                jsonWeather = getWeatherJSON(params[0], params[1]);
            } catch (Exception e) {
                Log.d("Error", "Cannot process JSON results", e);
            }

            return jsonWeather;
        }

        public static String formatTime(Date date){
            //"h:mm a" -> 12-hour time with am/pm (ex: 9:53 PM)
            SimpleDateFormat df = new SimpleDateFormat("h:mm a");

            return df.format(date);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Runs on the UI thread after doInBackground; a null json skips straight to the
            // empty-list callback.
            if (json != null) {
                // A JSONException anywhere in this block drops the days built so far and falls
                // through to the empty-list callback after the catch.
                try {

                    ArrayList<String> days = new ArrayList<>();
                    ArrayList<String> min_temp = new ArrayList<>();
                    ArrayList<String> max_temp = new ArrayList<>();
                    ArrayList<String> weatherDescription = new ArrayList<>();

                    // prev holds the ten-character prefix of the day being filled, and count the
                    // days added so far, so count - 1 indexes that day in every list.
                    String prev = "";
                    int count = 0;
                    // the lowest and highest of the current day's slots so far
                    double dayMin = 0, dayMax = 0;

                    for(int i=0; i < json.getJSONArray("list").length(); i++){
                        JSONObject details = json.getJSONArray("list").getJSONObject(i);

                        // The first entry always opens day one, so the same-day branch below never
                        // runs while count is 0.
                        if(i == 0){
                            count++;
                            String t = details.getString("dt_txt");
                            prev = t.substring(0, 10);

                            String min_t = details.getJSONObject("main").getString("temp_min");
                            dayMin = Double.parseDouble(min_t);
                            // Rounds to whole degrees, e.g. 12.6 becomes "13°"; the max below gets
                            // no degree sign.
                            String min_t_round = String.format("%.0f", Double.parseDouble(min_t)) + "\u00B0";
                            min_temp.add(min_t_round);

                            String max_t = details.getJSONObject("main").getString("temp_max");
                            dayMax = Double.parseDouble(max_t);
                            String max_t_round = String.format("%.0f", Double.parseDouble(max_t));
                            max_temp.add(max_t_round);

                            String w_d = details.getJSONArray("weather").getJSONObject(0).getString("description");
                            weatherDescription.add(w_d);

                            days.add(prev);
                        }
                        else if(!prev.equals(details.getString("dt_txt").substring(0, 10))){
                            // A sixth distinct prefix stops the loop, so at most five days are
                            // returned even when more entries follow.
                            if(count == 5 )
                                break;
                            count++;
                            prev = details.getString("dt_txt").substring(0, 10);

                            String min_t = details.getJSONObject("main").getString("temp_min");
                            dayMin = Double.parseDouble(min_t);
                            String min_t_round = String.format("%.0f", Double.parseDouble(min_t)) + "\u00B0";
                            min_temp.add(min_t_round);

                            String max_t = details.getJSONObject("main").getString("temp_max");
                            dayMax = Double.parseDouble(max_t);
                            String max_t_round = String.format("%.0f", Double.parseDouble(max_t));
                            max_temp.add(max_t_round);

                            // Each day's description comes only from its first entry; later
                            // entries change only the low and the high.
                            String w_d = details.getJSONArray("weather").getJSONObject(0).getString("description");
                            weatherDescription.add(w_d);

                            days.add(prev);
                        }
                        else {
                            // a later slot of the same day widens that day's range
                            dayMin = Math.min(dayMin, details.getJSONObject("main").getDouble("temp_min"));
                            dayMax = Math.max(dayMax, details.getJSONObject("main").getDouble("temp_max"));
                            // E.g. a first slot of 10.2/14.7 shows "10°" and "15", and a later
                            // slot of 8.9/16.1 widens the day to "9°" and "16".
                            min_temp.set(count - 1, String.format("%.0f", dayMin) + "\u00B0");
                            max_temp.set(count - 1, String.format("%.0f", dayMax));
                        }

                    }

                    //hand the results to the callback
                    delegate.processFinish(days, min_temp, max_temp, weatherDescription);
                    // Returning here keeps the empty-list call below from also running. A reply
                    // with an empty list array also arrives here, with four empty lists.
                    return;
                } catch (JSONException ignored) {
                }
            }
            // a failed request or a malformed reply hands on no days
            delegate.processFinish(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
        }
    }
}
