/*
 * Builds and posts the ringing incoming-call notification and sets up the Android channels it
 * depends on. ensureChannels runs first, on API 26 and above. It replaces older incoming channels
 * with "calls_incoming_v3", which rings, and creates "calls_ongoing", which is quiet. incoming()
 * wires open, answer, decline and message PendingIntents into a CallStyle notification. It rings
 * on the incoming channel, or posts without sound on the quiet channel. showIncoming and
 * silenceIncoming both post under the same id, 77801, so a silent re-post replaces the ringing
 * one. The call manager, reached through a Hilt entry point, is told once the notification is
 * shown, and also supplies the state for re-posting.
 */
package com.ralvavik.school.features.calls.call

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import com.avraz.ralvavik_school.R
import com.ralvavik.school.features.calls.di.CallsEntryPoint
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import dagger.hilt.android.EntryPointAccessors

/**
 * The incoming-call notification and the call notification channels.
 */
object CallNotifications {

    /** Built-in ringtone shipped as res/raw/ringtone. */
    fun ringtoneUri(context: Context): Uri =
        Uri.parse("android.resource://${context.packageName}/raw/ringtone")

    /** Old incoming channel ids, deleted whenever [ensureChannels] runs. */
    val CH_INCOMING_OLD = listOf("calls_incoming", "calls_incoming_v2")

    /** Incoming-call vibration: starts at once, then vibrate / pause twice. */
    val VIBRATION = longArrayOf(0, 800, 600, 800, 600)

    /** Make sure the call channels exist. Idempotent. */
    fun ensureChannels(context: Context) {
        // Channels only exist from API 26; on older devices nothing is created and incoming() sets
        // sound and vibration on the notification itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // Without a NotificationManager there is nothing to set up, so the method quietly returns.
        val nm = context.getSystemService(NotificationManager::class.java) ?: return

        // Drop the old incoming channels; channel sound settings can't be changed after creation.
        CH_INCOMING_OLD.forEach { runCatching { nm.deleteNotificationChannel(it) } }

        // The incoming channel rings with the bundled ringtone as a ringtone-type sound.
        val ringtone = ringtoneUri(context)
        // Ringtone usage lets the system treat the sound like a phone ring rather than an ordinary
        // notification sound.
        val ringAudio = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        // On a second call with the same id, Android only updates the name and description, so
        // sound, vibration and importance keep the values from first creation and running this
        // again is harmless.
        nm.createNotificationChannel(
            NotificationChannel(
                "calls_incoming_v3",
                TrGlobal.text("calls.channel.incoming", "Incoming calls"),
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                description = TrGlobal.text("calls.channel.incoming_desc",
                    "Rings when someone calls you in the app")
                setSound(ringtone, ringAudio)
                enableVibration(true)
                vibrationPattern = VIBRATION
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(false)
            },
        )

        // Low importance with no sound or vibration; this channel also carries the silent form of
        // the incoming notification.
        nm.createNotificationChannel(
            NotificationChannel(
                "calls_ongoing",
                TrGlobal.text("calls.channel.ongoing", "Calls in progress"),
                NotificationManager.IMPORTANCE_LOW,
            ).apply {
                description = TrGlobal.text("calls.channel.ongoing_desc", "Shows the call you are in")
                setSound(null, null)
                enableVibration(false)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                setShowBadge(false)
            },
        )
    }

    /** Build the incoming-call notification.
     *  [silent] posts it on the quiet "calls_ongoing" channel, without ringing or re-alerting. */
    fun incoming(context: Context, invite: CallInvite, silent: Boolean = false): Notification {
        // Each PendingIntent has its own request code (1, 2, 3, 6), so they stay separate, and
        // FLAG_UPDATE_CURRENT refreshes an existing one when the notification is rebuilt.
        val openPi = PendingIntent.getActivity(
            context, 1, CallActivity.base(context, "com.ralvavik.school.call.SHOW"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val answerPi = PendingIntent.getActivity(
            context, 2, CallActivity.base(context, "com.ralvavik.school.call.ANSWER"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Decline is a broadcast, so the call can be refused without opening any screen.
        val declinePi = PendingIntent.getBroadcast(
            context, 3, CallActionReceiver.intent(context, "com.ralvavik.school.call.DECLINE"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val messagePi = PendingIntent.getActivity(
            context, 6,
            CallActivity.base(context, "com.ralvavik.school.call.MESSAGE"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // The channel decides how it alerts on API 26 and above: silent picks the quiet channel,
        // otherwise the ringing one.
        return NotificationCompat.Builder(context, if (silent) "calls_ongoing" else "calls_incoming_v3")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(invite.peerName)
            .setContentText(
                (invite.peerRole?.plus(" · ") ?: "") +
                    (TrGlobal.translator?.trText("calls.incoming", "Incoming call") ?: "Incoming call"),
            )
            // CallStyle shows the caller with Decline / Answer buttons.
            .setStyle(
                NotificationCompat.CallStyle.forIncomingCall(
                    person(invite.peerName), declinePi, answerPi,
                ),
            )
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setAutoCancel(false)
            // Tap the card itself → open the call screen.
            .setContentIntent(openPi)
            // The call screen is also the full-screen intent, so the call shows on the lock screen.
            .setFullScreenIntent(openPi, true)
            .setTimeoutAfter(45_000)
            .setColor(0xFF1E40AF.toInt())
            .setOnlyAlertOnce(silent)
            .setSilent(silent)
            .addAction(
                // Secondary action: reply with a message instead of answering.
                NotificationCompat.Action.Builder(
                    R.drawable.ic_notification,
                    TrGlobal.translator?.trText("calls.message", "Message") ?: "Message",
                    messagePi,
                ).build(),
            )
            .apply {
                // Only applies when ringing on pre-26 devices; on newer ones these builder calls
                // would be overridden by the channel settings.
                if (!silent && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Pre-O fallback: the channel API isn't available, so set sound + vibration on the
                    // notification directly.
                    setSound(
                        ringtoneUri(context),
                        AudioManager.STREAM_RING,
                    )
                    setVibrate(VIBRATION)
                }
            }
            .build()
            .apply {
                // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened;
                // it is set on the built Notification's flags after build().
                if (!silent) {
                    // Keep ringing until the user reacts.
                    flags = flags or Notification.FLAG_INSISTENT
                }
            }
    }

    /**
     * A blank name such as "  " becomes "…", so the caller shown in CallStyle never appears empty.
     */
    fun person(name: String): Person =
        Person.Builder()
            .setName(name.ifBlank { "…" })
            .setImportant(true)
            .build()

    /** Post the incoming-call notification; once it is posted, tell the call manager it is shown. */
    fun showIncoming(context: Context, invite: CallInvite) {
        // The channel must exist before notify on API 26 and above, otherwise the notification
        // would not be shown.
        ensureChannels(context)
        // Any exception while building or posting makes posted false, so the call manager is not
        // told about a notification that never appeared.
        val posted = runCatching {
            NotificationManagerCompat.from(context).notify(77801, incoming(context, invite, false))
        }.isSuccess
        // A callId of 0 or below is never reported.
        if (posted && invite.callId > 0L) {
            // This object is not injected, so the call manager comes from the application's Hilt
            // entry point.
            EntryPointAccessors.fromApplication(context.applicationContext, CallsEntryPoint::class.java)
                .callManager()
                .onIncomingShown(invite.callId)
        }
    }

    /** Re-post the current incoming call silently (no ringing, no re-alert). */
    fun silenceIncoming(context: Context) {
        // Reads a single snapshot of the current call state; later changes are not observed here.
        val state = EntryPointAccessors.fromApplication(context.applicationContext, CallsEntryPoint::class.java)
            .callManager().state.value
        // Re-posting only makes sense while a call is still ringing; in any other phase the method
        // does nothing.
        if (state.phase != CallPhase.INCOMING) return
        // The invite is rebuilt from state, and a null callId becomes 0L.
        val invite = CallInvite(
            callId = state.callId ?: 0L,
            peerUserId = state.peerUserId,
            peerName = state.peerName,
            peerRole = state.peerRole,
            peerImageUrl = state.peerImageUrl,
        )
        runCatching {
            // Same id 77801, so this replaces the ringing notification; setOnlyAlertOnce and
            // setSilent keep it from sounding again, and failures are ignored.
            NotificationManagerCompat.from(context).notify(77801, incoming(context, invite, silent = true))
        }
    }
}
