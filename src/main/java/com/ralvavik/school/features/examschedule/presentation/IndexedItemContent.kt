/*
 * Builds the per-index item content for a lazy list. Each row shows its schedule in
 * StudentExamCard together with its index and a full-screen action, and that action is remembered
 * per item so it is rebuilt only when the item changes.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

@Suppress("FunctionName")
internal fun IndexedItemContent(
    items: List<ExamSchedule>,
    fullscreenUrl: MutableState<String?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val it = items[index]
    StudentExamCard(
        it,
        index,
        remember(it) { ExamScheduleFullscreenAction(it, fullscreenUrl) }
    )
}
