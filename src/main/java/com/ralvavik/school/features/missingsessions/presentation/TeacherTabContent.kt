/*
 * Shows the teacher tab as one grouped list centered and capped at 640 dp, one row per teacher,
 * whose bar share is its not-saved count relative to the largest in the list; tapping a row opens
 * that teacher through the view model.
 */
package com.ralvavik.school.features.missingsessions.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.IosGroup
import androidx.compose.foundation.pager.IosSeparator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.missingsessions.data.MsTeacher

@Composable
private fun TeacherTabContent(list: List<MsTeacher>, vm: MissingSessionsViewModel) {
    // Highest "not saved" count, used to scale each teacher's bar.
    val maxNs = list.maxOfOrNull { it.notSaved } ?: 0
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        IosGroup(
            modifier = Modifier
                .widthIn(max = 640.dp)
                .padding(top = 10.dp),
        ) {
            // Separators go only between rows, never before the first.
            list.forEachIndexed { i, t ->
                if (i > 0) IosSeparator()
                // With a maximum of 8 and a teacher at 2, share is 0.25; an empty or all-zero list
                // gives maxNs 0, so every share is 0 and nothing is divided by zero.
                TeacherRow(
                    teacher = t,
                    share = if (maxNs <= 0) 0f else (t.notSaved.toFloat() / maxNs).coerceIn(0f, 1f),
                    onClick = remember(vm, t) { { vm.openTeacher(t) } },
                )
            }
        }
    }
}
