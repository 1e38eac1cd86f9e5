// Stands for the screen-share service: the MediaProjection capture is a device; this keeps its callers' contract only.
package net.dalledor.o20010_06.share;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import config.ScreenShareConfig;

import net.dalledor.o20010_06.R;

/**
 * Foreground service that holds the screen capture the user allowed. Started with the "config" extra
 * (ScreenShareConfig text) and the "permission" extra (the consent intent, result OK); stopped with stopService.
 */
public final class ScreenShareService extends Service {
    /** True from the start until the service is destroyed; the bridge refuses a second start meanwhile. */
    public static volatile boolean isRunning;

    /**
     * Recreating a channel with an existing id is allowed, so each start may call
     * createNotificationChannel.
     */
    private static final String CHANNEL_ID = "screen_share";
    /**
     * HtVpnService uses id 1, so the two foreground notifications never replace each other.
     */
    private static final int NOTIFICATION_ID = 2;

    public ScreenShareConfig config;
    private MediaProjection projection;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; callers only start and stop this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.screen_share_channel), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle(getString(R.string.screen_share_channel))
                .setContentText(getString(R.string.screen_share_active))
                .setOngoing(true)
                .build();
        // The service is in the foreground with the media-projection type before the projection is
        // requested, which the platform requires.
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        // A missing config extra, or text that parse refuses, throws here after the service is
        // already in the foreground.
        config = ScreenShareConfig.parse(intent.getStringExtra("config"));
        // The consent was given with RESULT_OK: the activity starts this service only then.
        Intent permission = intent.getParcelableExtra("permission");
        projection = getSystemService(MediaProjectionManager.class).getMediaProjection(Activity.RESULT_OK, permission);
        // No projection when the consent cannot be used: nothing to hold, so the service ends.
        if (projection == null) {
            stopSelf();
            // START_NOT_STICKY: the system does not restart the service with a null intent, which
            // the parse above could not read.
            return START_NOT_STICKY;
        }
        // The user may end the capture from the system UI: the service then stops with it.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopSelf();
            }
        }, new Handler(Looper.getMainLooper()));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // projection is null after a start without consent; otherwise stop ends the capture and
        // the field is cleared.
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        // Cleared only after the capture is stopped, so the bridge refuses a new start until then.
        isRunning = false;
        super.onDestroy();
    }
}
