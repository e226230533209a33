/*
 * Builds a click callback that stores the session and its running index as the shared selection.
 * Nothing is written until the callback is invoked.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.teachersession.domain.model.TeacherClassSession

internal fun sessionSelectAction(
    session: TeacherClassSession,
    index: Int,
    selected: MutableState<Pair<TeacherClassSession, Int>?>
): () -> Unit = { selected.value = session to index }
