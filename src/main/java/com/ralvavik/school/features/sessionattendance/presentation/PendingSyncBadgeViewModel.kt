/*
 * Passes the repository's pending-count flow to PendingSyncBadge through Hilt injection,
 * unchanged.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.lifecycle.ViewModel
import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class PendingSyncBadgeViewModel @Inject constructor(
    repo: SessionAttendanceRepository,
) : ViewModel() {
    /**
     * The flow is obtained once, at construction; the composable collects it.
     */
    val count: Flow<Int> = repo.observePendingCount()
}
