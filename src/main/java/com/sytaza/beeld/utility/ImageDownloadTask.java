package com.sytaza.beeld.utility;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import com.sytaza.beeld.callback.FileCallback;

/**
 * Class to download a BeeldImage
 */
public final class ImageDownloadTask extends AsyncTask {

    String url = "";
    String mode = "SHARE";
    String fileName = "default.png";
    String directory = Environment.getDownloadCacheDirectory().getAbsolutePath();

    private FileCallback listener;

    /**
     * Constructor
     *
     * @param listener to call in the onPostExecute
     */
    public ImageDownloadTask(FileCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // Parameter order: URL, mode, file name, target directory. The field defaults above
        // are replaced by these.
        String[] params = (String[]) objects;
        HttpURLConnection connection = null;
        File file = null;

        url = params[0];
        mode = params[1];
        fileName = params[2];
        directory = params[3];


        if (url != "") {
            try {
                // Open a connection to the url
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setUseCaches(true);
                connection.setConnectTimeout(120000);
                connection.connect();

                // Target file in the given directory
                file = new File(directory, fileName);
                if (file.createNewFile()) {
                    file.createNewFile();
                }
                // If a file with this name already exists, this stream truncates and overwrites
                // it. The stream is closed on success and on failure.
                try (FileOutputStream fileOutput = new FileOutputStream(file)) {
                    InputStream inputStream = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int bufferLength;

                    // Copy the response into the file
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // This is null if the download failed, so no partly written file is handed on.
        return file;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected final void onPostExecute(Object file) {
        File toShare = (File) file;
        // The mode is passed back with the file. The file may be null.
        listener.onFileReady(toShare, mode);
     
    }
}
