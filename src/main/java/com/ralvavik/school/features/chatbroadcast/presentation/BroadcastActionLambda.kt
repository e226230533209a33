/*
 * Maps an integer selector to one of the composer screen's no-argument actions, so one class
 * serves as many separate callbacks. Most branches read the view model's current state, copy it
 * with changed fields and write it back. The recording branches also cancel the tick job and
 * cancel or stop the recorder, and the send branch launches in the view model's scope. Every
 * branch except 1 ends by returning Unit.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatbroadcast.data.BroadcastKind
import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRules
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import java.time.Instant
import kotlinx.coroutines.launch

/**
 * No-argument composer actions, selected by [classId].
 * Case 1 builds the voice recorder; every other case returns Unit.
 */
private class BroadcastActionLambda(
    private val model: BroadcastComposerViewModel,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Selectors 2 and 13 both call cancelConfirm. Any selector not listed, negative ones
        // included, falls through to clearing the scheduled time.
        when (classId) {
            0 -> model?.back()
            1 -> return AudioRecorder(model.context)
            2 -> model?.cancelConfirm()
            3 -> {
                val s = model._state.value
                model._state.value = s.copy(voiceFile = null)
            }
            4 -> {
                val s = model._state.value
                model._state.value = s.copy(attachment = null)
            }
            5 -> {
                // Cancelling the ticker first stops recordingSeconds from advancing. runCatching
                // keeps a failing recorder cancel from skipping the state reset below.
                model.tickJob?.cancel()
                runCatching { model.recorder.cancel() }
                model._state.value = model._state.value.copy(
                    recording = false,
                    recordingSeconds = 0,
                    voiceFile = null,
                )
            }
            6 -> {
                model.tickJob?.cancel()
                // Whole elapsed seconds become milliseconds, so 7 seconds gives voiceMs 7000. The
                // value is read before stop() is called.
                val ms = model.recorder.elapsedSeconds * 1000
                // If stop() throws, voiceFile becomes null, but the state still resets and
                // voiceMs is still stored.
                val f = runCatching { model.recorder.stop() }.getOrNull()
                model._state.value = model._state.value.copy(
                    recording = false,
                    recordingSeconds = 0,
                    voiceFile = f,
                    voiceMs = ms,
                )
            }
            7 -> {
                val s = model._state.value
                // Nothing happens unless canSend is true. An unscheduled send, where sendAt is
                // null, goes straight to confirmation.
                if (s.canSend) {
                    val sa = s.sendAt
                    // A scheduled time must lie in the future.
                    if (sa != null &&
                        !sa.toInstant().isAfter(Instant.now())) {
                        // A time equal to now is also rejected, because the check
                        // uses isAfter. In that case confirming stays unset.
                        model._state.value = model._state.value.copy(
                            notice =
                                BroadcastNotice(
                                    "chat.bc.err.time",
                                    "Choose a time in the future.",
                                ),
                        )
                    } else {
                        model._state.value = model._state.value.copy(confirming = true)
                    }
                }
            }
            8 -> {
                val s = model._state.value
                // Moving to step 1 needs a non-empty audience and a preview with at least one
                // recipient. A null preview counts as 0, so the step stays where it is.
                if (s.audience.isNotEmpty() && (s.preview?.count ?: 0) > 0) {
                    model._state.value = model._state.value.copy(step = 1)
                }
            }
            9 -> model?.toggleKind(BroadcastKind.STUDENTS)
            10 -> model?.toggleKind(BroadcastKind.TEACHERS)
            11 -> model?.toggleKind(BroadcastKind.PARENTS)
            12 -> model?.toggleKind(BroadcastKind.PICK)
            13 -> model?.cancelConfirm()
            // Sending runs as a coroutine in viewModelScope, so this call returns before the
            // broadcast finishes.
            14 -> model.viewModelScope.launch { model.sendBroadcast() }
            else -> model?.setLater(null)
        }
        return Unit
    }
}
