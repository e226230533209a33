package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.sessionattendance.presentation.SessionSavedNotice
import kotlinx.coroutines.delay

/**
 * While a saved notice is shown, reloads the weeks and clears the notice
 * after eight seconds.
 */
internal suspend fun resetSavedNoticeAfterDelay(
    vm: ClassSessionWeeksViewModel,
    savedNotice: MutableState<String?>,
) {
    // Without a notice nothing happens, so a later call with no notice neither reloads nor clears.
    if (savedNotice.value != null) {
        // The reload starts before the wait, so the list updates while the notice is still up.
        vm.load()
        delay(8_000)
        SessionSavedNotice.clear()
    }
}
