/*
 * Captures the text, label, color and modifier of one stat box and composes it again on demand.
 * classId picks which stat composable receives those values: the mentor reports, mentor students
 * or teacher attendance one, or the PagerDefaults one.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import com.ralvavik.school.features.mentorstudents.presentation.MentorStudentsScreenKt
import com.ralvavik.school.features.teacherattendance.presentation.TeacherAttendanceScreenKt

// Recomposes one of several stat boxes, selected by classId.
class MentorReportsScreenKtExternalSyntheticLambda24(
    val changedFlags: Int,
    val classId: Int,
    val color: Long,
    val modifier: Modifier,
    val text: String,
    val label: String
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(
        composer: ComposerImpl,
        changed: Int
    ) {
        // Every branch derives its flags the same way, by setting the lowest bit on the stored
        // changedFlags: 6 becomes 7, and 7 stays 7. The changed argument of invoke is not read.
        when (classId) {
            0 -> {
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                MentorReportsScreenKt.Stat_FNF3uiM(text, label, color, modifier, composer, updatedChanged)
            }

            1 -> {
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                MentorStudentsScreenKt.StatBox_FNF3uiM(text, label, color, modifier, composer, updatedChanged)
            }

            2 -> {
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                TeacherAttendanceScreenKt.StatCard_FNF3uiM(text, label, color, modifier, composer, updatedChanged)
            }

            else -> {
                val updatedChanged = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
                PagerDefaults.Stat_FNF3uiM(text, label, color, modifier, composer, updatedChanged)
            }
        }
    }
}
