/*
 * Handles a click on a call entry: it clears the selection state, then opens a direct message
 * using the entry's peer id and name. Variant 1 also sets SelectedDmTargetHolder.openInfo before
 * opening.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.calls.domain.CallEntry
import com.ralvavik.school.features.directmessage.presentation.SelectedDmTargetHolder

class CallsScreenKtLambda20 : Function0<Any> {

    val classId: Int
    val onOpenDm: (Int?, String) -> Unit
    val entry: CallEntry
    val selectionState: MutableState<String?>

    constructor(
        onOpenDm: (Int?, String) -> Unit,
        entry: CallEntry,
        selectionState: MutableState<String?>,
        classId: Int
    ) : super() {
        this.classId = classId
        this.onOpenDm = onOpenDm
        this.entry = entry
        this.selectionState = selectionState
    }

    override fun invoke(): Any {
        when (classId) {
            0 -> {
                // Clearing first means the selection state is already null by the time onOpenDm
                // runs.
                selectionState.value = null
                onOpenDm.invoke(entry.peerUserId, entry.peerName)
                return kotlin.Unit
            }
            else -> {
                selectionState.value = null
                // Asks the opened conversation to show its info panel.
                SelectedDmTargetHolder.openInfo = true
                onOpenDm.invoke(entry.peerUserId, entry.peerName)
                return kotlin.Unit
            }
        }
    }
}
