/*
 * Redraws the call screen whenever the call state or the audio route emits, pairing the latest
 * value of each through combine.
 */
package com.ralvavik.school.features.calls.call

import android.view.View
import kotlinx.coroutines.flow.combine

internal suspend fun CallActivity.observeCallUi() {
    val route = manager.audio.route
    combine(manager.state, route) { s, r -> s to r }.collect { (s, r) ->
        // Banner for a blocked (group call limit or no microphone) or reconnecting call.
        val blockReason = when (s) {
            is CallState.Blocked ->
                if (s.reason == "no_microphone") "Microphone unavailable" else "Group call limit reached"
            is CallState.Reconnecting -> "Reconnecting…"
            else -> null
        }
        // The banner shows only for Blocked or Reconnecting; when hidden, its text falls back to
        // Blocked.
        blockedBanner.visibility = if (blockReason != null) View.VISIBLE else View.GONE
        blockedText.text = blockReason ?: "Blocked"
        val active = s is CallState.Active
        // Every state except Blocked, Reconnecting, Ended and Idle counts as connected, so Ringing
        // is connected but not active.
        val connected = s !is CallState.Blocked && s !is CallState.Reconnecting &&
            s !is CallState.Ended && s !is CallState.Idle
        toggleMute.isEnabled = active
        toggleMute.setText(
          if (active && s.muted) micOnLabel
          else if (active) micOffLabel else micLabel,
        )
        toggleSpeaker.isEnabled = active
        toggleSpeaker.setText(if (active) routeLabel(r) else speakerLabel)
        switchCam.isEnabled = active && !s.cameraOff
        // rootView is lateinit, so the chrome is skipped until it has been assigned.
        if (::rootView.isInitialized) {
            rootView.applyChrome(active, connected, lastInteraction)
        }
        renderRoster(s.remotes)
        applyCallMode(s)
    }
}
