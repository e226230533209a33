/*
 * Keeps the process in the foreground for a call and shows its ongoing-call notification. Each
 * start command reads one snapshot of the call manager's state through the Hilt entry point and
 * builds a call-style notification whose text and timer follow that state. It then promotes itself
 * to foreground, trying a microphone type first and falling back to phone-call only. It stops
 * itself if promotion fails or the call is idle or ended, and removing the task hangs up the call.
 */
package com.ralvavik.school.features.calls.call

import android.Manifest
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.avraz.ralvavik_school.R
import com.ralvavik.school.features.calls.di.CallsEntryPoint
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import dagger.hilt.android.EntryPointAccessors

/**
 * Foreground service keeping the process alive during a call and showing
 * the ongoing-call notification.
 */
class CallService : Service() {

    /**
     * Binding is unsupported, so the service is only ever started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val entry = EntryPointAccessors.fromApplication(applicationContext, CallsEntryPoint::class.java)
        // Only the state at this moment is used, so an updated notification requires this method
        // to run again.
        val state = entry.callManager().state.value
        // The channels must exist before a notification is built for the "calls_ongoing" channel.
        CallNotifications.ensureChannels(this)
        // Request codes 4 and 5 keep the open and hang-up PendingIntents distinct, and
        // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier one.
        val openIntent = PendingIntent.getActivity(
            this, 4,
            CallActivity.base(this, "com.ralvavik.school.call.SHOW"),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val endIntent = PendingIntent.getBroadcast(
            this, 5,
            CallActionReceiver.intent(this, "com.ralvavik.school.call.HANG_UP"),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The first matching branch wins, so the user's own reconnecting or hold state outranks
        // the peer's state, and ringing must precede plain OUTGOING. For example, OUTGOING with
        // ringing true gives "Ringing…", and with ringing false gives "Calling…".
        val text = when {
            state.reconnecting -> tr("calls.reconnecting", "Reconnecting…")
            state.held -> tr("calls.on_hold", "On hold")
            // peer's state, formatted with the peer's first name.
            state.phase == CallPhase.ACTIVE && state.peer == PeerState.HELD ->
                tr("calls.peer_hold", "%s put you on hold", state.peerFirstName)
            state.phase == CallPhase.ACTIVE && state.peer == PeerState.RECONNECTING ->
                tr("calls.peer_reconnecting", "%s's internet is weak · reconnecting…", state.peerFirstName)
            // explicit "Ringing" state for outgoing invites sent
            // but not yet answered.
            state.phase == CallPhase.OUTGOING && state.ringing -> tr("calls.ringing", "Ringing…")
            state.phase == CallPhase.OUTGOING -> tr("calls.calling", "Calling…")
            state.phase == CallPhase.CONNECTING -> tr("calls.connecting", "Connecting…")
            state.phase == CallPhase.ACTIVE -> tr("calls.in_call", "In call")
            else -> tr("calls.call", "Call")
        }
        val notif = NotificationCompat.Builder(this, "calls_ongoing")
            .setSmallIcon(R.drawable.ic_notification)
            // falls back to localized "Call" if peerName is blank.
            .setContentTitle(state.peerName.ifBlank { tr("calls.call", "Call") })
            .setContentText(text)
            .setStyle(
                NotificationCompat.CallStyle.forOngoingCall(
                    CallNotifications.person(state.peerName),
                    endIntent,
                )
            )
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            // don't pop sound/vibrate again on every refresh.
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .setContentIntent(openIntent)
            .setColor(0xFF1E40AF.toInt())
            // once the call is `ACTIVE` use a Chronometer so the
            // shade shows a live timer relative to activeSinceWall.
            .apply {
                if (state.phase == CallPhase.ACTIVE) {
                    val since = state.activeSinceWall
                    // With a zero or negative start time, no `when` or chronometer is set, so the
                    // shade shows no timer.
                    if (since > 0L) {
                        setWhen(since)
                        setUsesChronometer(true)
                        setShowWhen(true)
                    }
                }
            }
            .build()

        // use microphone type only when the API permits AND we have runtime permission.
        val sdkInt = Build.VERSION.SDK_INT
        // Below API Q, both type values stay 0, and ServiceCompat ignores the type on those
        // versions.
        var type = 0
        if (sdkInt >= Build.VERSION_CODES.Q) {
            type = type or ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
        }
        // micType starts equal to type, so without the permission both attempts pass the same
        // flags.
        var micType = type
        if (sdkInt >= Build.VERSION_CODES.R) {
            val hasMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
            if (hasMic) micType = type or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        }
        // If the microphone-typed start throws, recoverCatching retries with the phone-call type
        // alone, and onFailure logs only when the retry also throws.
        val startResult = runCatching {
            ServiceCompat.startForeground(this, 77802, notif, micType)
        }.recoverCatching { error ->
            // retry with phone-call-only.
            android.util.Log.w("CallService", "startForeground with microphone failed", error)
            ServiceCompat.startForeground(this, 77802, notif, type)
        }.onFailure { error ->
            android.util.Log.w("CallService", "startForeground failed", error)
        }

        // Stop when startForeground failed or the call is idle/ended.
        return when {
            // Every branch returns START_NOT_STICKY, so the system does not recreate the service
            // after killing it. Here neither attempt made it foreground, so it stops.
            startResult.isFailure -> {
                stopSelf()
                Service.START_NOT_STICKY
            }
            // startForeground has already been called above, so an idle or ended state still
            // promotes once before stopSelf.
            state.phase == CallPhase.IDLE || state.phase == CallPhase.ENDED -> {
                stopSelf()
                Service.START_NOT_STICKY
            }
            else -> Service.START_NOT_STICKY
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val entry = EntryPointAccessors.fromApplication(applicationContext, CallsEntryPoint::class.java)
        // Swiping the app's task away ends the call before the default handling runs.
        entry.callManager().hangUp()
        super.onTaskRemoved(rootIntent)
    }

    // Translated text for key, or the untranslated default when no translator is set.
    private fun tr(key: String, default: String, vararg args: Any): String =
        TrGlobal.translator?.trText(key, default, *args) ?: default
}
