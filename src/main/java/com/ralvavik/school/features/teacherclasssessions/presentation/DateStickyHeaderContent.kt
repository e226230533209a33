/*
 * Holds one date and its sessions as a LazyItemScope composable lambda, which a lazy list can use
 * as a header's content.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession

import java.time.LocalDate

private class DateStickyHeaderContent(
    private val date: LocalDate,
    private val sessions: List<TeacherClassSession>,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(
        stickyHeader: LazyItemScope,
    ) {
        // Only the list's size reaches the header, so an empty list shows a count of zero.
        DateStickyHeader(
            date,
            sessions.size,
        )
    }
}
