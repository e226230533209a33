/*
 * A function object that moves from one cell key to the table's next key by setting the jump
 * target. When no next key exists, it clears focus instead.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.ralvavik.school.features.semestermarks.domain.SmKey
import com.ralvavik.school.features.semestermarks.domain.SmTable

private class SemesterMarksJumpSelect(
    private val table: SmTable,
    private val focusManager: FocusManager,
    private val jumpTo: MutableState<SmKey?>,
) : (SmKey) -> Unit {
    override fun invoke(from: SmKey) {
        val next = table.smNextKey(from)
        if (next != null) jumpTo.value = next else focusManager.clearFocus()
    }
}
