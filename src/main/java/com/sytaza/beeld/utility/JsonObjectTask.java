/*
 * Fetches a single JSON object over HTTP on a background thread and passes it through
 * onSearchResponse to a JsonObjectCallback on the UI thread. The URL is the first parameter given
 * to execute. Failures are printed and reported to the callback as null.
 */
package com.sytaza.beeld.utility;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.sytaza.beeld.callback.JsonObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a JSON
 * object
 */
public final class JsonObjectTask extends AsyncTask {

    private JsonObjectCallback callback = null;

    /**
     * Constructor
     */
    public JsonObjectTask(JsonObjectCallback callback) {
        this.callback = callback;
    }


    @Override
    protected final Object doInBackground(Object[] objects) {
        String[] params = (String[]) objects;
        HttpURLConnection connection = null;
        try {
            String url = params[0];
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setUseCaches(true);
            connection.setConnectTimeout(120000);
            connection.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Only the first line of the response is parsed, so an object spread over several
            // lines fails and yields null.
            String line = reader.readLine();
            if (line != null) {
                return new JSONObject(line);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached when the body is empty or a caught exception occurred.
        return null;
    }


    @Override
    protected final void onPostExecute(Object jsonObject) {
        JSONObject json = (JSONObject) jsonObject;

        // With a null callback from the constructor, the result is dropped.
        if (callback != null) {
            callback.onSearchResponse(json);
        }
    }
}
