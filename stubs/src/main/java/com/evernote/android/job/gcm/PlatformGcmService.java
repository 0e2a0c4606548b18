package com.evernote.android.job.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Stand-in for android-job's GCM task service (only its class is named, by ModeHolder's unreached GCM role).
public class PlatformGcmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
