/*
 * A no-argument action that passes the item's imageUrl through sImgUrl and writes the result into
 * the shared fullscreenUrl state only when that result is non-null.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

@Suppress("FunctionName")
internal class ExamScheduleFullscreenAction(
    private val item: ExamSchedule,
    private val fullscreenUrl: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        sImgUrl(item.imageUrl)?.let { fullscreenUrl.value = it }
    }
}
