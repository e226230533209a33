package com.ralvavik.school.features.sessionattendance.presentation

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.avraz.ralvavik_school.R
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText

private const val SAVES_CHANNEL = "saves"

/**
 * Tells the teacher that a save did not reach the server. A newer failure with the same [id]
 * replaces the earlier one; tapping opens [deepLink], or just the app when it is null.
 */
fun postSaveFailedNotification(id: Int, title: String, message: String, deepLink: DeepLink?) {
    val context = SessionSaves.appContext ?: return
    runCatching {
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(SAVES_CHANNEL) == null) {
            manager.createNotificationChannel(
                NotificationChannel(
                    SAVES_CHANNEL, TrGlobal.translator?.trText("saves.title", "My saves") ?: "My saves",
                    NotificationManager.IMPORTANCE_HIGH,
                ),
            )
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val pending = launch?.let {
            PendingIntent.getActivity(
                context, id, deepLink?.putInto(it) ?: it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }
        val builder = NotificationCompat.Builder(context, SAVES_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
        if (pending != null) builder.setContentIntent(pending)
        manager.notify(id, builder.build())
    }
}

/** Removes the failure notification [id] once the save went through. */
fun cancelSaveNotification(id: Int) {
    val context = SessionSaves.appContext ?: return
    NotificationManagerCompat.from(context).cancel(id)
}
