package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.teachersession.domain.model.TeacherClassSession

/**
 * The index shown on the card and stored on selection is the running position across all day
 * groups (startIndex, the count of the earlier groups' sessions, plus the position in items).
 */
@Composable
@NonRestartableComposable
private fun LazyItemScope.SessionItem(
    items: List<TeacherClassSession>,
    index: Int,
    startIndex: Int,
    selected: MutableState<Pair<TeacherClassSession, Int>?>
) {
    val session = items[index]
    // Running position across all day groups, the same on every composition
    val element = startIndex + index
    val onClick = remember(session, element) { sessionSelectAction(session, element, selected) }
    SessionCard(session = session, index = element, onClick = onClick)
}
