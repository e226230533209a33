/*
 * Click action for a review row that opens the row's plan in the view model, and does nothing when
 * planId is null.
 */
package com.ralvavik.school.features.teacherplan.presentation

import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanReviewRowDto

internal class OpenPlanAction(private val row: TeacherPlanReviewRowDto, private val viewModel: ManagerPlanReviewViewModel) : Function0<Unit> {
    override fun invoke() {
        row.planId?.let { viewModel.open(it) }
    }
}
