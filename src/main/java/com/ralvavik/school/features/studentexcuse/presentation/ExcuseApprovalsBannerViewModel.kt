package com.ralvavik.school.features.studentexcuse.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.studentexcuse.data.repository.StudentExcuseRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Lightweight state holder for the small "excuse approvals waiting" banner.
 *
 *  - Fetches the pending list via [StudentExcuseRepository.pending].
 *  - Keeps only the count, or -1 when the feature flag is off.
 *  - A failed call leaves the current value untouched.
 */
class ExcuseApprovalsBannerViewModel @Inject constructor(
    private val repo: StudentExcuseRepository,
) : ViewModel() {

    /** -1 means "unknown / not loaded / disabled". 0 means "loaded, no pending". */
    private val _waiting = MutableStateFlow(-1)
    val waiting: StateFlow<Int> = _waiting

    /**
     * Each call starts a new job, so overlapping loads may finish in any order and the last to
     * finish sets the count.
     */
    fun load(): Job = viewModelScope.launch {
        // Any thrown error becomes null here, so the previous count, or -1 before the first
        // success, stays.
        runCatching { repo.pending() }
            .getOrNull()
            ?.let { (enabled, rows) ->
                _waiting.value = if (enabled) rows.size else -1
            }
    }
}
