/*
 * Wraps a single composable content slot in one of six containers, picked by classId at
 * construction. Every branch passes the same content and the same flag constant 7. The changed
 * constructor value and the changed argument of invoke are both unused.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.material.icons.rounded.ZoomBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.ralvavik.school.features.drivertransactions.presentation.GpsColorsProvider
import com.ralvavik.school.features.mentorreports.presentation.Group as MentorReportsGroup
import com.ralvavik.school.features.missingsessions.presentation.GridLine
import com.ralvavik.school.features.phonereceipts.presentation.Center

// Recompose-scope lambda: re-invokes one of several content wrappers, chosen by classId.
class ContactInfoLambda9(private val content: @Composable () -> Unit, changed: Int, private val classId: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // classId values 0 to 4 each pick a named wrapper. Any other value, including negatives,
        // falls through to Center.
        when (classId) {
            0 -> {
                // Unqualified Group is a different function from MentorReportsGroup. The import
                // renames that one so both can be called in this file.
                Group(content, composer, updateChangedFlags(7))
            }
            1 -> {
                ZoomBox(content, composer, updateChangedFlags(7))
            }
            2 -> {
                GpsColorsProvider(content, composer, updateChangedFlags(7))
            }
            3 -> {
                MentorReportsGroup(content, composer, updateChangedFlags(7))
            }
            4 -> {
                GridLine(content, composer, updateChangedFlags(7))
            }
            else -> {
                Center(content, composer, updateChangedFlags(7))
            }
        }
    }

}
