/*
 * Holds the immutable state of the evaluation inbox screen: the chosen folder, view and search,
 * the paged rows with their loading flags, the open thread and its load status, and any approval
 * or mark-read work in progress. Every field is a val, so a change is made by replacing the whole
 * value with a copy. `shown` is not stored; it is recomputed from rows and view on each read.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import com.ralvavik.school.features.studentevaluation.data.InboxCountsDto
import com.ralvavik.school.features.studentevaluation.data.InboxRowDto
import com.ralvavik.school.features.studentevaluation.data.InboxThreadDto

/**
 * The defaults describe the first load: loading is already true, page is 1 and rows is empty. A
 * row whose unread count is 0 or negative is listed only outside the UNREAD view.
 */
data class EvalInboxUiState(
    val folder: InboxFolder = InboxFolder.STUDENT_MESSAGES,
    val view: InboxView = InboxView.ACTION,
    val search: String = "",
    val enabled: Boolean = true,
    val counts: InboxCountsDto = InboxCountsDto(),
    val countsView: InboxView = InboxView.ACTION,
    val rows: List<InboxRowDto> = emptyList(),
    val page: Int = 1,
    val hasMore: Boolean = false,
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val error: String? = null,
    val threadFor: Int? = null,
    val threadRow: InboxRowDto? = null,
    val thread: InboxThreadDto? = null,
    val threadLoading: Boolean = false,
    val threadError: String? = null,
    val approving: Set<Int> = emptySet(),
    val approvingAll: Boolean = false,
    val readingAll: Boolean = false,
    val actionError: String? = null,
) {
    /** Rows matching [view]: unread ones in UNREAD mode, the already read ones otherwise. */
    val shown: List<InboxRowDto>
        get() = if (view == InboxView.UNREAD) rows.filter { it.unread > 0 }
            else rows.filter { it.unread <= 0 }
}
