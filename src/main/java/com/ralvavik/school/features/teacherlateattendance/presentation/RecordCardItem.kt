/*
 * Adds one lazy-list row per attendance record, drawn by RecordCard.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.teacherlateattendance.domain.model.TeacherLateAttendance

internal fun LazyListScope.recordCardItems(
    records: List<TeacherLateAttendance>,
    selectedTab: MutableState<LateTab>,
) {
    // The flag is true only on the CheckOut tab; reading the state inside each row makes a tab
    // switch recompose the rows.
    items(records) { record ->
        RecordCard(record, selectedTab.value == LateTab.CheckOut)
    }
}
