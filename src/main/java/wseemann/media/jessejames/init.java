/*
 * Registers the instance as a static reference when the application is created and constructs the
 * Database with the application context.
 */
package wseemann.media.jessejames;

import android.app.Application;

import wseemann.media.jessejames.lib.Database;

public class init extends Application {

    private static init mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Database initialization
        new Database(getApplicationContext());
    }
}
