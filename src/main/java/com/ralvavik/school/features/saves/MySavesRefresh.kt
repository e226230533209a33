package com.ralvavik.school.features.saves

import com.ralvavik.school.core.savediary.MySaves
import com.ralvavik.school.core.savediary.SaveDiary

/**
 * Refreshes the save list and schedules sending of the pending saves right away.
 */
fun refreshSaves() {
    // The list refresh is requested before the send is scheduled.
    MySaves.refresh(0L)
    SaveDiary.scheduleSend(0L)
}
