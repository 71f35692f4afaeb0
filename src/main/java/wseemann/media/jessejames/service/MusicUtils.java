package wseemann.media.jessejames.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.ArrayList;

public class MusicUtils {

    /** The stream URLs that insert has handed out ids for; an id is the index in this list. */
    private static final ArrayList<String> sUrls = new ArrayList<String>();

    public static class ServiceToken {
        final Context mContext;
        final ServiceConnection mCallback;

        ServiceToken(Context context, ServiceConnection callback) {
            mContext = context;
            mCallback = callback;
        }
    }

    /** Binds callback to the playback service, creating it if needed; null if that fails. */
    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        Intent intent = new Intent(context, MediaPlaybackService.class);
        if (context.bindService(intent, callback, Context.BIND_AUTO_CREATE))
            return new ServiceToken(context, callback);
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        if (token != null)
            token.mContext.unbindService(token.mCallback);
    }

    /** Returns the id under which the playback service's open plays url. */
    public static synchronized long insert(Context context, String url) {
        int id = sUrls.indexOf(url);
        if (id < 0) {
            sUrls.add(url);
            id = sUrls.size() - 1;
        }
        return id;
    }

    static synchronized String getUrl(long id) {
        return sUrls.get((int) id);
    }
}
