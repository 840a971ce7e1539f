package com.zenvinex.gps.maptracker.free19;

import android.os.AsyncTask;

// SKELETON placeholder: the real current-weather task is still to be written.
public class Weather {

    public interface AsyncResponse {
        void processFinish(String temperature, String sunrise, String sunset, String humidity, String pressure,
                           String updatedOn, String cloudiness, String wind, String description, String city);
    }

    public static class placeIdTask extends AsyncTask<String, Void, Void> {
        public AsyncResponse delegate = null;

        public placeIdTask(AsyncResponse asyncResponse) {
            delegate = asyncResponse;
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }
    }
}
