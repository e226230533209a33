/*
 * Sets the detail id holder to null, which closes the shown detail.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.MutableState

suspend fun clearStudentEvaluationDetail(detailId: MutableState<String?>) {
    detailId.value = null
}
