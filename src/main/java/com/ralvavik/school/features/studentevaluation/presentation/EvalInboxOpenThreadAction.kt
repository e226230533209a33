/*
 * Forwards a tap on an inbox row to the view model with the student id captured from that row.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import com.ralvavik.school.features.studentevaluation.data.InboxRowDto

import kotlin.Unit

/**
 * Opens the thread of the tapped inbox row's student.
 */
class EvalInboxOpenThreadAction(
    private val model: EvalInboxViewModel,
    private val dto: InboxRowDto,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // Every classId value makes the same openThread call with dto.studentId.
            0 -> model.openThread(dto.studentId)
            else -> model.openThread(dto.studentId)
        }
    }
}
