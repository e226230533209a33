package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.groupmeeting.domain.GmSummary
import com.ralvavik.school.features.livelesson.data.LlAnswer

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** Closes the lesson and loads the meeting summary, trying up to three
 * times one second apart; without a summary the lesson just ends. */
private suspend fun LiveLessonViewModel.toSummaryBlock(autoSummary: GmSummary?, meetingId: Long) {
    close()
    groupsLive.refreshSoon()
    var summary = autoSummary
    if (summary == null) {
        // Up to three attempts with a one-second pause only between them, so at most two seconds
        // of waiting; a non-Ok answer counts as a failed attempt.
        repeat(3) {
            if (summary == null) {
                (groups.summary(meetingId) as? LlAnswer.Ok)?.value?.let { summary = it }
                if (summary == null && it < 2) delay(1_000)
            }
        }
    }
    _state.update {
        it.copy(phase = if (summary != null) LlPhase.SUMMARY else LlPhase.ENDED,
            summary = summary)
    }
}
