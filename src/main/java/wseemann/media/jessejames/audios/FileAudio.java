/*
 * Uploads one recorded clip to the radio platform as a single-part multipart/form-data POST and
 * keeps the HTTP status of the answer. The account's email is read from Constants.email when the
 * upload starts, so it has to be set before doFileUpload is called. The caller reads the result
 * afterwards through getServerResponseCode on the same instance.
 */
package wseemann.media.jessejames.audios;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import wseemann.media.jessejames.utils.Constants;

/**
 * Sends a recorded voice clip to the radio platform as multipart form data.
 */
public class FileAudio {

    /**
     * The email is appended to the end of this query string exactly as it is, with no URL
     * encoding.
     */
    private static final String UPLOAD_URL = "http://radio-platform.example/index.php?apartado=app&action=setaudio&email=";
    /**
     * The body opens a part with "--" plus this boundary and closes with "--" plus the boundary
     * plus "--", so the clip bytes must never contain it.
     */
    private static final String BOUNDARY = "*****audio*****";

    private Context context;
    /**
     * Stays 0 until some upload gets an answer; a failed upload leaves the earlier value in place.
     */
    private int serverResponseCode = 0;

    public FileAudio(Context context) {
        this.context = context;
    }

    /** Posts the file at path; the platform's answer is kept for getServerResponseCode. */
    public void doFileUpload(String path) {
        File file = new File(path);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(UPLOAD_URL + Constants.email).openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"audio\";filename=\"" + file.getName() + "\"\r\n");
            // The empty line after the Content-Type header ends the part headers, so the raw clip
            // bytes follow directly.
            out.writeBytes("Content-Type: audio/mpeg\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            in.close();
            // The CRLF closes the part data before the closing delimiter; without it the last
            // bytes of the clip would merge into the boundary line.
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();

            // Reading the status completes the request; if the server can't be reached, an
            // IOException is thrown here or earlier and the stored code is left unchanged.
            serverResponseCode = connection.getResponseCode();
        } catch (IOException e) {
            Log.e("FileAudio", "upload of " + path + " failed: " + e);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    public int getServerResponseCode() {
        return serverResponseCode;
    }
}
