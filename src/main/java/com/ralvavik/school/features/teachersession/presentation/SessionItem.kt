package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.teachersession.domain.model.TeacherClassSession
import kotlin.jvm.internal.Ref

/**
 * The index shown on the card and stored on selection is the running counter, not the position in
 * items.
 */
@Composable
@NonRestartableComposable
private fun LazyItemScope.SessionItem(
    items: List<TeacherClassSession>,
    index: Int,
    idx: Ref.IntRef,
    selected: MutableState<Pair<TeacherClassSession, Int>?>
) {
    val session = items[index]
    // Running counter shared across all day groups
    val element = idx.element++
    val onClick = remember(session, element) { sessionSelectAction(session, element, selected) }
    SessionCard(session = session, index = element, onClick = onClick)
}
