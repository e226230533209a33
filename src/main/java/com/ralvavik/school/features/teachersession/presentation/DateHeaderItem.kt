/*
 * Draws a day's header from its date and the number of sessions that fall on that day.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import com.ralvavik.school.features.teachersession.domain.model.TeacherClassSession
import java.time.LocalDate

@Composable
@NonRestartableComposable
private fun LazyItemScope.DateHeaderItem(date: LocalDate?, daySessions: List<TeacherClassSession>) {
    // The date must not be null here, because the non-null assertion throws on a null date before
    // any header is drawn.
    DateHeader(date = date!!, count = daySessions.size)
}
