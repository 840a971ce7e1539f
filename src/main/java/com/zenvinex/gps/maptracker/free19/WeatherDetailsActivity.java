/*
 * Shows the current weather for one place: its temperature, a place label, the text description,
 * and an icon picked from that description. onCreate binds the four views and then picks where the
 * place comes from, using two static flags held by other activities. The place is either
 * coordinates and a name passed in the launching intent, the device's position from MyLocation, or
 * a fixed table of places keyed by WonderDetailActivity.flag_value. Each branch builds a
 * Weather.placeIdTask whose AsyncResponse fills the views when the request finishes. The three
 * callbacks map a description to an icon the same way, and differ only in whether they show the
 * address the request returns.
 */
package com.zenvinex.gps.maptracker.free19;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

public class WeatherDetailsActivity extends AppCompatActivity {


    /**
     * Holds the most recently built request; each branch assigns a new one, and the
     * device-location branch assigns it only inside its location callback.
     */
    Weather.placeIdTask asyncTask;
    TextView temperatureTextView, addressTextView, weatherTypeTextView;
    /**
     * Its image changes only when the description matches one of the listed words; otherwise it
     * keeps whatever it already shows.
     */
    ImageView weatherTypeImageView;

    /**
     * Both start at 0 and hold the device's coordinates only after gotLocation runs; only the
     * device-location branch reads or writes them.
     */
    double latitude = 0.00;
    double longitude = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_details);

        temperatureTextView = findViewById(R.id.temperatureTextView);
        addressTextView = findViewById(R.id.addressTextView);
        weatherTypeTextView = findViewById(R.id.weatherTypeTextView);
        weatherTypeImageView = findViewById(R.id.weatherTypeImageView);

        // The intent branch takes priority over flag_value, so any value left in flag_value is
        // ignored whenever weatherFlag is true.
        if (ThingsToDoDetailActivity.weatherFlag) {

            asyncTask = new Weather.placeIdTask(new Weather.AsyncResponse() {
                @Override
                public void processFinish(String weather_temperature, String weather_sunrise, String weather_sunset,
                                          String weather_humidity, String weather_pressure, String weather_updatedOn, String weather_cloudiness,
                                          String weather_wind, String weather_description, String address) {

                    // Appends a bare C to whatever string the request yields, e.g. "21" becomes
                    // "21C".
                    temperatureTextView.setText(weather_temperature + "C");
                    weatherTypeTextView.setText(weather_description);

                    // The checks run in order and the first match wins, so "thunderstorm with
                    // light rain" gets the rain icon because rain is tested before thunder. A
                    // description that matches none leaves the image unchanged, and lower-casing
                    // makes the match ignore case.
                    if (weather_description.toLowerCase().contains("clear")) {
                        Date date = new Date();
                        int hours = date.getHours();

                        // Hours run 0 to 23 in the default time zone, and 0–5 and 19–23 count as
                        // night. At 18:45 the hour is 18 and the day icon shows, while at 19:00
                        // the night icon shows.
                        if (hours < 6 || hours > 18) {
                            //clear night
                            weatherTypeImageView.setImageResource(R.drawable.clear_night);
                        } else {
                            //clear day
                            weatherTypeImageView.setImageResource(R.drawable.clear_day);
                        }
                    } else if (weather_description.toLowerCase().contains("clouds")) {
                        weatherTypeImageView.setImageResource(R.drawable.cloudy);
                    } else if (weather_description.toLowerCase().contains("rain")) {
                        weatherTypeImageView.setImageResource(R.drawable.rain);
                    } else if (weather_description.toLowerCase().contains("drizzle")) {
                        weatherTypeImageView.setImageResource(R.drawable.drizzle);
                    } else if (weather_description.toLowerCase().contains("snow")) {
                        weatherTypeImageView.setImageResource(R.drawable.snow);
                    } else if (weather_description.toLowerCase().contains("thunder")) {
                        weatherTypeImageView.setImageResource(R.drawable.thunder);
                    }
                }
            });

            // The request runs apart from this method, so the label on the next line is set at
            // once from the intent, before any result arrives. This callback never replaces that
            // label with the returned address.
            asyncTask.execute(getIntent().getStringExtra("latitude"), getIntent().getStringExtra("longitude"));
            addressTextView.setText(getIntent().getStringExtra("name"));
        } else if (WonderDetailActivity.flag_value == 0) {

            // The device's position is only known asynchronously, so the request is built and
            // started inside gotLocation rather than here.
            MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
                @Override
                public void gotLocation(final Location location) {
                    //Got the location!

                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    asyncTask = new Weather.placeIdTask(new Weather.AsyncResponse() {
                        @Override
                        public void processFinish(String weather_temperature, String weather_sunrise, String weather_sunset,
                                                  String weather_humidity, String weather_pressure, String weather_updatedOn, String weather_cloudiness,
                                                  String weather_wind, String weather_description, String address) {

                            temperatureTextView.setText(weather_temperature + "C");
                            // Only this branch shows the address from the request, because it has
                            // no name of its own for the place.
                            addressTextView.setText(address);
                            weatherTypeTextView.setText(weather_description);

                            if (weather_description.toLowerCase().contains("clear")) {
                                Date date = new Date();
                                int hours = date.getHours();

                                if (hours < 6 || hours > 18) {
                                    //clear night
                                    weatherTypeImageView.setImageResource(R.drawable.clear_night);
                                } else {
                                    //clear day
                                    weatherTypeImageView.setImageResource(R.drawable.clear_day);
                                }
                            } else if (weather_description.toLowerCase().contains("clouds")) {
                                weatherTypeImageView.setImageResource(R.drawable.cloudy);
                            } else if (weather_description.toLowerCase().contains("rain")) {
                                weatherTypeImageView.setImageResource(R.drawable.rain);
                            } else if (weather_description.toLowerCase().contains("drizzle")) {
                                weatherTypeImageView.setImageResource(R.drawable.drizzle);
                            } else if (weather_description.toLowerCase().contains("snow")) {
                                weatherTypeImageView.setImageResource(R.drawable.snow);
                            } else if (weather_description.toLowerCase().contains("thunder")) {
                                weatherTypeImageView.setImageResource(R.drawable.thunder);
                            }
                        }
                    });


                    // The doubles become decimal strings for the request, e.g. 47.385802 becomes
                    // "47.385802".
                    asyncTask.execute(latitude + "", longitude + "");
                }
            };

            // Starts the location lookup and hands it locationResult; nothing on screen changes
            // until gotLocation and then processFinish have both run.
            MyLocation myLocation = new MyLocation();
            myLocation.getLocation(this, locationResult);
        }
        else {
            // Fixed-place branch: this callback sets temperature, description and icon, while the
            // label comes from the table below.
            asyncTask = new Weather.placeIdTask(new Weather.AsyncResponse() {
                @Override
                public void processFinish(String weather_temperature, String weather_sunrise, String weather_sunset,
                                          String weather_humidity, String weather_pressure, String weather_updatedOn, String weather_cloudiness,
                                          String weather_wind, String weather_description, String address) {

                    temperatureTextView.setText(weather_temperature + "C");
                    weatherTypeTextView.setText(weather_description);

                    if (weather_description.toLowerCase().contains("clear")) {
                        Date date = new Date();
                        int hours = date.getHours();

                        if (hours < 6 || hours > 18) {
                            //clear night
                            weatherTypeImageView.setImageResource(R.drawable.clear_night);
                        } else {
                            //clear day
                            weatherTypeImageView.setImageResource(R.drawable.clear_day);
                        }
                    } else if (weather_description.toLowerCase().contains("clouds")) {
                        weatherTypeImageView.setImageResource(R.drawable.cloudy);
                    } else if (weather_description.toLowerCase().contains("rain")) {
                        weatherTypeImageView.setImageResource(R.drawable.rain);
                    } else if (weather_description.toLowerCase().contains("drizzle")) {
                        weatherTypeImageView.setImageResource(R.drawable.drizzle);
                    } else if (weather_description.toLowerCase().contains("snow")) {
                        weatherTypeImageView.setImageResource(R.drawable.snow);
                    } else if (weather_description.toLowerCase().contains("thunder")) {
                        weatherTypeImageView.setImageResource(R.drawable.thunder);
                    }
                }
            });

            // Each flag value sets the label and starts one request with that place's coordinates
            // as strings, latitude first. Values without a case, such as 8 to 10 or anything above
            // 22, start no request and leave all four views with their layout contents.
            if (WonderDetailActivity.flag_value == 1) {
                addressTextView.setText("Great Pyramid of Giza");
                asyncTask.execute("29.980257", "31.134159");
            } else if (WonderDetailActivity.flag_value == 2) {
                addressTextView.setText("Petra");
                asyncTask.execute("30.329769", "35.444448");
            } else if (WonderDetailActivity.flag_value == 3) {
                addressTextView.setText("Colossus of Rhodes");
                asyncTask.execute("36.452810", "28.225215");
            } else if (WonderDetailActivity.flag_value == 4) {
                addressTextView.setText("Valley of kings");
                asyncTask.execute("25.741382", "32.601411");
            } else if (WonderDetailActivity.flag_value == 5) {
                addressTextView.setText("Temple of Artemis");
                asyncTask.execute("37.950805", "27.364417");
            } else if (WonderDetailActivity.flag_value == 6) {
                addressTextView.setText("Great Wall of China");
                asyncTask.execute("40.432937", "116.570418");
            } else if (WonderDetailActivity.flag_value == 7) {
                addressTextView.setText("Mausoleum at Halicarnassus");
                asyncTask.execute("37.039245", "27.424342");
            } else if (WonderDetailActivity.flag_value == 11) {
                addressTextView.setText("Melbourne, Australia");
                // Southern latitudes and western longitudes are negative, as here and for
                // Vancouver below.
                asyncTask.execute("-37.899664", "145.176704");
            } else if (WonderDetailActivity.flag_value == 12) {
                addressTextView.setText("Zurich, Switzerland");
                asyncTask.execute("47.385802", "8.520234");
            } else if (WonderDetailActivity.flag_value == 13) {
                addressTextView.setText("Munich, Germany");
                asyncTask.execute("48.157574", "11.537709");
            } else if (WonderDetailActivity.flag_value == 14) {
                addressTextView.setText("Vienna, Austria");
                asyncTask.execute("48.204127", "16.368380");
            } else if (WonderDetailActivity.flag_value == 15) {
                addressTextView.setText("Auckland, New Zealand");
                asyncTask.execute("-36.892353", "174.759698");
            } else if (WonderDetailActivity.flag_value == 16) {
                addressTextView.setText("Vancouver, Canada");
                asyncTask.execute("49.250319", "-123.117383");
            } else if (WonderDetailActivity.flag_value == 17) {
                addressTextView.setText("Sydney, Australia");
                asyncTask.execute("-33.811420", "150.942932");
            } else if (WonderDetailActivity.flag_value == 18) {
                addressTextView.setText("Berne, Switzerland");
                asyncTask.execute("46.946521", "7.413734");
            } else if (WonderDetailActivity.flag_value == 19) {
                addressTextView.setText("Dubai, UAE");
                asyncTask.execute("25.216802", "55.286762");
            } else if (WonderDetailActivity.flag_value == 20) {
                addressTextView.setText("Amsterdam, Netherlands");
                asyncTask.execute("52.378044", "4.855358");
            } else if (WonderDetailActivity.flag_value == 21) {
                addressTextView.setText("Mumbai, India");
                asyncTask.execute("19.142536", "72.896283");
            } else if (WonderDetailActivity.flag_value == 22) {
                addressTextView.setText("Skardu, Pakistan");
                asyncTask.execute("35.339653", "75.552297");
            }
        }
    }
}
