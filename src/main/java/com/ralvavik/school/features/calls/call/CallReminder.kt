/*
 * Posts a reminder notification asking the user to call a peer back, run through WorkManager with
 * the peer's id and name as input data. The outer class cannot be created; it only groups the
 * Worker. The worker creates its own high-importance "calls_reminders" channel before posting.
 * Both tapping the notification and its "Call back" action open the call-back intent. The result
 * is always success, so WorkManager never retries.
 */
package com.ralvavik.school.features.calls.call

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.avraz.ralvavik_school.R
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import java.util.concurrent.TimeUnit

/**
 * Reminders to call someone back.
 */
class CallReminder private constructor() {
    companion object {
        /** Reminds the user in [minutes] to call [peerName] back; a newer reminder for the same peer replaces it. */
        fun schedule(context: Context, peerUserId: Int, peerName: String, minutes: Int) {
            val work = OneTimeWorkRequestBuilder<CallReminder.Worker>()
                .setInitialDelay(minutes.toLong(), TimeUnit.MINUTES)
                .setInputData(workDataOf("peerUserId" to peerUserId, "peerName" to peerName))
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork("call_reminder_$peerUserId", ExistingWorkPolicy.REPLACE, work)
        }
    }

    /** Posts a "call back" reminder for the peer given in the input data. */
    class Worker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

        override suspend fun doWork(): Result {
            // A missing key reads as 0, and any id of 0 or below ends the work without posting,
            // still counted as success.
            val peerId = inputData.getInt("peerUserId", 0)
            if (peerId <= 0) return Result.success()
            val ctx = applicationContext
            // A missing name becomes an empty string, which the title later shows as "…".
            val peerName = inputData.getString("peerName").orEmpty()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the manager is null the channel is skipped and posting goes ahead regardless.
                val nm = ctx.getSystemService(NotificationManager::class.java)
                // createNotificationChannel is idempotent, so the worker can always set up its own channel.
                nm?.createNotificationChannel(
                    NotificationChannel(
                        "calls_reminders",
                        TrGlobal.translator?.trText("calls.channel.reminders", "Call reminders")
                            ?: "Call reminders",
                        NotificationManager.IMPORTANCE_HIGH,
                    ).apply {
                        description = TrGlobal.translator?.trText("calls.channel.reminders_desc",
                            "Reminders to call someone back") ?: "Reminders to call someone back"
                        setShowBadge(true)
                    },
                )
            }

            // The id depends on the last three digits of the peer id: 1234 gives 234 + 77900 =
            // 78134. Peer 2234 gets the same id, so its reminder replaces the earlier one.
            val notifId = peerId % 1000 + 77900
            // notifId also serves as the request code, so each peer id gets its own PendingIntent,
            // and FLAG_UPDATE_CURRENT refreshes the extras when the same peer is reminded again.
            val pi = PendingIntent.getActivity(
                ctx, notifId,
                CallActivity.callBackIntent(ctx, 0L, peerId, peerName, notifId),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            // The peer name fills the %s placeholder, so peer "Sam" gives "Call back Sam".
            val title = TrGlobal.text("calls.remind.notif", "Call back %s",
                peerName.ifBlank { "…" })
            val notification = NotificationCompat.Builder(ctx, "calls_reminders")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(TrGlobal.text("calls.remind.body", "You asked to be reminded."))
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)   // tapping dismisses it
                .setContentIntent(pi)
                .setColor(0xFF1E40AF.toInt())
                .addAction(
                    NotificationCompat.Action.Builder(
                        R.drawable.ic_notification,
                        TrGlobal.text("calls.call_back", "Call back"),
                        pi,
                    ).build(),
                )
                .build()
            // A failure to post is ignored, and the work still reports success.
            runCatching { NotificationManagerCompat.from(ctx).notify(notifId, notification) }
            return Result.success()
        }
    }
}
