/*
 * Splash screen that binds to the playback service, fetches station settings and social links as
 * JSON, downloads a background image and starts the stream, then opens the player screen. onCreate
 * requests permissions and binds; the binding callback runs an AsyncTask whose background step
 * fills the static DataJson, Constants.ip/puerto and fondo, and whose UI step opens and plays the
 * stream. A Timer polls every 500 ms, advances the progress bar and opens FMPDemo once isplaying
 * is true and fondo is loaded. The static fields are how the loaded data reaches other screens.
 */
package wseemann.media.jessejames;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.jessejames.activity.DataJson;
import wseemann.media.jessejames.activity.FMPDemo;
import wseemann.media.jessejames.activity.JSONParser;
import wseemann.media.jessejames.service.IMediaPlaybackService;
import wseemann.media.jessejames.service.MusicUtils;
import wseemann.media.jessejames.utils.Constants;

public class splashscreen extends Activity implements ServiceConnection {

    /**
     * Shared with other screens through the static field; the background task stores the photo
     * URL, the logo value and the four social links here.
     */
    public static DataJson data = new DataJson();
    /**
     * The timer and onPause only read this flag and nothing in this class sets it, so opening the
     * player waits for it to become true.
     */
    public static boolean isplaying=false;
    /**
     * Background bitmap decoded from data.url_foto; it stays null if the download or decode fails,
     * which keeps the splash screen from moving on.
     */
    public static Bitmap fondo;
    /**
     * Drives the progress polling; it is cancelled when the player opens and again in onDestroy,
     * so no launch can fire after the activity is gone.
     */
    private Timer timer = new Timer();
    /**
     * Grows by 3 on each 500 ms tick with no cap, so 30 is reached after 10 ticks (5 s) and 60
     * after 20 ticks (10 s), the points where the status text changes.
     */
    private int progress=0;
    private ProgressBar spinner;
    private IMediaPlaybackService mService;
    private byte[] b;
    private MusicUtils.ServiceToken mToken;

    /**
     * Request codes, one per permission, that let onRequestPermissionsResult tell the separate
     * requests apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_BROADCAST_STICKY = 0;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    private static final int MY_PERMISSIONS_REQUEST_WAKE_LOCK = 2;
    private static final int MY_PERMISSIONS_READ_PHONE_STATE = 3;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 4;
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 5;
    private static final int MY_PERMISSIONS_REQUEST_INTERNET = 6;

    private TextView txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        // The requests run asynchronously, so binding and loading below go ahead without waiting
        // for the user's answers.
        CheckPermissions();

        // This activity is its own ServiceConnection, so all loading starts from
        // onServiceConnected; the token is kept so onDestroy can unbind.
        mToken = MusicUtils.bindToService(this, this);
        spinner = (ProgressBar) findViewById(R.id.progressBar);
        txt = (TextView) findViewById(R.id.Cargandotxt);
        spinner.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        spinner.setProgress(progress);
    }

    /**
     * Obtenemos los datos del Json, abrimos la Transmision de la Sintonia y cargamos la imagen de Fondo
     */
    @Override
    public void onServiceConnected(ComponentName classname, final IBinder obj) {
        // At API 23 (M) or lower, permissions are granted at install, so the check is skipped;
        // above that, loading runs only if INTERNET is granted, and otherwise nothing starts and
        // the screen stays.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || hasPermission(Manifest.permission.INTERNET)) {
            try {
                new AsyncTask<Void, Void, Void>() {
                    protected Void doInBackground(Void... strings) {

                        // Runs on the AsyncTask worker thread, so the blocking HTTP fetch and
                        // image download stay off the UI thread.
                        JSONParser jParser = new JSONParser();
                        String json = jParser.getJSONFromUrl("http://streamhost.example/index.php?apartado=app&action=getsocial&email=" + Constants.email);

                        try {
                            // Tabs are removed from the response before it is parsed as a JSON
                            // array whose first object holds all settings.
                            json = json.replace("\t", "");
                            JSONObject parser = new JSONArray(json).getJSONObject(0);
                            data.url_foto = parser.getString("foto");
                            data.logo_eo = parser.getString("logo_eo");
                            // The stream host and port are kept in Constants; onPostExecute builds
                            // the stream address from them.
                            Constants.ip = parser.getString("ip");
                            Constants.puerto = parser.getString("puerto");
                            JSONArray mjArray = parser.getJSONArray("social");

                            // Types are matched exactly and case-sensitively; unknown types are
                            // ignored, and a repeated type overwrites the link set by an earlier
                            // entry.
                            for (int i = 0; i < mjArray.length(); i++) {
                                String type = mjArray.getJSONObject(i).getString("type");
                                if (type.equals("Facebook"))
                                    data.facebook_link = mjArray.getJSONObject(i).getString("url");
                                if (type.equals("YouTube"))
                                    data.youtube_link = mjArray.getJSONObject(i).getString("url");
                                if (type.equals("Instagram"))
                                    data.instagram_link = mjArray.getJSONObject(i).getString("url");
                                if (type.equals("Twitter"))
                                    data.twitter_link = mjArray.getJSONObject(i).getString("url");

                            }

                            // Any failure while parsing or downloading is caught below and only
                            // logged, leaving the fields not yet assigned as they were.
                            InputStream in = new URL(data.url_foto).openStream();
                            fondo = BitmapFactory.decodeStream(in);
                            in.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return null;
                        }
                    protected void onPostExecute(Void result) {

                        // onPostExecute runs on the UI thread after the background step; the
                        // binder from the connection is wrapped in the AIDL interface here, in a
                        // local that hides the field of the same name.
                        IMediaPlaybackService mService = IMediaPlaybackService.Stub.asInterface(obj);

                        try {
                            // Without the settings there is no stream to open.
                            if(!mService.isPlaying() && !Constants.ip.isEmpty()) {
                                long[] playlist = new long[1];
                                playlist[0] = MusicUtils.insert(getBaseContext(), "http://" + Constants.ip + ":" + Constants.puerto);
                                mService.open(playlist, 0);
                                mService.play();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();

                // Starts the polling at once with a 500 ms period; the TimerTask runs on the
                // Timer's own thread, which is why the text changes go through runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        timer.scheduleAtFixedRate(new TimerTask() {
                            public void run() {
                                spinner.setProgress(progress);
                                if (progress == 30)
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            txt.setText("Sincronizando Redes Sociales");
                                        }
                                    });
                                if (progress == 60)
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            txt.setText("Conectando Medios");
                                        }
                                    });
                                // Both the playing flag and the background image are needed before
                                // the player opens; cancelling the timer stops further runs so
                                // FMPDemo is started once, though the current run still adds 3 to
                                // progress.
                                if (isplaying && fondo != null) {
                                    spinner.setProgress(100);
                                    Intent i = new Intent(getBaseContext(), FMPDemo.class);
                                    startActivity(i);
                                    timer.cancel();
                                }
                                progress = progress + 3;
                            }
                        }, 0, 500);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

        /**
         * Losing the service connection ends the splash screen.
         */
        public void onServiceDisconnected(ComponentName classname) {
            finish();
        }

        // Finishes once the player has been opened; a pause while loading, such as a permission
        // dialog, leaves the splash screen to go on.
        @Override
        public void onPause() {
            super.onPause();
            if (isplaying && fondo != null)
                finish();
        }

        @Override
        public void onDestroy() {
            // The timer is stopped first so a pending tick cannot start the player, then the
            // service is unbound with the token kept from onCreate.
            timer.cancel();
            MusicUtils.unbindFromService(mToken);
            super.onDestroy();
        }

        /**
         * Each permission is checked and requested on its own with its own request code, so
         * several requests can be issued back to back.
         */
        public void CheckPermissions(){
            //Broadcast sticky permission
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BROADCAST_STICKY)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.BROADCAST_STICKY},
                        MY_PERMISSIONS_REQUEST_BROADCAST_STICKY);
            }

            //Storage permission
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }

            //Wake lock permission
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WAKE_LOCK)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.WAKE_LOCK},
                        MY_PERMISSIONS_REQUEST_WAKE_LOCK);
            }

            //Phone state permission
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSIONS_READ_PHONE_STATE);
            }

            //Write storage permission
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }

            //Record audio permission
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
            }

            //Internet permission
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.INTERNET)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(
                        this,new String[]{Manifest.permission.INTERNET},
                        MY_PERMISSIONS_REQUEST_INTERNET);
            }
        }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length == 0) return; // a request made while another was pending
        // Every case only logs the outcome; write storage, record audio and internet also show a
        // toast on denial, and nothing here restarts loading.
        switch (requestCode){
            case MY_PERMISSIONS_REQUEST_BROADCAST_STICKY: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Home", "Permission Granted");
                } else {
                    Log.d("Home", "Permission Failed");
                }
                return;
                }
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Home", "Permission Granted");
                } else {
                    Log.d("Home", "Permission Failed");
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WAKE_LOCK: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Home", "Permission Granted");
                } else {
                    Log.d("Home", "Permission Failed");
                }
                return;
            }
            case MY_PERMISSIONS_READ_PHONE_STATE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Home", "Permission Granted");
                } else {
                    Log.d("Home", "Permission Failed");
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Home", "Permission Granted");
                } else {
                    Log.d("Home", "Permission Failed");
                    Toast.makeText(this, "You must allow permission write external storage to your mobile device.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Home", "Permission Granted");
                } else {
                    Log.d("Home", "Permission Failed");
                    Toast.makeText(this, "You must allow permission record audio to your mobile device.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_INTERNET: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Home", "Permission Granted");
                } else {
                    Log.d("Home", "Permission Failed");
                    Toast.makeText(this, "You must allow permission internet to your mobile device.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Activity.checkSelfPermission exists from API 23, and the short-circuit in onServiceConnected
     * only reaches this call above M.
     */
    private boolean hasPermission(String permission) {
        return (PackageManager.PERMISSION_GRANTED ==
                checkSelfPermission(permission));
    }
}
