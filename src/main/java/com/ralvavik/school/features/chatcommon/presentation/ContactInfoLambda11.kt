/*
 * Captures one content value and a colour. firstContent is typed Any so one class can serve both
 * targets, and it is cast back when invoke runs.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.ralvavik.school.features.teacherattendance.presentation.FineDayCard

// Recompose-scope lambda: re-invokes the icon badge (0) or the fine day card (other).
class ContactInfoLambda11(private val firstContent: Any, private val secondContent: Color, changed: Int, private val classId: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            // The cast must match classId: an instance built with 0 needs an ImageVector, and any
            // other needs an ArrayList<String>.
            0 -> IconBadge((firstContent as ImageVector), secondContent, composer, updateChangedFlags(49))
            else -> FineDayCard((firstContent as ArrayList<String>), secondContent, composer, updateChangedFlags(49))
        }
    }
}
