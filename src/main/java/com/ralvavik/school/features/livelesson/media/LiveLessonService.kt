package com.ralvavik.school.features.livelesson.media

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Foreground service of type `mediaProjection` that keeps screen sharing alive during a
 * live lesson. It owns the foreground notification and the service lifetime, and exposes
 * a `running` flag telling whether the service is in the foreground.
 */
class LiveLessonService : Service() {
    /**
     * The flag lives in the companion object, so observers can read it without binding to the
     * service.
     */
    companion object {
        private const val CHANNEL_ID = "live_lesson"
        private const val NOTIF_ID = 8490

        private val _running = MutableStateFlow(false)
        val running: StateFlow<Boolean> = _running
    }

    /**
     * Binding is not supported; the service's state is exposed only through `running`.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Cleared before teardown so observers see false after any stop, including the stopSelf()
        // after a failed start.
        _running.value = false
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val title = intent?.getStringExtra("title") ?: "Live lesson"
        val text = intent?.getStringExtra("text") ?: "Sharing your screen"
        val nm = getSystemService(NotificationManager::class.java)
        // The channel is created only once, so its name stays the title from the first start;
        // later titles change only the notification, not the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_slideshow)
            .setContentTitle(title)
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .apply {
                // Tapping the notification brings the app back.
                packageManager.getLaunchIntentForPackage(packageName)?.let { launchIntent ->
                    setContentIntent(
                        PendingIntent.getActivity(
                            this@LiveLessonService,
                            0,
                            launchIntent,
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                }
            }
            .build()
        // Start as `mediaProjection`; add `microphone` when RECORD_AUDIO is granted.
        val baseType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            // Below Q no foreground type is passed (0).
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION else 0
        // The microphone type is added only on R and later, and only when RECORD_AUDIO is granted
        // when the service starts.
        val typeWithMic = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            androidx.core.content.ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.RECORD_AUDIO
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) baseType or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else baseType
        // The first attempt includes the microphone type. The recovery retries with the base type
        // only. If both throw, `started` holds the second exception.
        val started = kotlin.runCatching {
            androidx.core.app.ServiceCompat.startForeground(this, NOTIF_ID, notification, typeWithMic)
        }.recoverCatching {
            // Mic upgrade is best-effort — if the device still rejects it, fall back to
            // the base type so at least the projection grant survives.
            androidx.core.app.ServiceCompat.startForeground(this, NOTIF_ID, notification, baseType)
        }
        started.exceptionOrNull()?.let { android.util.Log.w("LiveLessonService", "startForeground failed", it) }
        // True only when one of the two attempts succeeded.
        _running.value = started.isSuccess
        if (started.isFailure) {
            // Tear down so the caller sees a clean failure.
            stopSelf()
        }
        // The system does not recreate the service after killing it, so callers must start it
        // again.
        return START_NOT_STICKY
    }
}
