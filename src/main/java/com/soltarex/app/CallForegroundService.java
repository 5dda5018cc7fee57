/*
 * Runs as a started, unbound foreground service for the length of a call. onCreate raises sRunning
 * and, on API 26 and later, registers the notification channel. onStartCommand posts an ongoing
 * notification that reopens MainActivity and promotes the service to the foreground. onDestroy
 * clears the flag.
 */
package com.soltarex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import channel.NotificationChannels;

import notification.NotificationBuilder;

public final class CallForegroundService extends Service {

    /**
     * Volatile so that other threads read the current value; it stays true from onCreate until
     * onDestroy.
     */
    public static volatile boolean sRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = true;
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.prepare();
            nm.createNotificationChannel(
                    NotificationChannels.create());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent open = new Intent(this, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for apps targeting API 31 or later. FLAG_UPDATE_CURRENT
        // refreshes an existing request-code-0 PendingIntent instead of keeping the old one.
        PendingIntent pi = PendingIntent.getActivity(
                this,
                0,
                open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A null intent counts as a voice call.
        boolean video =
                intent != null && intent.getBooleanExtra("video", false);
        NotificationBuilder builder = new NotificationBuilder(this, "active_call");
        builder.notification.icon = R.mipmap.ic_launcher;
        builder.contentTitle = NotificationBuilder.limitLength(video ? "视频通话中" : "语音通话中");
        builder.contentText = NotificationBuilder.limitLength("点击返回通话");
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.contentIntent = pi;
        Notification notification = builder.build();
        try {
            // startForeground can throw, for example when a foreground start is not allowed at
            // that moment; the service then stops itself instead of running without a
            // notification.
            startForeground(2101, notification);
        } catch (Exception e) {
            Log.w("CallForegroundService", "startForeground failed", e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        sRunning = false;
        super.onDestroy();
    }
}
