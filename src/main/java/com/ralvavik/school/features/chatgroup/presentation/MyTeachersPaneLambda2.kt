/*
 * Click action for a teacher entry. It clears the selection before calling onOpen, so the
 * selection is already empty by the time the chat opens.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatgroup.data.VpTeacher
import com.ralvavik.school.features.directmessage.presentation.SelectedDmTargetHolder

/** Clears [selection] and opens the chat with [teacher]; variant 1 also asks for the info view. */
class MyTeachersPaneOpenTeacher(
    val onOpen: (Int?, String) -> Unit,
    val teacher: VpTeacher,
    val selection: MutableState<in Nothing?>,
    val variant: Int,
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                selection.value = null
                onOpen(teacher.userId, teacher.name)
            }
            else -> {
                selection.value = null
                // openInfo is set before onOpen runs, so anything onOpen starts can already read
                // it as true.
                SelectedDmTargetHolder.openInfo = true
                onOpen(teacher.userId, teacher.name)
            }
        }
    }
}
