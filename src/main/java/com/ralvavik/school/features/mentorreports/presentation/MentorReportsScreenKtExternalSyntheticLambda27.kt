/*
 * Stores one text, color and number and composes a badge from them again on request, routing to
 * one of five composables by classId. Two constructors fix classId at 3 or 4; they differ only in
 * argument order and drop their last argument. The third constructor takes classId directly.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

import com.ralvavik.school.features.attendanceregister.presentation.AttendanceRegisterScreenKt
import com.ralvavik.school.features.missingsessions.presentation.MissingSessionsScreenKt
import com.ralvavik.school.features.studentevaluation.presentation.StudentEvaluationScreenKt

// Recomposes a small text badge; classId selects which one. For classId 0-2 the
// number is the changed flags, for 3 and 4 it is the badge's count.
class MentorReportsScreenKtExternalSyntheticLambda27 : Function2<ComposerImpl, Int, Unit> {
    val classId: Int
    val number: Int
    val color: Long
    val text: String

    constructor(number: Int, color: Long, text: String, ignored: Int) {
        this.classId = 3
        this.number = number
        this.color = color
        this.text = text
    }

    constructor(text: String, number: Int, color: Long, ignored: Int) {
        this.classId = 4
        this.text = text
        this.number = number
        this.color = color
    }

    /**
     * Any classId other than 0 to 3 given here reaches the EvMarkCount branch, and a classId of 3
     * makes number the badge's count.
     */
    constructor(text: String, color: Long, number: Int, classId: Int) {
        this.classId = classId
        this.text = text
        this.color = color
        this.number = number
    }

    override fun invoke(
        composer: ComposerImpl,
        changed: Int
    ) {
        when (classId) {
            0 -> {
                // In the first three branches, number is OR-ed with 1 before updateChangedFlags,
                // so 0 gives 1 and 4 gives 5.
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(number or 1)
                MentorReportsScreenKt.Pill_RPmYEkk(updatedChanged, color, composer, text)
            }

            1 -> {
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(number or 1)
                AttendanceRegisterScreenKt.PairText_iJQMabo(updatedChanged, color, composer, text)
            }

            2 -> {
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(number or 1)
                MissingSessionsScreenKt.Badge_RPmYEkk(updatedChanged, color, composer, text)
            }

            3 -> {
                // The last two branches pass fixed flag values and hand number to the badge as its
                // first argument instead.
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(49)
                StudentEvaluationScreenKt.EvCountBadge_iJQMabo(number, updatedChanged, color, composer, text)
            }

            else -> {
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(391)
                StudentEvaluationScreenKt.EvMarkCount_XO_JAsU(number, updatedChanged, color, composer, text)
            }
        }
    }
}
