package wseemann.media.jessejames.activity;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

    /**
     * Returns the body of an HTTP GET, or "" when the server can't be reached or answers with an
     * error, so that the callers' JSON parsing fails with a JSONException.
     */
    public String getJSONFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("JSONParser", "GET " + url + " failed: " + e);
            return "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
