/*
 * Fetches a JSON array over HTTP on a background thread and hands it to a category or photo
 * callback on the UI thread. The constructor used decides which of the two callback fields is set,
 * and onPostExecute calls only a non-null one. The first parameter passed to execute is the URL.
 * Any network or parse failure is printed and yields null, which the callback receives as well.
 */
package com.sytaza.beeld.utility;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.sytaza.beeld.callback.CategoryCallback;
import com.sytaza.beeld.callback.ImageSelectListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Downloads a JSON
 * array
 */
public final class JsonArrayTask extends AsyncTask {

    private ImageSelectListener callback = null;
    /**
     * Exactly one of these two is set, chosen by the constructor.
     */
    private CategoryCallback listener = null;

    /**
     * Constructor
     *
     * @param listener category callback to receive result on
     */
    public JsonArrayTask(CategoryCallback listener) {
        this.listener = listener;
    }

    /**
     * Constructor
     *
     * @param callback image callback to receive result on
     */
    public JsonArrayTask(ImageSelectListener callback) {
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
            // 120000 ms gives two minutes to connect.
            connection.setConnectTimeout(120000);
            connection.connect();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Only the first line of the body is parsed, so the array must arrive on a single
            // line; a body split across lines fails to parse and gives null.
            String line = reader.readLine();
            if (line != null) {
                return new JSONArray(line);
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
        // Reached on an empty body or after any caught failure.
        return null;
    }


    @Override
    protected final void onPostExecute(Object jsonData) {
        JSONArray jData = (JSONArray) jsonData;
        if (listener != null) {
            listener.onCategoriesLoaded(jData);
        }
        if (callback != null) {
            callback.onPhotosLoaded(jData);
        }
    }
}
