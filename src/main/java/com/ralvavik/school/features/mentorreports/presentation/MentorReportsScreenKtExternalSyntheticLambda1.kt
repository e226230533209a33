/*
 * Captures a student, a class, the view model and a back callback at construction. When invoked
 * with no arguments, it passes all four, in that order, to MentorReportsScreen$back.
 */
package com.ralvavik.school.features.mentorreports.presentation

import com.ralvavik.school.features.mentorreports.data.MrClassDto
import com.ralvavik.school.features.mentorreports.data.MrStudentDto

// Runs the screen's back action; every classId does the same.
class MentorReportsScreenKtExternalSyntheticLambda1(
    val student: MrStudentDto,
    val viewModel: MentorReportsViewModel,
    val classDto: MrClassDto,
    val onBack: () -> Unit,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> MentorReportsScreenKt.`MentorReportsScreen$back`(student, viewModel, classDto, onBack)
            else -> MentorReportsScreenKt.`MentorReportsScreen$back`(student, viewModel, classDto, onBack)
        }
    }
}
