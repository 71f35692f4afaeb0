/*
 * Records a voice clip while the microphone button is held, with a 39-second cap, and uploads it
 * if it is long enough and the daily limit allows. inicioAudio must run first, because it wires
 * the button's touch listener and a watcher on the countdown text. A press pauses the host
 * activity's playback if it is playing, then starts the countdown and the recorder. A release, or
 * the countdown reaching "0", goes through ActionUp, which stops recording, resumes playback and
 * decides on the upload. mStartRecording tracks whether the next press starts a clip, and every
 * clip is written to the one file path in mFileName.
 */
package wseemann.media.jessejames.audios;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import wseemann.media.jessejames.R;
import wseemann.media.jessejames.activity.FMPDemo;
import wseemann.media.jessejames.models.Audios;

public class BaseAudioRecord {

	private static final String LOG_TAG = "BaseAudioRecord";
	/**
	 * Static, so every instance writes and uploads the same file, and each constructor call sets
	 * it to the same path under external storage.
	 */
	private static String mFileName = null;

	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	private Context context;
	private Activity act;
	/**
	 * True while idle and false while a clip is recording. ActionUp does nothing unless it is
	 * false, so a release after the countdown has already stopped the clip does not stop it twice.
	 */
	boolean mStartRecording = true;
	ImageButton micButton;
	TextView countDownText;
    long lastDown  = 0;
    long lastDuration  = 0;
    /**
     * Set only when the press paused media that was playing, so a release resumes playback only in
     * that case.
     */
    Boolean pauso = false;
    CountDownTimer cd = null;
    /**
     * Shown as the starting countdown value, matching the 39000 ms timer started on each press.
     */
    String tiempoMaxRecord = "39";
	
	public BaseAudioRecord(Context tmpContext, Activity tmpAct){
		this.context = tmpContext;
		this.act = tmpAct;
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mFileName += "/audiorecord.mp3";
	}	
    
    public void inicioAudio(){
        
        micButton = (ImageButton) act.findViewById(R.id.micButton);

        micButton.setOnTouchListener(micClick
        );
		
		countDownText = (TextView) act.findViewById(R.id.countDownText); 
		countDownText.setText(tiempoMaxRecord); 
		countDownText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }
         
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }
         
                @Override
                public void afterTextChanged(Editable s) {
                    // The timer's onFinish writes "0", which is how the 39-second cap ends a
                    // recording while the button is still held. When ActionUp resets the text to
                    // tiempoMaxRecord, this check does not fire again.
                    if(countDownText.getText().toString().equals("0")){
                        ActionUp();
                    }
                }
            });
    }
    
    View.OnTouchListener micClick = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true below for every event keeps the gesture on this view, so ACTION_UP is
            // delivered here too.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                //Iniciopreparatorio
                FMPDemo FMP = (FMPDemo) act;
                try {
                    if(FMP.isPlaying()) {
                        pauso = true;
                        FMP.doPauseResume();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                //Fin inicio preparatorio
                countDownText.setVisibility(View.VISIBLE);
                //Tiempo maximo de grabación de voz en milisegundos
                cd = new CountDownTimer(39000, 1000){

                    public void onTick(long millisUntilFinished){
                        long tiempo = millisUntilFinished/1000;
                        countDownText.setText(Long.toString(tiempo));
                    }

                    public void onFinish(){
                        countDownText.setText("0");
                    }
                }.start();
                lastDown = System.currentTimeMillis();
                onRecord(mStartRecording);
                mStartRecording = !mStartRecording;
                // This timestamp overwrites the one above, so lastDuration is measured from after
                // the recorder was started.
                lastDown = System.currentTimeMillis();
                micButton.setBackgroundResource(R.drawable.roundcornerred);
            }else if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                ActionUp();
            }

            return true;
        }
    };

    /**
     * Releases without stopping, and nulling the fields makes a second call do nothing.
     */
    public void onPause() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void onRecord(boolean start) {
		if (start) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	/**
	 * Each stage has its own catch, so a failure is only shown as a toast and the next stage still
	 * runs. A recorder that failed to start then fails to stop, and stopRecording drops the file.
	 */
	private void startRecording() {
		mRecorder = new MediaRecorder();
		try{
		// MediaRecorder needs this order: audio source before output format, and output format
		// before encoder and output file. All of these must come before prepare and start.
		mRecorder.reset();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncodingBitRate(128000);
		mRecorder.setAudioSamplingRate(44100);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		}catch(Exception e){
			Log.e(LOG_TAG, "set() failed");
			Toast.makeText(context, "set() failed. 1 " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		try{
		mRecorder.prepare();
		}catch(IOException e){
			Log.e(LOG_TAG, "prepare() failed");
			Toast.makeText(context, "prepare() failed." + e.getMessage(), Toast.LENGTH_LONG).show();
		}catch(Exception e){
			Log.e(LOG_TAG, "prepare(2) failed");
			Toast.makeText(context, "prepare(2) failed." + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		try{
		mRecorder.start();
		}catch(Exception e){
			Log.e(LOG_TAG, "start() failed");
			Toast.makeText(context, "start() failed." + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	private void stopRecording() {
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // No clip was recorded: the file left from an earlier clip must not be sent.
            new File(mFileName).delete();
        } finally {
            mRecorder.release();
            mRecorder = null;
        }

    }
    
    private void ActionUp(){
        if(!mStartRecording){
            //Iniciofinpreparatorio
            FMPDemo FMP = (FMPDemo) act;
            if(pauso){
                FMP.doPauseResume();
                pauso = false;
            }
            //Fin inicio preparatorio
            onRecord(mStartRecording);
            mStartRecording = !mStartRecording;
            // For example, a press held for 800 ms gives 800, which is below the 1000 ms
            // threshold, so nothing is uploaded.
            lastDuration = System.currentTimeMillis() - lastDown;
            micButton.setBackgroundResource(R.drawable.roundcornergreen);
            
            Audios audio = new Audios();
            // Counts the rows stored for today's date. Rows are added only for uploads the server
            // accepted, so 25 caps the successful sends per day.
            List<Audios> enviadosToday = audio.GetToday();
            
            if(lastDuration>1 *1000  && enviadosToday.size() < 25){
                new Uploadfile(audio).execute();
                
                Time today = new Time(Time.getCurrentTimezone());
                today.setToNow();
                // Assigned after execute() but still in time, because onPostExecute, where Crear
                // stores this date, runs on the main thread only after this method returns. The
                // format matches GetToday's D-M-YYYY string, with the month counted from 0 to 11.
                audio.fecha = today.monthDay + "-" + today.month + "-" + today.year;
            }
            
            try{
                // Cancelling is harmless if the timer has already finished.
                cd.cancel();
            }catch(Exception e){}
            countDownText.setText(tiempoMaxRecord);
            countDownText.setVisibility(View.INVISIBLE);
            
            if(enviadosToday.size() >= 25){
                Toast.makeText(context, "Superaste la cantidad maxima de audios a enviar en el dia.", Toast.LENGTH_SHORT).show();
            }
        }
    }

	/**
	 * Uploads whatever file is at mFileName, off the UI thread, and counts the clip for today once
	 * the platform has taken it.
	 */
	private class Uploadfile extends AsyncTask<Void, Void, String> {
		private Audios audio;
		private FileAudio file = new FileAudio(context);

		Uploadfile(Audios audio) {
			this.audio = audio;
		}

		@Override
		protected String doInBackground(Void... params) {
			file.doFileUpload(mFileName);
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String s) {
			// Only a 200 response stores the clip's date, so an upload with any other response
			// does not count toward the daily limit.
			if (file.getServerResponseCode() == 200) {
				audio.Crear();
				Toast.makeText(context, "Mensaje Enviado!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
