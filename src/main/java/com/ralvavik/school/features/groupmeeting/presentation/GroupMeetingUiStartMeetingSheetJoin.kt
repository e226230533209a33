/*
 * Asks the view model to start a meeting for the chat group and applies the outcome to the sheet.
 * On success it records a pending group join, then closes the sheet and opens the lesson. On
 * failure it exposes the error and clears busy.
 */
package com.ralvavik.school.features.groupmeeting.presentation

import androidx.compose.runtime.MutableState

import com.ralvavik.school.features.groupmeeting.domain.GmStart
import com.ralvavik.school.features.livelesson.presentation.LiveLessonOpen

internal suspend fun startMeetingSheetJoin(
    viewModel: GroupMeetingViewModel,
    chatGroupId: Int,
    groupName: String,
    onDismiss: () -> Unit,
    onOpen: () -> Unit,
    mic: MutableState<Boolean>,
    cam: MutableState<Boolean>,
    error: MutableState<GmStart.Error?>,
    busy: MutableState<Boolean>,
) {
    when (val res = viewModel.start(chatGroupId)) {
        is GmStart.Open -> {
            // Mic and cam are read after the start call returns, so the join carries their values
            // at that moment.
            LiveLessonOpen.pending = LiveLessonOpen.JoinGroup(
                res.meetingId,
                groupName,
                mic.value,
                cam.value,
            )
            onDismiss()
            onOpen()
        }
        is GmStart.Error -> {
            // Busy is reset only on this branch; on success it stays true while the sheet is
            // dismissed.
            error.value = res
            busy.value = false
        }
    }
}
