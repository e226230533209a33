/*
 * Turns room events from a flow into user feedback: emit matches each event and picks one of the
 * prebuilt strings held as fields. Only Forwarded and Scheduled carry data, which is formatted
 * into their template strings before display. Where a haptic is played, it fires before the toast
 * is shown. No state changes between calls, so the same instance can collect events one after
 * another.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.scheduleTimeLabel

import java.time.Instant

import kotlinx.coroutines.flow.FlowCollector

/**
 * `FlowCollector<DmRoomEvent>` for `DirectMessageScreen` that shows each `DmRoomEvent` as a
 * toast (IncomingWhileOpen shows none). Forwarded, Pinned, Scheduled, DeletedEveryone, Saved and
 * NoteSaved also play a success haptic. The captured Strings + [toast] + [haptics] are passed in
 * from the call site.
 */
internal class DmRoomEventCollector(
    private val toast: ChatToastState,
    private val mutedText: String,
    private val unmutedText: String,
    private val haptics: ChatHaptics,
    private val forwardedText: String,
    private val mediaDmOnlyText: String,
    private val clearedText: String,
    private val pinnedText: String,
    private val unpinnedText: String,
    private val scheduledText: String,
    private val todayText: String,
    private val tomorrowText: String,
    private val scheduleCancelledText: String,
    private val deletedEveryoneText: String,
    private val savedText: String,
    private val unsavedText: String,
    private val noteSavedText: String,
    private val noteRemovedText: String,
) : FlowCollector<DmRoomEvent> {
    /**
     * Runs once per event, in emission order, and each event but IncomingWhileOpen shows exactly one
     * toast.
     */
    override suspend fun emit(value: DmRoomEvent) {
        when (value) {
            DmRoomEvent.Muted -> toast.show(mutedText)
            DmRoomEvent.Unmuted -> toast.show(unmutedText)
            is DmRoomEvent.Forwarded -> {
                haptics.success()
                // String.format puts targetName into the template's format specifier; if
                // forwardedText has no specifier, the extra argument is ignored and the name is
                // not shown.
                toast.show(
                    forwardedText.format(value.targetName),
                )
            }
            DmRoomEvent.MediaForwardDmOnly -> toast.show(mediaDmOnlyText)
            DmRoomEvent.ChatCleared -> toast.show(clearedText)
            DmRoomEvent.Pinned -> { haptics.success(); toast.show(pinnedText) }
            DmRoomEvent.Unpinned -> toast.show(unpinnedText)
            is DmRoomEvent.Scheduled -> {
                haptics.success()
                // sendAtMs is read as milliseconds since the Unix epoch, so 0 would be
                // 1970-01-01T00:00:00Z; the label built from it, given the today and tomorrow
                // words, fills scheduledText's specifier.
                val instant = Instant.ofEpochMilli(value.sendAtMs)
                toast.show(
                    scheduledText.format(instant.scheduleTimeLabel(todayText, tomorrowText)),
                )
            }
            DmRoomEvent.ScheduleCancelled -> toast.show(scheduleCancelledText)
            DmRoomEvent.DeletedEveryone -> {
                haptics.success()
                // The check mark is prepended here rather than stored in deletedEveryoneText, so
                // this is the only toast that carries it.
                toast.show("✅ " + deletedEveryoneText)
            }
            DmRoomEvent.Saved -> { haptics.success(); toast.show(savedText) }
            DmRoomEvent.Unsaved -> toast.show(unsavedText)
            DmRoomEvent.NoteSaved -> { haptics.success(); toast.show(noteSavedText) }
            DmRoomEvent.NoteRemoved -> toast.show(noteRemovedText)
            // This event is consumed silently, with no toast and no haptic.
            DmRoomEvent.IncomingWhileOpen -> {}
        }
    }
}
