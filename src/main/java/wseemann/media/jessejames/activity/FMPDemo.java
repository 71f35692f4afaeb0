package wseemann.media.jessejames.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.jessejames.R;
import wseemann.media.jessejames.audios.BaseAudioRecord;
import wseemann.media.jessejames.service.IMediaPlaybackService;
import wseemann.media.jessejames.service.MusicUtils;
import wseemann.media.jessejames.splashscreen;
import wseemann.media.jessejames.utils.Constants;

/**
 * Plays the stream through a bound playback service. The activity is its own ServiceConnection, so
 * mService is null until onServiceConnected runs and again after onDestroy.
 */
public class FMPDemo extends FragmentActivity implements ServiceConnection {

    private ImageButton mPauseButton;
    private MusicUtils.ServiceToken mToken;
    private boolean paused;
    private Drawable img_fondo_app;
    private RelativeLayout background;
    private Animation animation_in;
    private NotificationManager notificationManager;
    private ImageView img_cliente;
    private Timer timer_mensaje, timer_mensaje_change, timer;

    //Variables de control de reproducción:
    private long mPosOverride = -1;
    /**
     * Works with mPosOverride, where a negative value means "read the position from the service".
     * This flag is true while the user drags the seek bar, so the override holds until the drag
     * ends.
     */
    private boolean mFromTouch = false;
    private long mDuration;
    private int seekmethod;
    private boolean mDeviceHasDpad;
    private long mLastSeekEventTime;
    private boolean mSeeking = false;
    private long mStartSeekPos = 0;

    //Arraylist mensajes en la app
    ArrayList<String> mensaje = new ArrayList<String>();
    /**
     * Index of the next message to show. It wraps to 0 once it passes the end of mensaje.
     */
    int pos_msj = 0;


    //Runnable para actualizar seekbar posición
    private Runnable Accion = new Runnable() {
        // Posted to the UI thread once a second by the timer set up in onCreate.
        public void run() {
            refreshNow();
        }
    };

    //Runnable para actualizar mensaje a mostrar
    private Runnable Accion_mensaje = new Runnable() {
        public void run() {
            Changemensaje();
        }

    };

    //Listener del botón play/pause.
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mLastSeekEventTime = 0;
            mFromTouch = true;
        }

        // Ignores changes the code makes itself, and any change made before the service is
        // connected.
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser || (mService == null))
                return;

            long now = SystemClock.elapsedRealtime();

            // Seeks at most once every 250 ms, so a fast drag does not send the service a seek
            // call for every step.
            if ((now - mLastSeekEventTime) > 250) {
                mLastSeekEventTime = now;
                // Progress runs from 0 to 1000 of the duration. For example, a duration of 200000
                // ms and progress 250 give 50000 ms.
                mPosOverride = mDuration * progress / 1000;

                try {
                    mService.seek(mPosOverride);
                } catch (RemoteException ex) {
                }

                // Outside a touch drag (for example with a D-pad), refreshes at once and drops the
                // override. During a drag the override stays until onStopTrackingTouch.
                if (!mFromTouch) {
                    refreshNow();
                    mPosOverride = -1;
                }
            }
        }

        // Drag finished: go back to reading the position from the service.
        public void onStopTrackingTouch(SeekBar bar) {
            mPosOverride = -1;
            mFromTouch = false;
        }
    };

    private IMediaPlaybackService mService = null;

    //Objeto para guardar algunos datos del json para su uso posterior
    public static DataJson dataJson = null;

    /**
     * Static so the static intent helpers below can read the links.
     */
    public static void setDataJson(DataJson x) {
        dataJson = x;
    }

    //-----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Esperar a recibir los datos del json
        setDataJson(splashscreen.data);
        // Checks once a second until dataJson is non-null. Everything below reads its fields
        // without null checks.
        while (dataJson == null) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                System.out.println(e);
            }
            setDataJson(splashscreen.data);
        }
        //-----------------------

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        setIntent(null);

        //Conectamos con el servicio de android para controlar la reproducción del audio en segundo plano.
        mToken = MusicUtils.bindToService(this, this);
        //------------

        //Seteamos los diferentes componentes de la pantalla
        img_fondo_app = new BitmapDrawable(getResources(), splashscreen.fondo);

        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mPauseButton = (ImageButton) findViewById(R.id.play_pause_boton);
        mPauseButton.setOnClickListener(mPauseListener);

        background = (RelativeLayout) findViewById(R.id.backgroundGrid);
        TextView nombre_radio = (TextView) findViewById(R.id.nombre_radio);
        nombre_radio.setText(Constants.nombre_radio);
        ImageView img_off = (ImageView) findViewById(R.id.off_button);
        img_cliente = (ImageView) findViewById(R.id.logo_cliente);
        //------------

        //Setear el fondo de la aplicación.
        background.setBackgroundDrawable(img_fondo_app);
        //------------

        //Hilo para recargar los mensajes cada minuto.
        timer_mensaje = new Timer();
        TimerTask mostrar_mensaje = new TimerTask() {

            @Override
            public void run() {
                Getmensaje();
            }
        };
        // Fetches messages at once and then every 60 s. Each fetch replaces mensaje with its
        // non-empty messages.
        timer_mensaje.scheduleAtFixedRate(mostrar_mensaje, 0, 60000);
        //------------

        //Hilo para actualizar el mensaje a mostrarse.
        timer_mensaje_change = new Timer();
        TimerTask change_mensaje = new TimerTask() {

            @Override
            public void run() {
                FuncionHiloMensaje();
            }
        };
        // Moves to the next message at once and then every 5 s. Nothing is shown until a fetch has
        // added at least one message.
        timer_mensaje_change.scheduleAtFixedRate(change_mensaje, 0, 5000);
        //------------

        //Configurar la carga de la imagen del logo de la plataforma.
        ImageView img_escuchanosonline = (ImageView) findViewById(R.id.logo_escuchanosonline);
        Picasso.with(getApplicationContext()).load("http://radio-platform.example/img/logo.png").into(img_escuchanosonline);

        // Hidden only when logo_eo is exactly "0". INVISIBLE keeps the logo's space, so LLLogoEO
        // still counts in the height worked out in onWindowFocusChanged.
        if (dataJson.logo_eo.equals("0"))
            img_escuchanosonline.setVisibility(View.INVISIBLE);
        //------------

        //Botones de redes sociales show/hide
        ImageView img_facebook = (ImageView) findViewById(R.id.facebook);
        ImageView img_twitter = (ImageView) findViewById(R.id.twitter);
        ImageView img_youtube = (ImageView) findViewById(R.id.youtube);
        ImageView img_instagram = (ImageView) findViewById(R.id.instagram);

        // GONE takes the button out of the layout. Its listener is still attached below but cannot
        // be tapped.
        if (dataJson.facebook_link == null || dataJson.facebook_link.equals(""))
            img_facebook.setVisibility(View.GONE);

        if (dataJson.twitter_link == null || dataJson.twitter_link.equals(""))
            img_twitter.setVisibility(View.GONE);

        if (dataJson.youtube_link == null || dataJson.youtube_link.equals(""))
            img_youtube.setVisibility(View.GONE);

        if (dataJson.instagram_link == null || dataJson.instagram_link.equals(""))
            img_instagram.setVisibility(View.GONE);
        //------------

        //Añadir funciones para botones redes sociales.
        img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getOpenFacebookIntent(getApplicationContext()));
            }
        });

        img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getOpenTwitterIntent(getApplicationContext()));
            }
        });

        img_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getOpenYouTubeIntent(getApplicationContext()));
            }
        });

        img_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getOpenInstagramIntent(getApplicationContext()));
            }
        });
        //------------ END redes sociales

        //Controlar el evento en el botón de cerrar la aplicación. Pausar la reproducción cuando se cierra la app.
        img_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Notification 9999 is cancelled only when audio was playing.
                    if (isPlaying()) {
                        mService.pause();
                        setPauseButtonImage();
                        try {
                            // notificationManager is set only in Notify, so the catch also covers
                            // the case where nothing was ever posted.
                            notificationManager.cancel(9999);
                        } catch (Exception e) {

                        }
                    }
                    finish();
                } catch (RemoteException e) {
                    finish();
                }
            }
        });
        //------------

        //TIMER LISTENER, actualizar seekbar con run() interno.
        timer = new Timer();

        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                FuncionParaEsteHilo();
            }
        };
        // Refreshes the seek state once a second on the UI thread.
        timer.scheduleAtFixedRate(doAsynchronousTask, 0, 1000);
        //------------

        //Inicia base audio.
        BaseAudioRecord audioRecord = new BaseAudioRecord(this.getBaseContext(), this);
        audioRecord.inicioAudio();

    }

    //Se sobrescribió la función de focuschanged para darle dimensión dinámica.
    public void onWindowFocusChanged(boolean hasFocus) {
        // LLTimer gets whatever screen height the other sections leave. For example, a 1920 px
        // screen minus a 72 px status bar, a 144 px navigation bar and 1200 px of other sections
        // gives 504 px. This runs on every focus change.
        super.onWindowFocusChanged(hasFocus);

        // Get the Height of the screen
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        //Height of over all view
        FrameLayout FLHeader = (FrameLayout) findViewById(R.id.FLHeader);
        LinearLayout LLRedesSociales = (LinearLayout) findViewById(R.id.LLRedesSociales);
        LinearLayout LLMensajes = (LinearLayout) findViewById(R.id.LLMensajes);
        LinearLayout LLTimer = (LinearLayout) findViewById(R.id.LLTimer);
        LinearLayout LLAudios = (LinearLayout) findViewById(R.id.LLAudios);
        LinearLayout LLLogoEO = (LinearLayout) findViewById(R.id.LLLogoEO);


        LLTimer.getLayoutParams().height =
                (
                        size.y - getStatusBarHeight() - getNavigationBarHeight()
                                - (FLHeader.getHeight() + LLRedesSociales.getHeight() + LLMensajes.getHeight() + LLAudios.getHeight() + LLLogoEO.getHeight())
                );

    }

    //Obtener en px la altura de la barra de estado de android. Sirve para el cálculo dinámico del tamaño del layout.
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. The result stays 0 if no such resource exists.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //Obtener en px la altura de la barra de navegación en android. Sirve para el cálculo dinámico del tamaño del layout.
    private int getNavigationBarHeight() {
        // A device with a permanent menu key is treated as having no on-screen navigation bar, so
        // the height is 0.
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && !hasMenuKey)
            return getResources().getDimensionPixelSize(id);
        return 0;
    }

    //Controlar el evento cuando la aplicación pone en pausa la actividad.
    @Override
    public void onPause() {
        super.onPause();
        BaseAudioRecord audioRecord = new BaseAudioRecord(this.getBaseContext(), this);
        audioRecord.onPause();
    }

    //-----------------------

    //Actualizar el mensaje mostrado en pantalla, recorriendo el array de forma cíclica.
    private void Changemensaje() {
        final TextView marquee = (TextView) findViewById(R.id.msj);
        // With an empty list nothing changes and the previous text stays on screen.
        if (mensaje.size() > 0) {
            // Goes back to the first message once every message has been shown.
            if (pos_msj >= mensaje.size())
                pos_msj = 0;

            marquee.setText(mensaje.get(pos_msj));
            animation_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            marquee.startAnimation(animation_in);
            pos_msj++;
        }
    }

    //-----------------------
    //Obtener los mensajes de la app y almacenarlos en el array mensaje.
    private void Getmensaje() {
        // The network fetch runs in the background. onPostExecute runs on the UI thread, so
        // mensaje is only changed there, the same thread that reads it in Changemensaje.
        new AsyncTask<Void, Void, Void>() {
            // Start empty so that a failed fetch or parse adds nothing.
            private String mensaje1 = "", mensaje2 = "", mensaje3 = "";

            @Override
            protected Void doInBackground(Void... params) {
                JSONParser jParser = new JSONParser();
                try {
                    String json = jParser.getJSONFromUrl("http://radio-platform.example/index.php?apartado=app&action=getmensaje&email=" + Constants.email);
                    JSONArray jsonMain = new JSONArray(json);
                    // Only the first array element is read. A missing key throws JSONException,
                    // and any messages read before it are still added.
                    JSONObject x = jsonMain.getJSONObject(0);
                    mensaje1 = x.getString("mensaje1");
                    mensaje2 = x.getString("mensaje2");
                    mensaje3 = x.getString("mensaje3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Empty strings are skipped so the rotation never shows a blank message.
                mensaje.clear();
                if (!mensaje1.isEmpty())
                    mensaje.add(mensaje1);
                if (!mensaje2.isEmpty())
                    mensaje.add(mensaje2);
                if (!mensaje3.isEmpty())
                    mensaje.add(mensaje3);
            }
        }.execute();
    }

    //-----------------------

    //Mostrar una notificación permanente en la barra de estado.
    private void Notify(String notificationTitle, String notificationMessage) {
        // Id 9999 matches the cancel calls elsewhere. FLAG_ONGOING_EVENT keeps the notification
        // from being swiped away.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = new Notification.Builder(this)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setSmallIcon(R.mipmap.logo_eol)
                .build();

        noti.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(9999, noti);
    }


    //-------------------------

    //Controlar el evento cuando se presiona el botón de back en el teléfono.
    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing it, so playback and the
        // service binding stay alive.
        moveTaskToBack(true);
    }

    //-------------------------

    //Actualiza el seekBar (position), se ejecuta el runnable Accion.
    private void FuncionParaEsteHilo() {
        runOnUiThread(Accion);
    }

    //-------------------------

    //Actualiza el mensaje a mostrar, se ejecuta el runnable Accion_mensaje
    private void FuncionHiloMensaje() {
        runOnUiThread(Accion_mensaje);
    }

    //-------------------------

    //Controlar la respuesta cuando se da click al botón play/pause, actualizar la notificación y el botón.
    public void doPauseResume() {
        // Does nothing until the service is connected. Pausing cancels notification 9999 and
        // playing posts it.
        try {
            if (mService != null) {
                if (mService.isPlaying()) {
                    mService.pause();

                    try {
                        notificationManager.cancel(9999);
                    } catch (Exception e) {

                    }
                } else {
                    mService.play();
                    Notify(Constants.nombre_radio, "Reproduciendo");
                }
                refreshNow();
                setPauseButtonImage();
            }
        } catch (RemoteException ex) {
        }
    }

    //-------------------------

    //Preguntar al servicio si se está reproduciendo audio.
    public Boolean isPlaying() throws RemoteException {
        // False while mService is null, before onServiceConnected and after onDestroy.
        return mService != null && mService.isPlaying();
    }

    //------------------

    //Cambiar la imagen del botón de pausa a play y viceversa.
    private void setPauseButtonImage() {
        try {
            // With no service the play icon is shown. A RemoteException leaves the icon unchanged.
            if (isPlaying()) {
                mPauseButton.setImageResource(R.drawable.ic_av_pause_over_video_large_light);
            } else {
                mPauseButton.setImageResource(R.drawable.ic_av_play_over_video_large_light);
            }
        } catch (RemoteException ex) {
        }
    }

    //-------------------------

    //Refrescar el estado de la reproducción, esto es para el seekBar.
    private long refreshNow() {
        if (mService == null)
            return 500;
        try {
            // The override wins while a seek is in progress, so the bar does not jump back to the
            // old position.
            long pos = mPosOverride < 0 ? mService.position() : mPosOverride;
            if ((pos < 0) || mService.isPlaying()) {
                return 0;
            }
        } catch (RemoteException ex) {
        }
        return 500;
    }

    //-------------------------



    //Intents para abrir las url de las redes sociales; twitter se abre en su app si está instalada e instagram se dirige a su app.
    public Intent getOpenFacebookIntent(Context context) {
        // Keeps only the text after ".com/" and rebuilds the URL from it. The link must contain
        // ".com/", or url[1] is out of range.
        String[] url = dataJson.facebook_link.split(".com/");
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + url[1]));
    }

    public static Intent getOpenTwitterIntent(Context context) {
        String[] url = dataJson.twitter_link.split(".com/");
        Intent intent;
        try {
            // getPackageInfo throws when the app is not installed, and the web URL is used
            // instead.
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + url[1]));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + url[1]));
        }
        return intent;
    }

    public static Intent getOpenYouTubeIntent(Context context) {
        Intent intent;
        try {
            // The link is passed through unchanged. If parsing throws, an empty intent is
            // returned.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataJson.youtube_link));
        } catch (Exception e) {
            intent = new Intent();
        }
        return intent;
    }

    public static Intent getOpenInstagramIntent(Context context) {
        String[] url = dataJson.instagram_link.split(".com/");
        Uri uri = Uri.parse("http://instagram.com/_u/" + url[1]);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // With the package set, only the Instagram app can handle this intent.
        likeIng.setPackage("com.instagram.android");

        return likeIng;
    }
    //------------------------------


    //Desconexión del servicio.
    @Override
    public void onDestroy() {
        timer_mensaje.cancel();
        timer_mensaje_change.cancel();
        timer.cancel();
        // Unbind from the service
        MusicUtils.unbindFromService(mToken);
        // Cleared after unbinding so the null checks elsewhere treat the service as gone.
        mService = null;
        super.onDestroy();
    }

    //Conexión con el servicio
    public void onServiceConnected(ComponentName classname, IBinder obj) {
        mService = IMediaPlaybackService.Stub.asInterface(obj);

        try {
            if (!mService.isPlaying()) {
                mService.open(new long[]{MusicUtils.insert(this, "http://" + Constants.ip + ":" + Constants.puerto)}, 0);
                mService.play();
                Notify(Constants.nombre_radio, "Reproduciendo");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void onServiceDisconnected(ComponentName classname) {
        // Losing the service closes the activity.
        finish();
    }

    //----------------------------------

    //Obtener imagen desde una URL.
    public static Bitmap getBitmapFromURL(String src) {
        // A blocking network call; Android rejects it on the main thread. Returns null on
        // IOException, and decodeStream also gives null for data it cannot decode.
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    //----------------------------------
}
